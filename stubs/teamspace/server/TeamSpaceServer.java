// Stands in for the app's REST backend: an HTTP server on 127.0.0.1 that serves every call of com.po.teamspace.rest.ApiInterface, the attachment upload and the stored files.
package teamspace.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts on the given port (0 picks a free one; getPort tells which) with the state of
 * {@link #SEED}, a path relative to the project directory. Run alone: {@code main(port)} (default 8080).
 */
public class TeamSpaceServer {
    public static final String SEED = "stubs/teamspace/server/seed.json";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final Backend backend;

    public TeamSpaceServer(int port) throws IOException {
        backend = new Backend(new File(SEED));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The value for the base-URL setting (no trailing slash). */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        TeamSpaceServer server = new TeamSpaceServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("TeamSpace backend stand-in listening on " + server.getUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            String host = ex.getRequestHeaders().getFirst("Host");
            // Attachment URLs are absolute, built from the address the client used.
            String base = "http://" + (host != null ? host : "127.0.0.1:" + getPort());
            if (path.startsWith("/api/files/")) {
                synchronized (backend) {
                    Object[] file = backend.file(path.substring(11));
                    if (file == null) {
                        send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                    } else {
                        send(ex, 200, (String) file[0], (byte[]) file[1]);
                    }
                }
                return;
            }
            JsonObject out = null;
            if (path.startsWith("/api/")) {
                synchronized (backend) {
                    out = backend.call(path.substring(5), query(uri.getRawQuery()), ex.getRequestHeaders().getFirst("Token"),
                            body, ex.getRequestHeaders().getFirst("Content-Type"), base);
                }
            }
            if (out == null) {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }
}
