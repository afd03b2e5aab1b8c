// Stand-in for the app's own ad network server (the OX bid endpoint). It answers each POSTed bid
// request (the OXRequest JSON) with an ad built from that request, in the envelope
// {code, msg, data} that AdNetworkClient reads: a placement whose name holds "native" gets a native
// ad (OpenRTB assets: title, description, call to action, icon and cover images served here), any
// other placement an HTML banner naming the app, the placement and the device. A request without
// a placement is refused with code 400. Start it, then set the Java property ox.server.url
// (AdConfig2.SERVER_URL_PROPERTY) to getBaseUrl(). getRequests() holds what it received.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public final class AdServer {
    private final HttpServer server;
    private final List<JSONObject> requests = new CopyOnWriteArrayList<>();

    private AdServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on 127.0.0.1 at the port (0 picks a free one). */
    public static AdServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        AdServer ads = new AdServer(http);
        http.createContext("/", ads::handle);
        http.start();
        return ads;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/ox/bid";
    }

    public List<JSONObject> getRequests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/ox/img/")) {
                // a plain solid square: icons blue, covers orange
                send(exchange, 200, "image/png", png(path.contains("icon") ? 0x3F51B5 : 0xFF9800));
            } else if (path.startsWith("/ox/track/")) {
                send(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/ox/bid") && exchange.getRequestMethod().equals("POST")) {
                JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                requests.add(request);
                send(exchange, 200, "application/json", answer(request).toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (JSONException e) {
            send(exchange, 400, "text/plain", e.getMessage().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject answer(JSONObject request) throws JSONException {
        String placement = request.optString("at");
        if (placement.isEmpty()) {
            return new JSONObject().put("code", 400).put("msg", "no placement");
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/ox/";
        String app = request.optString("app_name", request.optString("app_bundle"));
        JSONObject data = new JSONObject().put("creativeId", placement + "-" + request.optLong("ts"));
        if (placement.contains("native")) {
            JSONArray assets = new JSONArray()
                    .put(new JSONObject().put("id", 1).put("title", new JSONObject().put("text", "Try " + app + " more")))
                    .put(new JSONObject().put("id", 2).put("data", new JSONObject().put("type", 2)
                            .put("value", "An ad for " + request.optString("model") + " in " + request.optString("lang"))))
                    .put(new JSONObject().put("id", 3).put("data", new JSONObject().put("type", 12).put("value", "Open")))
                    .put(new JSONObject().put("id", 4).put("img", new JSONObject().put("type", 1).put("url", base + "img/icon.png")))
                    .put(new JSONObject().put("id", 5).put("img", new JSONObject().put("type", 3).put("url", base + "img/cover.png")));
            JSONObject nativeAd = new JSONObject().put("assets", assets)
                    .put("imptrackers", new JSONArray().put(base + "track/imp?at=" + placement))
                    .put("link", new JSONObject().put("url", base + "click?at=" + placement)
                            .put("clicktrackers", new JSONArray().put(base + "track/click?at=" + placement)));
            data.put("adType", "native").put("nativeAd", new JSONObject().put("native", nativeAd));
        } else {
            String html = "<html><body style=\"margin:0;background:#3F51B5;color:#fff\"><a href=\"" + base
                    + "click?at=" + placement + "\">Ad for " + app + " (" + placement + ") on "
                    + request.optString("make") + " " + request.optString("model") + "</a></body></html>";
            data.put("adType", "banner").put("width", 320).put("height", 50)
                    .put("bannerAd", new JSONObject().put("content", html));
        }
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", data);
    }

    private static byte[] png(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
