// Stand-in for the app's H5 game server. It answers GET {base}game/info with the game list the
// MGKikaApi call reads ({"data":[MGGame...]}), serves each game's small HTML page
// (games/<id>/index.html), its placeholder icon (games/<id>/icon.png and game/icons/<id>.jpg) and a zip of the page
// (games/<id>.zip, built in memory at start; its MD5 is put in the list), and the fun box web
// game center (funbox/, funbox/detail?id=<id>). Start it, then set the
// Java property mg.api.base.url (MGRequestManager.BASE_URL_PROPERTY) to getBaseUrl().
// It also stands in for the CM game gateway (CMGameManager): POST /xyx_sdk/gw/get_token hands out a
// uid, a user token and a game token, POST /xyx_sdk/gw/get_game answers the CM game list (the same
// games, pages under getBaseUrl()); both check the X-CF-Appid header and the X-CF-Secret signature
// (hex HMAC-SHA256 of the body under the app secret) and answer ret 1 when they do not match. Set
// cm.game.api.base.url (CMGameManager.BASE_URL_PROPERTY) to getCmBaseUrl().
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class GameServer {
    /** id, title, icon colour (RGB), uses zip. */
    static final Object[][] GAMES = {
            {"tap-tiles", "Tap Tiles", 0x3F51B5, false},
            {"color-match", "Color Match", 0xE91E63, false},
            {"number-merge", "Number Merge", 0x4CAF50, true},
    };

    /** The app id and secret the app ships (CMGameManager.APP_ID / APP_SECRET placeholders). */
    static final String CM_APP_ID = "YOUR_APP_ID";
    static final String CM_APP_SECRET = "YOUR_APP_SECRET";
    /** Token lifetimes handed out, in milliseconds. */
    static final long CM_USER_TOKEN_TTL = 2 * 3600 * 1000L;
    static final long CM_GAME_TOKEN_TTL = 3600 * 1000L;

    private final HttpServer server;
    /** uid -> user token issued by get_token. */
    private final Map<String, String> cmUserTokens = new ConcurrentHashMap<>();
    private final AtomicInteger cmNextUid = new AtomicInteger(1000);
    private final Map<String, byte[]> zips = new LinkedHashMap<>();

    private GameServer(HttpServer server) {
        this.server = server;
        for (Object[] g : GAMES) {
            zips.put((String) g[0], zipOf(page((String) g[1])));
        }
    }

    /** Starts on 127.0.0.1 at the port (0 picks a free one). */
    public static GameServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        GameServer gs = new GameServer(http);
        http.createContext("/", gs::handle);
        http.start();
        return gs;
    }

    /** Base URL with trailing slash, as Retrofit needs. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/";
    }

    /** Base of the CM game gateway stand-in, without trailing slash (like CMGameManager.BASE_URL). */
    public String getCmBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    static String page(String title) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p id=\"score\">0</p>"
                + "<button onclick=\"var s=document.getElementById('score');s.textContent=+s.textContent+1;"
                + "if(window.kikagame){kikagame.handleTrack('tap',s.textContent);}\">Tap</button>"
                + "<button onclick=\"if(window.kikagame){kikagame.handleReward('reward');}\">Reward</button>"
                + "</body></html>";
    }

    static byte[] zipOf(String html) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                byte[] data = html.getBytes(StandardCharsets.UTF_8);
                ZipEntry e = new ZipEntry("game/index.html");
                CRC32 crc = new CRC32();
                crc.update(data);
                e.setCrc(crc.getValue());
                zip.putNextEntry(e);
                zip.write(data);
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A 48x48 PNG of one colour (the placeholder icon). */
    static byte[] png(int rgb) {
        try {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The web game center page: a link to each game's detail page. */
    static String funBoxPage(String base) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Fun Box</title></head><body><h1>Fun Box</h1><ul>");
        for (Object[] g : GAMES) {
            sb.append("<li><a href=\"").append(base).append("funbox/detail?id=").append(g[0]).append("\">")
                    .append(g[1]).append("</a></li>");
        }
        return sb.append("</ul></body></html>").toString();
    }

    String listJson(String base) {
        StringBuilder sb = new StringBuilder("{\"data\":[");
        for (int i = 0; i < GAMES.length; i++) {
            Object[] g = GAMES[i];
            String id = (String) g[0];
            boolean zip = (Boolean) g[3];
            if (i > 0) sb.append(',');
            sb.append("{\"name\":\"").append(id).append('"')
                    .append(",\"url\":\"").append(base).append("games/").append(id).append("/index.html\"")
                    .append(",\"icon\":\"").append(base).append("games/").append(id).append("/icon.png\"")
                    .append(",\"zipUrl\":\"").append(base).append("games/").append(id).append(".zip\"")
                    .append(",\"zipMd5\":\"").append(md5(zips.get(id))).append('"')
                    .append(",\"zipEntry\":\"game/index.html\"")
                    .append(",\"useZip\":").append(zip ? 1 : 0)
                    .append(",\"type\":").append(zip ? 1 : 0)
                    .append(",\"createTime\":").append(1700000000000L + i * 86400000L)
                    .append('}');
        }
        return sb.append("]}").toString();
    }

    static String hmacHex(String body, String secret) {
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(body.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The string value of "key" in a flat reading of the JSON text, or null. */
    static String jsonString(String json, String key) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    static String cmStatus(int ret, String msg) {
        return "\"resp_common\":{\"ret\":" + ret + ",\"msg\":\"" + msg + "\"}";
    }

    /** get_token: a known uid with its token keeps the uid; otherwise a new uid is made. */
    String cmToken(String request) {
        String uid = jsonString(request, "uid");
        String token = jsonString(request, "token");
        if (uid == null || token == null || !token.equals(cmUserTokens.get(uid))) {
            uid = String.valueOf(cmNextUid.getAndIncrement());
        }
        String userToken = UUID.randomUUID().toString();
        cmUserTokens.put(uid, userToken);
        return "{" + cmStatus(0, "ok")
                + ",\"user_token\":{\"uid\":\"" + uid + "\",\"token\":\"" + userToken + "\",\"expire_time\":" + CM_USER_TOKEN_TTL + "}"
                + ",\"channel_info\":{\"game_token\":{\"token\":\"" + UUID.randomUUID() + "\",\"expire_time\":" + CM_GAME_TOKEN_TTL + "}}}";
    }

    /** get_game: every game, its page and icon under getBaseUrl(). */
    String cmGameList() {
        String base = getBaseUrl();
        StringBuilder sb = new StringBuilder("{").append(cmStatus(0, "ok")).append(",\"game_config\":{\"game_list\":[");
        for (int i = 0; i < GAMES.length; i++) {
            Object[] g = GAMES[i];
            if (i > 0) sb.append(',');
            sb.append("{\"game_id\":\"").append(g[0]).append('"')
                    .append(",\"game_id_server\":").append(i + 1)
                    .append(",\"game_name\":\"").append(g[1]).append('"')
                    .append(",\"game_icon_url\":\"").append(base).append("games/").append(g[0]).append("/icon.png\"")
                    .append(",\"h5Game\":{\"h5_game_url\":\"").append(base).append("games/").append(g[0]).append("/index.html\"}")
                    .append('}');
        }
        return sb.append("]}}").toString();
    }

    private byte[] handleCm(HttpExchange exchange, String path) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String appId = exchange.getRequestHeaders().getFirst("X-CF-Appid");
        String sign = exchange.getRequestHeaders().getFirst("X-CF-Secret");
        String answer;
        if (!"POST".equals(exchange.getRequestMethod()) || !CM_APP_ID.equals(appId)
                || !hmacHex(request, CM_APP_SECRET).equals(sign)) {
            answer = "{" + cmStatus(1, "bad request or signature") + "}";
        } else if (path.equals("/xyx_sdk/gw/get_token")) {
            answer = cmToken(request);
        } else {
            answer = cmGameList();
        }
        return answer.getBytes(StandardCharsets.UTF_8);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = getBaseUrl();
        byte[] body = null;
        String type = "application/json";
        if (path.equals("/xyx_sdk/gw/get_token") || path.equals("/xyx_sdk/gw/get_game")) {
            body = handleCm(exchange, path);
        }
        if (body != null) {
            // answered above (CM gateway)
        } else if (path.equals("/v1/game/info")) {
            body = listJson(base).getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/v1/games/")) {
            String rest = path.substring("/v1/games/".length());
            for (Object[] g : GAMES) {
                String id = (String) g[0];
                if (rest.equals(id + "/index.html")) {
                    body = page((String) g[1]).getBytes(StandardCharsets.UTF_8);
                    type = "text/html; charset=utf-8";
                } else if (rest.equals(id + "/icon.png")) {
                    body = png((Integer) g[2]);
                    type = "image/png";
                } else if (rest.equals(id + ".zip")) {
                    body = zips.get(id);
                    type = "application/zip";
                }
            }
        }
        if (body == null && path.equals("/v1/funbox/")) {
            body = funBoxPage(base).getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else if (body == null && path.equals("/v1/funbox/detail")) {
            // The fun box's page of one game: detail?id=<id>.
            String query = exchange.getRequestURI().getQuery();
            for (Object[] g : GAMES) {
                if (query != null && query.equals("id=" + g[0])) {
                    body = page((String) g[1]).getBytes(StandardCharsets.UTF_8);
                    type = "text/html; charset=utf-8";
                }
            }
        }
        if (body == null && path.startsWith("/v1/game/icons/")) {
            // GameListAdapter asks for {base}game/icons/<name>.jpg; the placeholder PNG is served.
            for (Object[] g : GAMES) {
                if (path.equals("/v1/game/icons/" + g[0] + ".jpg")) {
                    body = png((Integer) g[2]);
                    type = "image/png";
                }
            }
        }
        if (body == null) {
            body = "{\"errorCode\":404,\"errorMsg\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(404, body.length);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
        }
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    /** Runs until killed: java gameserver.GameServer [port]. */
    public static void main(String[] args) throws IOException {
        GameServer gs = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(gs.getBaseUrl());
    }
}
