package stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the licence / access server (the auth ping), which cannot be had. It always
 * refuses: HTTP 200 with authorized false and a reason, whatever it is sent (the request signature
 * is not checked: no key exists for it). When stubs/data/ota/update.json exists, the answer also
 * announces that update ("update": version_name, version_code, changelog, mandatory, url) and the
 * APK named in it is served from stubs/data/ota/ under /ota/.
 */
public final class LicenseServer {
    public static final String REASON = "Licencia no v\u00e1lida para este dispositivo (servidor de prueba).";

    private final CatalogServer server;
    private final File otaDir;
    private final List<String> pings = new ArrayList<>();

    private LicenseServer(CatalogServer server, File otaDir) {
        this.server = server;
        this.otaDir = otaDir;
        server.addContext("/auth/ping", ex -> {
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                synchronized (pings) {
                    pings.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("authorized", false);
            answer.addProperty("reason", REASON);
            JsonObject update = update();
            if (update != null) {
                answer.add("update", update);
            }
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
            send(ex, 200, "application/json", body);
        });
        server.addContext("/ota/", ex -> {
            File file = new File(otaDir, new File(ex.getRequestURI().getPath()).getName());
            if (file.isFile()) {
                send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(file.toPath()));
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        });
    }

    /** Adds the licence and OTA handlers to server; OTA files are read from otaDir. */
    public static LicenseServer attach(CatalogServer server, File otaDir) {
        return new LicenseServer(server, otaDir);
    }

    public String authUrl() {
        return server.baseUrl() + "/auth/ping";
    }

    /** The request bodies received so far. */
    public List<String> pings() {
        synchronized (pings) {
            return new ArrayList<>(pings);
        }
    }

    private JsonObject update() throws IOException {
        File file = new File(otaDir, "update.json");
        if (!file.isFile()) {
            return null;
        }
        JsonObject update = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        update.addProperty("url", server.baseUrl() + "/ota/" + update.get("file").getAsString());
        update.remove("file");
        return update;
    }

    private static void send(com.sun.net.httpserver.HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
