package stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the media hosts' playable files (the video servers the player streams from),
 * which cannot be had. Registered on the shared {@link CatalogServer} under /play/{file}: each
 * file listed in stubs/data/player-media.json is answered as a silent PCM WAV of the listed length
 * (mono, 16 bit, the file's sampleRate), streamed at the file's bytesPerSecond, with byte ranges
 * so the player can seek; any other name answers 404, like a dead server.
 */
public final class PlayerMediaHost {
    private final String base;
    private final List<String> requests = new ArrayList<>();

    private PlayerMediaHost(String base) {
        this.base = base;
    }

    /** The URL of one file under /play/. */
    public String url(String name) {
        return base + name;
    }

    /** The file names asked so far, oldest first. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** Adds /play/ to the server. */
    public static PlayerMediaHost register(CatalogServer server) throws IOException {
        PlayerMediaHost host = new PlayerMediaHost(server.baseUrl() + "/play/");
        String file = System.getProperty("stubs.playerMedia", "stubs/data/player-media.json");
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        int rate = data.get("sampleRate").getAsInt();
        int chunk = data.get("bytesPerSecond").getAsInt() / 10;
        JsonObject files = data.getAsJsonObject("files");
        server.addContext("/play/", ex -> {
            String name = ex.getRequestURI().getPath().substring("/play/".length());
            synchronized (host) {
                host.requests.add(name);
            }
            if (!files.has(name)) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            byte[] body = wav(rate, files.get(name).getAsInt());
            int from = 0;
            String range = ex.getRequestHeaders().getFirst("Range");
            if (range != null && range.startsWith("bytes=")) {
                String start = range.substring(6, range.indexOf('-'));
                from = start.isEmpty() ? 0 : Math.min(Integer.parseInt(start), body.length);
            }
            ex.getResponseHeaders().set("Content-Type", "audio/wav");
            ex.getResponseHeaders().set("Accept-Ranges", "bytes");
            int length = body.length - from;
            if (from > 0) {
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
            }
            if ("HEAD".equals(ex.getRequestMethod())) {
                ex.sendResponseHeaders(200, -1);
                ex.close();
                return;
            }
            ex.sendResponseHeaders(from > 0 ? 206 : 200, length == 0 ? -1 : length);
            // The body goes out at the host's rate on its own thread, as a real server streams it,
            // so the player can never run ahead of what a network would have delivered.
            int start = from;
            Thread sender = new Thread(() -> {
                try (OutputStream os = ex.getResponseBody()) {
                    for (int off = start; off < body.length; off += chunk) {
                        os.write(body, off, Math.min(chunk, body.length - off));
                        os.flush();
                        Thread.sleep(100);
                    }
                } catch (IOException | InterruptedException closedByPlayer) {
                    // the player closed the connection (seek, switch or release)
                } finally {
                    ex.close();
                }
            });
            sender.setDaemon(true);
            sender.start();
        });
        return host;
    }

    private static byte[] wav(int rate, int seconds) {
        int dataBytes = rate * seconds * 2;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        le(b, 36 + dataBytes, 4);
        b.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        le(b, 16, 4);
        le(b, 1, 2);
        le(b, 1, 2);
        le(b, rate, 4);
        le(b, rate * 2, 4);
        le(b, 2, 2);
        le(b, 16, 2);
        b.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        le(b, dataBytes, 4);
        b.writeBytes(new byte[dataBytes]);
        return b.toByteArray();
    }

    private static void le(ByteArrayOutputStream b, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            b.write((value >> (8 * i)) & 0xff);
        }
    }
}
