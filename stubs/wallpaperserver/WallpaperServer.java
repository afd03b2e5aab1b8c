// Stand-in for the app's wallpaper server (user uploads and reports). It answers
// POST {base}wallpaper/upload (multipart: part "author", part "file"; header Authorization = the
// user's token, refused with 401 when empty) and POST {base}wallpaper/report (JSON: id, user,
// action, detail, extra; refused with 400 without id or user), and keeps what it received so a
// test can read it (getUploads, getReports). Start it, then set the Java property
// wallpaper.api.base.url (WallpaperUploader.BASE_URL_PROPERTY) to getBaseUrl().
package wallpaperserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class WallpaperServer {

    /** One uploaded wallpaper. */
    public static final class Upload {
        public final String token;
        public final String author;
        public final String fileName;
        public final byte[] data;

        Upload(String token, String author, String fileName, byte[] data) {
            this.token = token;
            this.author = author;
            this.fileName = fileName;
            this.data = data;
        }
    }

    /** One report about a wallpaper. */
    public static final class Report {
        public final String id;
        public final String user;
        public final String action;
        public final String detail;

        Report(String id, String user, String action, String detail) {
            this.id = id;
            this.user = user;
            this.action = action;
            this.detail = detail;
        }
    }

    private final HttpServer server;
    private final List<Upload> uploads = Collections.synchronizedList(new ArrayList<>());
    private final List<Report> reports = Collections.synchronizedList(new ArrayList<>());

    private WallpaperServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on 127.0.0.1 at the port (0 picks a free one). */
    public static WallpaperServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        WallpaperServer ws = new WallpaperServer(http);
        http.createContext("/", ws::handle);
        http.start();
        return ws;
    }

    /** Base URL with trailing slash, as Retrofit needs. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/";
    }

    public void stop() {
        server.stop(0);
    }

    public List<Upload> getUploads() {
        synchronized (uploads) {
            return new ArrayList<>(uploads);
        }
    }

    public List<Report> getReports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, "{\"errorMsg\":\"POST only\"}");
            } else if (path.equals("/v1/wallpaper/upload")) {
                upload(ex, body);
            } else if (path.equals("/v1/wallpaper/report")) {
                report(ex, body);
            } else {
                send(ex, 404, "{\"errorMsg\":\"not found\"}");
            }
        } catch (RuntimeException | JSONException e) {
            send(ex, 400, "{\"errorMsg\":\"" + e.getClass().getSimpleName() + "\"}");
        }
    }

    private void upload(HttpExchange ex, byte[] body) throws IOException {
        String token = ex.getRequestHeaders().getFirst("Authorization");
        if (token == null || token.isEmpty()) {
            send(ex, 401, "{\"errorMsg\":\"no token\"}");
            return;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            send(ex, 400, "{\"errorMsg\":\"not multipart\"}");
            return;
        }
        byte[] boundary = ("--" + type.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        String author = null;
        String fileName = null;
        byte[] file = null;
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int headStart = pos + boundary.length + 2;
            int next = indexOf(body, boundary, headStart);
            if (next < 0 || headStart >= body.length) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = param(head, "name");
            if ("author".equals(name)) {
                author = new String(content, StandardCharsets.UTF_8);
            } else if ("file".equals(name)) {
                fileName = param(head, "filename");
                file = content;
            }
            pos = next;
        }
        if (file == null) {
            send(ex, 400, "{\"errorMsg\":\"no file\"}");
            return;
        }
        uploads.add(new Upload(token, author, fileName, file));
        send(ex, 200, "{}");
    }

    private void report(HttpExchange ex, byte[] body) throws IOException, JSONException {
        JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
        String id = json.optString("id");
        String user = json.optString("user");
        if (id.isEmpty() || user.isEmpty()) {
            send(ex, 400, "{\"errorMsg\":\"id and user needed\"}");
            return;
        }
        reports.add(new Report(id, user, json.optString("action"), json.optString("detail")));
        send(ex, 200, "{}");
    }

    private static String param(String head, String key) {
        String k = key + "=\"";
        int i = head.indexOf(k);
        // "name=" also matches inside "filename=": look for one preceded by a space or ';'.
        while (i > 0 && head.charAt(i - 1) != ' ' && head.charAt(i - 1) != ';') {
            i = head.indexOf(k, i + 1);
        }
        if (i < 0) {
            return null;
        }
        int end = head.indexOf('"', i + k.length());
        return head.substring(i + k.length(), end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String json) throws IOException {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }
}
