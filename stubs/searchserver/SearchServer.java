// Stand-in for the search suggestion and trending-word services the search screen calls. It
// answers, from the small word lists below:
//   GET {base}complete/search?client=firefox&q=<query>  -> ["<query>",["word",...]]  (words that
//       start with the query, then words with a later word starting with it; at most 8)
//   GET {base}trends/api/dailytrends?geo=<CC>          -> ")]}',\n" + Google daily-trends JSON
//       with the trending words of that country (none for a country it does not know)
//   GET {base}topsites?geo=<CC>                        -> [{"title":..,"url":..},...] for the country
// Start it, then set the Java property search.api.base.url (DataSource.BASE_URL_PROPERTY) to
// getBaseUrl().
package searchserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class SearchServer {
    static final String[] WORDS = {
            "facebook", "facebook login", "fashion week", "fast food near me", "face mask",
            "weather", "weather tomorrow", "world cup", "wikipedia", "whatsapp web",
            "youtube", "youtube music", "yoga for beginners", "news", "netflix", "new movies",
            "amazon", "amazon prime", "apple", "air fryer recipes", "google maps", "google translate",
            "gmail", "game of thrones", "instagram", "ipl score", "ebay", "election results",
            "twitter", "translate", "tiktok", "cricket score", "champions league", "calculator",
            "bitcoin price", "bundesliga", "best phones 2026", "mortgage rates", "music", "maps",
    };

    static final Map<String, String[]> TRENDS = new LinkedHashMap<>();
    static final Map<String, String[][]> TOP_SITES = new LinkedHashMap<>();

    static {
        TRENDS.put("US", new String[]{"world cup", "election results", "mortgage rates", "new movies", "bitcoin price", "air fryer recipes"});
        TRENDS.put("GB", new String[]{"champions league", "weather tomorrow", "bitcoin price", "new movies"});
        TRENDS.put("IN", new String[]{"ipl score", "cricket score", "election results", "best phones 2026"});
        TRENDS.put("DE", new String[]{"bundesliga", "weather tomorrow", "champions league"});
        TOP_SITES.put("US", new String[][]{{"CNN", "https://edition.cnn.com/"}, {"Reddit", "https://www.reddit.com/"}});
        TOP_SITES.put("GB", new String[][]{{"BBC", "https://www.bbc.co.uk/"}});
        TOP_SITES.put("IN", new String[][]{{"Flipkart", "https://www.flipkart.com/"}});
    }

    private final HttpServer server;

    private SearchServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on 127.0.0.1 at the port (0 picks a free one). */
    public static SearchServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        SearchServer ss = new SearchServer(http);
        http.createContext("/", ss::handle);
        http.start();
        return ss;
    }

    /** Base URL with trailing slash. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The words for the query: prefix matches first, then later-word matches; at most 8. */
    static List<String> suggest(String query) {
        String q = query.trim().toLowerCase(Locale.ROOT);
        List<String> prefix = new ArrayList<>();
        List<String> inner = new ArrayList<>();
        if (q.isEmpty()) {
            return prefix;
        }
        for (String w : WORDS) {
            if (w.startsWith(q)) {
                prefix.add(w);
            } else if (w.contains(" " + q)) {
                inner.add(w);
            }
        }
        prefix.addAll(inner);
        return prefix.size() > 8 ? prefix.subList(0, 8) : prefix;
    }

    static String json(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.append('"').toString();
    }

    static Map<String, String> params(URI uri) {
        Map<String, String> map = new LinkedHashMap<>();
        String raw = uri.getRawQuery();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String path = uri.getPath();
        Map<String, String> p = params(uri);
        String geo = p.getOrDefault("geo", "").toUpperCase(Locale.ROOT);
        String body;
        if (path.endsWith("/complete/search")) {
            String q = p.getOrDefault("q", "");
            StringBuilder sb = new StringBuilder("[").append(json(q)).append(",[");
            List<String> words = suggest(q);
            for (int i = 0; i < words.size(); i++) {
                sb.append(i == 0 ? "" : ",").append(json(words.get(i)));
            }
            body = sb.append("]]").toString();
        } else if (path.endsWith("/trends/api/dailytrends")) {
            String[] words = TRENDS.getOrDefault(geo, new String[0]);
            StringBuilder sb = new StringBuilder(")]}',\n{\"default\":{\"trendingSearchesDays\":[{\"trendingSearches\":[");
            for (int i = 0; i < words.length; i++) {
                sb.append(i == 0 ? "" : ",").append("{\"title\":{\"query\":").append(json(words[i])).append("}}");
            }
            body = sb.append("]}]}}").toString();
        } else if (path.endsWith("/topsites")) {
            String[][] sites = TOP_SITES.getOrDefault(geo, new String[0][]);
            StringBuilder sb = new StringBuilder("[");
            for (int i = 0; i < sites.length; i++) {
                sb.append(i == 0 ? "" : ",").append("{\"title\":").append(json(sites[i][0]))
                        .append(",\"url\":").append(json(sites[i][1])).append("}");
            }
            body = sb.append("]").toString();
        } else {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        send(ex, 200, "application/json; charset=utf-8", body);
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

}
