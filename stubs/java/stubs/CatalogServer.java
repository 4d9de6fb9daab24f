package stubs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * STAND-IN for the outside servers of the 4K module and the live-TV portal, which cannot be had:
 * the catalogue (Stremio-style Cinemeta catalog and meta), the TMDB addon (trending, search, meta),
 * the stream engine (primary and fallback), the portal's channel list, the media hosts the players
 * stream from and the image host. One HttpServer on 127.0.0.1 with an ephemeral port; every answer
 * is computed from the data file stubs/data/catalog.json.
 *
 * Paths under {@link #baseUrl()}:
 *   /cinemeta/catalog/{type}/top.json, /cinemeta/catalog/{type}/top/genre={G}.json,
 *   /cinemeta/catalog/{type}/top/search={q}.json, /cinemeta/meta/{type}/{id}.json,
 *   /tmdb/catalog/{type}/tmdb.trending.json, /tmdb/catalog/{type}/tmdb.search/search={q}.json,
 *   /tmdb/meta/{type}/{id}.json,
 *   /engine/u/{token}/stream/{type}/{id}.json (primary), /engine2/u/{token}/stream/... (fallback),
 *   /portal/channels.json (the channels, each signal as a URL on /media/),
 *   /media/{stream id, ':' as '_'}/{source filename} and /media/{signal filename} (every URL the
 *   engine and the portal hand out: a silent WAV of the source's or signal's length, see
 *   {@link #media}), /img/{kind}/{id}.png (a plain placeholder PNG),
 *   /config/endpoints.json (the remote endpoint settings that the app's start fetches).
 * Other developers' stand-ins (licence, OTA) are added with {@link #addContext}.
 */
public final class CatalogServer {

    public static final String PREFS = "kronos_cloud4k_prefs";

    /** The media host's WAVs: mono 16-bit samples per second, bytes sent per second, length of a source or signal without "seconds". */
    private static final int SAMPLE_RATE = 8000, BYTES_PER_SECOND = 32000, DEFAULT_SECONDS = 120;

    private final HttpServer server;
    private final JsonObject data;
    private final List<String> requests = new ArrayList<>();

    private CatalogServer(JsonObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/cinemeta/", ex -> answer(ex, cinemeta(path(ex, "/cinemeta/"))));
        server.createContext("/tmdb/", ex -> answer(ex, tmdb(path(ex, "/tmdb/"))));
        server.createContext("/engine/", ex -> answer(ex, streams(path(ex, "/engine/"), false)));
        server.createContext("/engine2/", ex -> answer(ex, streams(path(ex, "/engine2/"), true)));
        server.createContext("/media/", ex -> media(ex, mediaEntry(path(ex, "/media/"))));
        server.createContext("/img/", ex -> send(ex, 200, "image/png", png(path(ex, "/img/"))));
        server.createContext("/portal/", ex -> answer(ex, portal(path(ex, "/portal/"))));
        server.createContext("/config/", ex -> answer(ex, endpointConfig(path(ex, "/config/"))));
    }

    /** Starts on the data file stubs/data/catalog.json (or -Dstubs.data=…). */
    public static CatalogServer start() throws IOException {
        String file = System.getProperty("stubs.data", "stubs/data/catalog.json");
        return start(new File(file));
    }

    public static CatalogServer start(File dataFile) throws IOException {
        String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        CatalogServer s = new CatalogServer(JsonParser.parseString(text).getAsJsonObject());
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The parsed data file, for handlers added by others. */
    public JsonObject data() {
        return data;
    }

    /** The paths asked so far (with their query), oldest first. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** Registers one more handler on the same server (licence stand-in, OTA files, channel list). */
    public void addContext(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    public void stop() {
        server.stop(0);
    }

    /** Writes the k4k_* settings of kronos_cloud4k_prefs so that the app reads this server. */
    public void pointAppAt(Context context) {
        SharedPreferences.Editor e = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        settings().forEach(e::putString);
        e.commit();
    }

    /** The URL of the remote endpoint settings (the app's k4k_backup_config_url). */
    public String configUrl() {
        return baseUrl() + "/config/endpoints.json";
    }

    /** The app's settings (keys of PREFS) that point it at this server. */
    public Map<String, String> settings() {
        Map<String, String> s = new LinkedHashMap<>();
        s.put("k4k_cinemeta_base_url", baseUrl() + "/cinemeta");
        s.put("k4k_tmdb_base_url", baseUrl() + "/tmdb");
        s.put("k4k_primary_url", baseUrl() + "/engine");
        s.put("k4k_fallback_url", baseUrl() + "/engine2");
        s.put("k4k_token", data.get("token").getAsString());
        s.put("k4k_weltenex_portal_url", baseUrl() + "/portal");
        return s;
    }

    /** The remote settings' key (read by EngineConfig.applyConfig) for each of {@link #settings()}. */
    private static final String[][] CONFIG_KEYS = {
            {"k4k_cinemeta_base_url", "cinemeta_base_url"}, {"k4k_tmdb_base_url", "tmdb_base_url"},
            {"k4k_primary_url", "primary_engine_url"}, {"k4k_fallback_url", "fallback_engine_url"},
            {"k4k_token", "token"}, {"k4k_weltenex_portal_url", "weltenex_portal_url"}};

    /** config/endpoints.json: this server's addresses and token, then the data file's "endpointConfig" values. */
    private Reply endpointConfig(String p) {
        if (!p.equals("endpoints.json")) return Reply.status(404);
        JsonObject o = new JsonObject();
        Map<String, String> settings = settings();
        for (String[] k : CONFIG_KEYS) o.addProperty(k[1], settings.get(k[0]));
        if (data.has("endpointConfig")) data.getAsJsonObject("endpointConfig").entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return Reply.json(o);
    }

    // ── catalogue and TMDB addon ──

    private Reply cinemeta(String p) {
        String[] parts = p.split("/");
        if (parts.length == 3 && parts[0].equals("meta")) {
            JsonObject t = find(parts[1], stripJson(parts[2]));
            return t == null ? Reply.status(404) : Reply.json(metaAnswer(t, false));
        }
        if (parts.length < 3 || !parts[0].equals("catalog") || !parts[2].startsWith("top")) return Reply.status(404);
        String type = parts[1];
        List<JsonObject> items = ofType(type);
        if (parts.length == 3 && parts[2].equals("top.json")) {
            // whole list
        } else if (parts.length == 4 && parts[3].startsWith("genre=")) {
            String genre = stripJson(parts[3].substring(6));
            items.removeIf(t -> !strings(t, "genres").contains(genre));
        } else if (parts.length == 4 && parts[3].startsWith("search=")) {
            String q = stripJson(parts[3].substring(7)).toLowerCase(Locale.ROOT);
            items.removeIf(t -> !t.get("name").getAsString().toLowerCase(Locale.ROOT).contains(q));
        } else {
            return Reply.status(404);
        }
        items.sort(Comparator.comparingInt((JsonObject t) -> -intOf(t, "popularity")));
        return Reply.json(metas(items));
    }

    private Reply tmdb(String p) {
        String[] parts = p.split("/");
        if (parts.length == 3 && parts[0].equals("meta")) {
            JsonObject t = find(parts[1], stripJson(parts[2]));
            return t == null || !bool(t, "tmdb") ? Reply.status(404) : Reply.json(metaAnswer(t, true));
        }
        if (parts.length < 3 || !parts[0].equals("catalog")) return Reply.status(404);
        List<JsonObject> items = ofType(parts[1]);
        items.removeIf(t -> !bool(t, "tmdb"));
        if (parts.length == 3 && parts[2].equals("tmdb.trending.json")) {
            items.removeIf(t -> intOf(t, "trending") == 0);
            items.sort(Comparator.comparingInt((JsonObject t) -> intOf(t, "trending")));
        } else if (parts.length == 4 && parts[2].equals("tmdb.search") && parts[3].startsWith("search=")) {
            String q = stripJson(parts[3].substring(7)).toLowerCase(Locale.ROOT);
            items.removeIf(t -> !t.get("name").getAsString().toLowerCase(Locale.ROOT).contains(q));
        } else {
            return Reply.status(404);
        }
        return Reply.json(metas(items));
    }

    private JsonObject metas(List<JsonObject> titles) {
        JsonArray arr = new JsonArray();
        for (JsonObject t : titles) arr.add(catalogEntry(t));
        JsonObject o = new JsonObject();
        o.add("metas", arr);
        return o;
    }

    private JsonObject catalogEntry(JsonObject t) {
        JsonObject m = new JsonObject();
        for (String k : new String[]{"id", "type", "name", "description", "releaseInfo", "imdbRating", "released"}) {
            if (t.has(k)) m.add(k, t.get(k));
        }
        m.addProperty("poster", baseUrl() + "/img/poster/" + t.get("id").getAsString() + ".png");
        m.addProperty("background", baseUrl() + "/img/background/" + t.get("id").getAsString() + ".png");
        return m;
    }

    private JsonObject metaAnswer(JsonObject t, boolean fromTmdb) {
        JsonObject m = catalogEntry(t);
        for (String k : new String[]{"genres", "runtime", "cast", "director"}) {
            if (t.has(k)) m.add(k, t.get(k));
        }
        if (fromTmdb && t.has("tmdbDescription")) m.add("description", t.get("tmdbDescription"));
        JsonArray videos = new JsonArray();
        if (t.has("seasons")) {
            JsonArray seasons = t.getAsJsonArray("seasons");
            for (int s = 1; s <= seasons.size(); s++) {
                for (int e = 1; e <= seasons.get(s - 1).getAsInt(); e++) {
                    JsonObject v = new JsonObject();
                    v.addProperty("id", t.get("id").getAsString() + ":" + s + ":" + e);
                    v.addProperty("title", t.get("name").getAsString() + " " + s + "x" + e);
                    v.addProperty("season", s);
                    v.addProperty("episode", e);
                    v.addProperty("thumbnail", baseUrl() + "/img/thumb/" + t.get("id").getAsString() + "_" + s + "_" + e + ".png");
                    videos.add(v);
                }
            }
        }
        m.add("videos", videos);
        JsonObject o = new JsonObject();
        o.add("meta", m);
        return o;
    }

    // ── stream engine ──

    /** u/{token}/stream/{type}/{id}.json; a wrong token is refused, an unknown id has no streams. */
    private Reply streams(String p, boolean fallbackEngine) {
        String[] parts = p.split("/");
        if (parts.length != 5 || !parts[0].equals("u") || !parts[2].equals("stream")) return Reply.status(404);
        if (!parts[1].equals(data.get("token").getAsString())) return Reply.status(401);
        String id = stripJson(parts[4]);
        String titleId = id.split(":")[0];
        JsonObject t = find(parts[3], titleId);
        JsonArray out = new JsonArray();
        if (t != null && hasStream(t, id)) {
            for (JsonElement el : t.getAsJsonArray("sources")) {
                JsonObject src = el.getAsJsonObject();
                if (bool(src, "fallbackOnly") && !fallbackEngine) continue;
                JsonObject s = new JsonObject();
                s.add("name", src.get("name"));
                s.add("title", src.get("title"));
                if (src.has("description")) s.add("description", src.get("description"));
                s.addProperty("url", baseUrl() + "/media/" + id.replace(':', '_') + "/" + src.get("filename").getAsString());
                JsonObject hints = new JsonObject();
                hints.add("filename", src.get("filename"));
                s.add("behaviorHints", hints);
                out.add(s);
            }
        }
        JsonObject o = new JsonObject();
        o.add("streams", out);
        return Reply.json(o);
    }

    /** Whether the engine gives t's sources for this id: the title's own or one of its episodes'. */
    private static boolean hasStream(JsonObject t, String id) {
        return t.get("id").getAsString().equals(id) || hasEpisode(t, id);
    }

    private static boolean hasEpisode(JsonObject t, String id) {
        String[] p = id.split(":");
        if (p.length != 3 || !t.has("seasons")) return false;
        try {
            int s = Integer.parseInt(p[1]);
            int e = Integer.parseInt(p[2]);
            JsonArray seasons = t.getAsJsonArray("seasons");
            return s >= 1 && s <= seasons.size() && e >= 1 && e <= seasons.get(s - 1).getAsInt();
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    // ── tv: the live-TV portal's channel list ──

    /** /portal/channels.json: the data file's channels, each signal as a URL on /media/ of this server. */
    private Reply portal(String p) {
        if (!p.equals("channels.json") || !data.has("channels")) return Reply.status(404);
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("channels")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            JsonArray signals = new JsonArray();
            for (JsonElement f : c.getAsJsonArray("signals")) signals.add(baseUrl() + "/media/" + f.getAsJsonObject().get("filename").getAsString());
            c.add("signals", signals);
            out.add(c);
        }
        JsonObject body = new JsonObject();
        body.add("channels", out);
        return Reply.json(body);
    }

    // ── media host ──

    /** The source or channel signal that a /media/ path names, as the engine and the portal hand them out; null if none. */
    private JsonObject mediaEntry(String p) {
        int slash = p.lastIndexOf('/');
        String dir = p.substring(0, Math.max(slash, 0));
        String file = p.substring(slash + 1);
        JsonArray named = new JsonArray();
        if (slash < 0 && data.has("channels")) {
            for (JsonElement c : data.getAsJsonArray("channels")) named.addAll(c.getAsJsonObject().getAsJsonArray("signals"));
        }
        for (JsonElement el : data.getAsJsonArray("titles")) {
            JsonObject t = el.getAsJsonObject();
            String id = t.get("id").getAsString();
            if (dir.startsWith(id.replace(':', '_')) && hasStream(t, id + dir.substring(id.length()).replace('_', ':'))) {
                named.addAll(t.getAsJsonArray("sources"));
            }
        }
        for (JsonElement e : named) {
            if (e.getAsJsonObject().get("filename").getAsString().equals(file)) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * A source or signal as a silent WAV (mono, 16 bit) of its "seconds", else DEFAULT_SECONDS, with
     * byte ranges so the player can seek; one unknown or marked "dead" answers 404, like a dead server.
     */
    private static void media(HttpExchange ex, JsonObject entry) throws IOException {
        if (entry == null || bool(entry, "dead")) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        int dataBytes = SAMPLE_RATE * 2 * (entry.has("seconds") ? entry.get("seconds").getAsInt() : DEFAULT_SECONDS);
        byte[] header = wavHeader(dataBytes);
        long total = header.length + (long) dataBytes;
        long from = 0;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String start = range.substring(6, range.indexOf('-'));
            from = start.isEmpty() ? 0 : Math.min(Long.parseLong(start), total);
        }
        ex.getResponseHeaders().set("Content-Type", "audio/wav");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (from > 0) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (total - 1) + "/" + total);
        }
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(200, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(from > 0 ? 206 : 200, total == from ? -1 : total - from);
        // The body goes out at BYTES_PER_SECOND on its own thread, as a real server streams it,
        // so the player can never run ahead of what a network would have delivered.
        long start = from;
        Thread sender = new Thread(() -> {
            try (OutputStream os = ex.getResponseBody()) {
                long off = start;
                if (off < header.length) {
                    os.write(header, (int) off, header.length - (int) off);
                    off = header.length;
                }
                byte[] silence = new byte[BYTES_PER_SECOND / 10];
                for (; off < total; off += silence.length) {
                    os.write(silence, 0, (int) Math.min(silence.length, total - off));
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
    }

    /** The 44-byte header of a mono 16-bit PCM WAV at SAMPLE_RATE holding dataBytes of samples. */
    private static byte[] wavHeader(int dataBytes) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        le(b, 36 + dataBytes, 4);
        b.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        le(b, 16, 4);
        le(b, 1, 2);
        le(b, 1, 2);
        le(b, SAMPLE_RATE, 4);
        le(b, SAMPLE_RATE * 2, 4);
        le(b, 2, 2);
        le(b, 16, 2);
        b.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        le(b, dataBytes, 4);
        return b.toByteArray();
    }

    private static void le(ByteArrayOutputStream b, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            b.write((value >> (8 * i)) & 0xff);
        }
    }

    // ── images made by code ──

    /** A 4x6 PNG in one plain colour taken from the name (posters, backgrounds, thumbnails). */
    private static byte[] png(String name) {
        int w = 4, h = 6;
        int rgb = 0x303030 | (name.hashCode() & 0x7f7f7f);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write((rgb >> 16) & 0xff); raw.write((rgb >> 8) & 0xff); raw.write(rgb & 0xff);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        byte[] buf = new byte[1024];
        int n = d.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        writeInt(ihdr, w); writeInt(ihdr, h);
        ihdr.write(8); ihdr.write(2); ihdr.write(0); ihdr.write(0); ihdr.write(0);
        chunk(out, "IHDR", ihdr.toByteArray());
        byte[] idat = new byte[n];
        System.arraycopy(buf, 0, idat, 0, n);
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
        writeInt(out, body.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t, 0, 4);
        out.write(body, 0, body.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream b, int v) {
        b.write(v >>> 24); b.write(v >>> 16); b.write(v >>> 8); b.write(v);
    }

    // ── helpers ──

    private List<JsonObject> ofType(String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement el : data.getAsJsonArray("titles")) {
            JsonObject t = el.getAsJsonObject();
            if (t.get("type").getAsString().equals(type)) out.add(t);
        }
        return out;
    }

    private JsonObject find(String type, String id) {
        for (JsonObject t : ofType(type)) if (t.get("id").getAsString().equals(id)) return t;
        return null;
    }

    private static List<String> strings(JsonObject t, String key) {
        List<String> out = new ArrayList<>();
        if (t.has(key)) for (JsonElement el : t.getAsJsonArray(key)) out.add(el.getAsString());
        return out;
    }

    private static int intOf(JsonObject t, String key) {
        return t.has(key) ? t.get(key).getAsInt() : 0;
    }

    private static boolean bool(JsonObject t, String key) {
        return t.has(key) && t.get(key).getAsBoolean();
    }

    private static String stripJson(String s) {
        return s.endsWith(".json") ? s.substring(0, s.length() - 5) : s;
    }

    /** The path below the context, URL-decoded ('+' is a space, as the app form-encodes). */
    private String path(HttpExchange ex, String context) {
        String raw = ex.getRequestURI().getRawPath();
        synchronized (this) {
            requests.add(ex.getRequestURI().toString());
        }
        String rest = raw.substring(context.length());
        StringBuilder out = new StringBuilder();
        for (String seg : rest.split("/", -1)) {
            if (out.length() > 0) out.append('/');
            out.append(URLDecoder.decode(seg, StandardCharsets.UTF_8));
        }
        return out.toString();
    }

    private static final class Reply {
        final int status;
        final JsonObject body;

        private Reply(int status, JsonObject body) {
            this.status = status;
            this.body = body;
        }

        static Reply json(JsonObject body) {
            return new Reply(200, body);
        }

        static Reply status(int status) {
            return new Reply(status, null);
        }
    }

    private static void answer(HttpExchange ex, Reply r) throws IOException {
        byte[] body = r.body == null ? new byte[0] : new Gson().toJson(r.body).getBytes(StandardCharsets.UTF_8);
        send(ex, r.status, "application/json; charset=utf-8", body);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }
}
