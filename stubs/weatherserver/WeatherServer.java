// Stand-in for the weather service the app calls (OpenWeatherMap's /data/2.5/weather and
// /data/2.5/forecast, JSON, metric units). It answers for the place asked (lat, lon) with values it
// computes from the nearest row of its own small table, at the current time. Start it, then set the
// Java property weather.base.url (WeatherRepository.BASE_URL_PROPERTY) to getBaseUrl().
package weatherserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class WeatherServer {
    /** One place: its mean temperature (°C), daily swing, humidity (%), wind (m/s, degrees) and condition id. */
    static final class Place {
        final String name;
        final double lat, lon, meanTemp, swing;
        final int humidity;
        final double windSpeed, windDeg;
        final int condition;

        Place(String name, double lat, double lon, double meanTemp, double swing, int humidity, double windSpeed, double windDeg, int condition) {
            this.name = name;
            this.lat = lat;
            this.lon = lon;
            this.meanTemp = meanTemp;
            this.swing = swing;
            this.humidity = humidity;
            this.windSpeed = windSpeed;
            this.windDeg = windDeg;
            this.condition = condition;
        }
    }

    static final Place[] PLACES = {
            new Place("London", 51.51, -0.13, 11.0, 6.0, 81, 4.6, 240, 500),
            new Place("New York", 40.71, -74.01, 13.0, 8.0, 63, 5.1, 300, 803),
            new Place("Tokyo", 35.68, 139.69, 16.0, 7.0, 70, 3.2, 90, 800),
            new Place("Sydney", -33.87, 151.21, 19.0, 6.0, 65, 6.0, 150, 801),
            new Place("Cairo", 30.04, 31.24, 23.0, 10.0, 40, 3.0, 0, 800),
            new Place("Moscow", 55.76, 37.62, 5.0, 6.0, 78, 4.0, 200, 600),
            new Place("Mumbai", 19.08, 72.88, 28.0, 5.0, 74, 3.5, 270, 211),
    };

    /** Seconds between forecast items, and their number (five days). */
    static final long STEP_SECONDS = 3 * 3600;
    static final int FORECAST_ITEMS = 40;

    private final HttpServer server;

    private WeatherServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on 127.0.0.1 at the port (0 picks a free one). */
    public static WeatherServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        WeatherServer ws = new WeatherServer(http);
        http.createContext("/data/2.5/", ws::handle);
        http.start();
        return ws;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/data/2.5/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        int status;
        String body;
        Double lat = number(query.get("lat"));
        Double lon = number(query.get("lon"));
        String type = path.substring("/data/2.5/".length());
        long now = System.currentTimeMillis() / 1000L;
        if (!type.equals("weather") && !type.equals("forecast")) {
            status = 404;
            body = "{\"cod\":\"404\",\"message\":\"Internal error\"}";
        } else if (lat == null || lon == null) {
            status = 400;
            body = "{\"cod\":\"400\",\"message\":\"Nothing to geocode\"}";
        } else if (type.equals("weather")) {
            status = 200;
            body = currentJson(nearest(lat, lon), lat, lon, now);
        } else {
            status = 200;
            body = forecastJson(nearest(lat, lon), lat, lon, now);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Place nearest(double lat, double lon) {
        Place best = PLACES[0];
        double bestD = Double.MAX_VALUE;
        for (Place p : PLACES) {
            double d = (p.lat - lat) * (p.lat - lat) + (p.lon - lon) * (p.lon - lon);
            if (d < bestD) {
                bestD = d;
                best = p;
            }
        }
        return best;
    }

    /** Temperature at a moment: the mean plus a daily sine swing (lowest near 03:00, highest near 15:00 UTC+place offset) plus a small drift per day. */
    static double temperatureAt(Place p, long epochSeconds) {
        double localHours = ((epochSeconds / 3600.0) + p.lon / 15.0) % 24.0;
        double daily = -Math.cos((localHours - 3.0) / 24.0 * 2 * Math.PI) * p.swing / 2.0;
        double drift = Math.sin(epochSeconds / 86400.0) * 2.0;
        return round1(p.meanTemp + daily + drift);
    }

    static double round1(double v) {
        return Math.round(v * 10.0) / 10.0;
    }

    static String itemJson(Place p, long dt) {
        double temp = temperatureAt(p, dt);
        // The reading's own hour range: 1.5 h either side.
        double t1 = temperatureAt(p, dt - 5400), t2 = temperatureAt(p, dt + 5400);
        double max = Math.max(temp, Math.max(t1, t2));
        double min = Math.min(temp, Math.min(t1, t2));
        return String.format(Locale.US,
                "\"dt\":%d,\"main\":{\"temp\":%.1f,\"temp_min\":%.1f,\"temp_max\":%.1f,\"humidity\":%d},"
                        + "\"weather\":[{\"id\":%d}],\"wind\":{\"speed\":%.1f,\"deg\":%.0f}",
                dt, temp, min, max, p.humidity, p.condition, p.windSpeed, p.windDeg);
    }

    static String currentJson(Place p, double lat, double lon, long now) {
        return String.format(Locale.US, "{\"coord\":{\"lat\":%.4f,\"lon\":%.4f},%s,\"name\":\"%s\",\"cod\":200}",
                lat, lon, itemJson(p, now), p.name);
    }

    static String forecastJson(Place p, double lat, double lon, long now) {
        long first = now - now % STEP_SECONDS;
        StringBuilder sb = new StringBuilder("{\"cod\":\"200\",\"cnt\":").append(FORECAST_ITEMS).append(",\"list\":[");
        for (int i = 0; i < FORECAST_ITEMS; i++) {
            if (i > 0) sb.append(',');
            sb.append('{').append(itemJson(p, first + i * STEP_SECONDS)).append('}');
        }
        sb.append(String.format(Locale.US, "],\"city\":{\"name\":\"%s\",\"coord\":{\"lat\":%.4f,\"lon\":%.4f}}}", p.name, lat, lon));
        return sb.toString();
    }

    private static Double number(String s) {
        if (s == null) return null;
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** Runs until killed: java weatherserver.WeatherServer [port]. */
    public static void main(String[] args) throws IOException {
        WeatherServer ws = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(ws.getBaseUrl());
    }
}
