// Stand-in for the app's call-theme server. It answers GET {base}themes (optionally ?type=video|gif)
// with {"themes":[{id,name,preview,video,gif}]}, serves each theme's preview image
// (themes/<id>/preview.png, one colour), its media (themes/<id>/video.mp4, a small placeholder
// file, or themes/<id>/anim.gif, a two-frame GIF of its colour), GET {base}ringtones (optionally
// ?q=<part of the name>) with {"ringtones":[{key,name,url,restriction}]} and each ringtone
// (ringtones/<key>.wav, a one-second tone of its pitch, made at start). Start it, then set the Java
// property incall.api.base.url (InCallApi.BASE_URL_PROPERTY) to getBaseUrl().
package incallserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class InCallServer {
    /** id, name, colour (RGB), kind ("video" or "gif"). */
    static final Object[][] THEMES = {
            {"neon-wave", "Neon Wave", 0x3F51B5, "video"},
            {"sunset-glow", "Sunset Glow", 0xFF7043, "video"},
            {"star-sparkle", "Star Sparkle", 0x43A047, "gif"},
    };
    /** key, name, pitch (Hz), restriction. */
    static final Object[][] RINGTONES = {
            {"bossabossa", "Bossa Bossa", 440, ""},
            {"bright-bell", "Bright Bell", 880, ""},
            {"deep-chime", "Deep Chime", 330, "vip"},
    };

    private final HttpServer server;
    private final Map<String, byte[]> tones = new LinkedHashMap<>();

    private InCallServer(HttpServer server) {
        this.server = server;
        for (Object[] r : RINGTONES) {
            tones.put((String) r[0], wav((Integer) r[2]));
        }
    }

    /** Starts on 127.0.0.1 at the port (0 picks a free one). */
    public static InCallServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        InCallServer s = new InCallServer(http);
        http.createContext("/", s::handle);
        http.start();
        return s;
    }

    /** Base URL with trailing slash. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            String base = getBaseUrl();
            if (!path.startsWith("/v1/")) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String p = path.substring(4);
            if (p.equals("themes")) {
                send(ex, 200, "application/json", themesJson(base, query.get("type")).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (p.equals("ringtones")) {
                send(ex, 200, "application/json", ringtonesJson(base, query.get("q")).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (p.startsWith("themes/")) {
                String[] parts = p.split("/");
                Object[] theme = parts.length == 3 ? theme(parts[1]) : null;
                if (theme != null) {
                    int rgb = (Integer) theme[2];
                    String kind = (String) theme[3];
                    if (parts[2].equals("preview.png")) {
                        send(ex, 200, "image/png", image(rgb, "png"));
                        return;
                    } else if (parts[2].equals("video.mp4") && kind.equals("video")) {
                        send(ex, 200, "video/mp4", placeholderVideo((String) theme[0]));
                        return;
                    } else if (parts[2].equals("anim.gif") && kind.equals("gif")) {
                        send(ex, 200, "image/gif", image(rgb, "gif"));
                        return;
                    }
                }
            }
            if (p.startsWith("ringtones/") && p.endsWith(".wav")) {
                byte[] tone = tones.get(p.substring("ringtones/".length(), p.length() - 4));
                if (tone != null) {
                    send(ex, 200, "audio/wav", tone);
                    return;
                }
            }
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static Object[] theme(String id) {
        for (Object[] t : THEMES) {
            if (t[0].equals(id)) {
                return t;
            }
        }
        return null;
    }

    static String themesJson(String base, String type) {
        StringBuilder sb = new StringBuilder("{\"themes\":[");
        boolean first = true;
        for (Object[] t : THEMES) {
            String id = (String) t[0];
            String kind = (String) t[3];
            if (type != null && !type.isEmpty() && !type.equals(kind)) {
                continue;
            }
            if (!first) sb.append(',');
            first = false;
            String dir = base + "themes/" + id + "/";
            sb.append("{\"id\":\"").append(id).append('"')
                    .append(",\"name\":\"").append(t[1]).append('"')
                    .append(",\"preview\":\"").append(dir).append("preview.png\"")
                    .append(",\"video\":\"").append(kind.equals("video") ? dir + "video.mp4" : "").append('"')
                    .append(",\"gif\":\"").append(kind.equals("gif") ? dir + "anim.gif" : "").append('"')
                    .append('}');
        }
        return sb.append("]}").toString();
    }

    static String ringtonesJson(String base, String q) {
        StringBuilder sb = new StringBuilder("{\"ringtones\":[");
        boolean first = true;
        for (Object[] r : RINGTONES) {
            String name = (String) r[1];
            if (q != null && !q.isEmpty() && !name.toLowerCase(Locale.ROOT).contains(q.toLowerCase(Locale.ROOT))) {
                continue;
            }
            if (!first) sb.append(',');
            first = false;
            sb.append("{\"key\":\"").append(r[0]).append('"')
                    .append(",\"name\":\"").append(name).append('"')
                    .append(",\"url\":\"").append(base).append("ringtones/").append(r[0]).append(".wav\"")
                    .append(",\"restriction\":\"").append(r[3]).append('"')
                    .append('}');
        }
        return sb.append("]}").toString();
    }

    /** A placeholder for a theme video: a short file naming the theme, not a playable video. */
    static byte[] placeholderVideo(String id) {
        return ("placeholder video of call theme " + id + "\n").getBytes(StandardCharsets.UTF_8);
    }

    /** A 90x160 image of one colour in the format ("png" or "gif"). */
    static byte[] image(int rgb, String format) {
        try {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(90, 160, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 90; x++) for (int y = 0; y < 160; y++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, format, out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One second of a sine tone, 8 kHz, 16-bit mono PCM WAV. */
    static byte[] wav(int hz) {
        int rate = 8000;
        int samples = rate;
        int dataLen = samples * 2;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeAscii(out, "RIFF");
        writeInt(out, 36 + dataLen);
        writeAscii(out, "WAVE");
        writeAscii(out, "fmt ");
        writeInt(out, 16);
        writeShort(out, 1);
        writeShort(out, 1);
        writeInt(out, rate);
        writeInt(out, rate * 2);
        writeShort(out, 2);
        writeShort(out, 16);
        writeAscii(out, "data");
        writeInt(out, dataLen);
        for (int i = 0; i < samples; i++) {
            writeShort(out, (int) (Math.sin(2 * Math.PI * hz * i / rate) * 12000));
        }
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        out.writeBytes(s.getBytes(StandardCharsets.US_ASCII));
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v);
        out.write(v >> 8);
        out.write(v >> 16);
        out.write(v >> 24);
    }

    private static void writeShort(ByteArrayOutputStream out, int v) {
        out.write(v);
        out.write(v >> 8);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq >= 0 ? pair.substring(0, eq) : pair;
            String v = eq >= 0 ? pair.substring(eq + 1) : "";
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
