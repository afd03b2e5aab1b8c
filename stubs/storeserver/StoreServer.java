// Stand-in for the theme store's servers (the API and the CDN that RequestManager's KikaApi and
// KikaWallpaperApi call). It ships a small data set: a few launcher themes in three categories,
// lockers, fonts, live wallpapers, wallpaper categories and their wallpapers, greetings and
// displacement wallpapers, each with a plain one-colour placeholder PNG (img/<key>.png). It
// answers, under {base}:
//   launchers/<key>, wallpapers/<key>, themes/<key>, lockers/<key>, fonts/<key>  -> {"data":{...}}
//   categories                              -> {"data":{"layout_list":[one section (type 4) per category
//                                              with its themes, then one (type 18) of category cards]}}
//   categories/<key>/themes?page=&size=     -> {"data":{"launcher_list":[that category's themes]}}
//   recommend?app_id=                       -> {"data":{"resource_list":[themes]}}
//   greetings                               -> {"data":{"items":[...]}}
//   displacement_wallpapers?secret=         -> {"data":{"displacement_wallpapers":[...],"version":1}}
//                                              (403 without a secret)
//   displacement/<id>/preview.zip, content.zip -> the wallpaper's zip, built here: image.png (its
//                                              colour, a lighter disc in the middle) and depth.png
//                                              (grey, white in the middle, black at the edges)
//   wallpaper/categories                    -> {"theme":[{"id":..,"key":..,"name":..,"img":..,"url":..}]}
//   wallpaper/categories/<id>?page=&size=   -> {"theme":[that category's wallpapers: key, name, img, thumb]}
// An unknown key answers 404 with {"errorCode":404,"errorMsg":...}. Start it, then set the Java
// property kika.store.base.url (RequestManager.BASE_URL_PROPERTY) to getBaseUrl().
package storeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StoreServer {
    /** key, title, colour of its section. */
    static final Object[][] CATEGORIES = {
            {"cute", "Cute", 0xF48FB1},
            {"dark", "Dark", 0x37474F},
            {"nature", "Nature", 0x66BB6A},
    };
    /** key, name, category key, package, placeholder colour. */
    static final Object[][] THEMES = {
            {"pink-bunny", "Pink Bunny", "cute", "com.store.theme.pinkbunny", 0xEC407A},
            {"candy-pop", "Candy Pop", "cute", "com.store.theme.candypop", 0xBA68C8},
            {"night-city", "Night City", "dark", "com.store.theme.nightcity", 0x263238},
            {"deep-space", "Deep Space", "dark", "com.store.theme.deepspace", 0x1A237E},
            {"black-gold", "Black Gold", "dark", "com.store.theme.blackgold", 0x3E2723},
            {"green-leaf", "Green Leaf", "nature", "com.store.theme.greenleaf", 0x43A047},
            {"ocean-blue", "Ocean Blue", "nature", "com.store.theme.oceanblue", 0x0288D1},
    };
    /** key, name, package, colour. */
    static final Object[][] LOCKERS = {
            {"slide-locker", "Slide Locker", "com.store.locker.slide", 0xFF7043},
            {"pin-locker", "Pin Locker", "com.store.locker.pin", 0x5C6BC0},
    };
    static final Object[][] FONTS = {
            {"round-font", "Round Font", "com.store.font.round", 0x8D6E63},
            {"hand-font", "Hand Font", "com.store.font.hand", 0x26A69A},
    };
    static final Object[][] WALLPAPERS = {
            {"rain-live", "Rain Live", "com.store.wallpaper.rain", 0x546E7A},
            {"fire-live", "Fire Live", "com.store.wallpaper.fire", 0xF4511E},
    };
    /** Displacement wallpapers: id, name, lock_type (0 free, 1 unlocked by a rewarded ad), colour. */
    static final Object[][] DISPLACEMENTS = {
            {"aurora-3d", "Aurora 3D", 0, 0x26A69A},
            {"lava-3d", "Lava 3D", 1, 0xE64A19},
    };
    /** id (as ThemeNameFormatter reads it), name, colour. */
    static final Object[][] WALLPAPER_CATEGORIES = {
            {"theme_abstract", "Abstract", 0x7E57C2},
            {"theme_animals", "Animals", 0xFFA726},
            {"theme_cars", "Cars", 0x78909C},
    };
    /** key, name, category id, colour: the wallpapers of each wallpaper category. */
    static final Object[][] CATEGORY_WALLPAPERS = {
            {"purple-waves", "Purple Waves", "theme_abstract", 0x9575CD},
            {"red-fox", "Red Fox", "theme_animals", 0xE65100},
            {"blue-whale", "Blue Whale", "theme_animals", 0x1565C0},
            {"old-car", "Old Car", "theme_cars", 0x8D6E63},
    };
    static final int DEFAULT_PAGE_SIZE = 20;

    private final HttpServer server;

    private StoreServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on 127.0.0.1 at the port (0 picks a free one). */
    public static StoreServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StoreServer ss = new StoreServer(http);
        http.createContext("/", ss::handle);
        http.start();
        return ss;
    }

    /** Base URL with trailing slash, as Retrofit needs. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/";
    }

    public void stop() {
        server.stop(0);
    }

    // ---- JSON building --------------------------------------------------------------------

    static String q(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\');
            sb.append(c);
        }
        return sb.append('"').toString();
    }

    static String obj(Object... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            if (i > 0) sb.append(',');
            Object v = kv[i + 1];
            sb.append(q((String) kv[i])).append(':')
                    .append(v instanceof String ? q((String) v) : String.valueOf(v));
        }
        return sb.append('}').toString();
    }

    /** A value obj() writes as it is (nested JSON), not as a string. */
    static StringBuilder raw(String json) {
        return new StringBuilder(json);
    }

    static String arr(List<String> items) {
        return "[" + String.join(",", items) + "]";
    }

    static String data(String json) {
        return "{\"data\":" + json + "}";
    }

    String img(String key) {
        return getBaseUrl() + "img/" + key + ".png";
    }

    static int indexOf(Object[][] table, String key) {
        for (int i = 0; i < table.length; i++) {
            if (table[i][0].equals(key)) return i;
        }
        return -1;
    }

    /** The launcher shape (Launcher, LauncherCategoryTheme, Recommend-like) of a theme row. */
    String launcherJson(Object[] t, String kind) {
        String key = (String) t[0];
        String pkg = (String) t[t.length - 2];
        return obj("key", key, "name", t[1], "description", t[1] + " " + kind + " for your phone",
                "icon", img(key), "img", img(key), "preview", img(key), "img_gif", img(key),
                "url", "market://details?id=" + pkg, "download_url", "market://details?id=" + pkg,
                "pkg_name", pkg);
    }

    String themeJson(Object[] t, int id) {
        String key = (String) t[0];
        String pkg = (String) t[3];
        return obj("id", id, "key", key, "name", t[1], "description", t[1] + " theme",
                "icon", img(key), "preview", img(key), "carousel_icon", img(key),
                "pkg_name", pkg, "download_url", "market://details?id=" + pkg,
                "url", "market://details?id=" + pkg, "size", "2.4M", "priority", THEMES.length - id,
                "start_num", 4.5,
                "author", raw(obj("id", 1, "key", "store-studio", "name", "Store Studio", "icon", img("store-studio"))));
    }

    String itemJson(Object[] row, int id, String kind) {
        String key = (String) row[0];
        String pkg = (String) row[2];
        return obj("id", id, "key", key, "name", row[1], "description", row[1] + " " + kind,
                "icon", img(key), "detail_icon", img(key), "preview", img(key),
                "pkg_name", pkg, "url", "market://details?id=" + pkg, "priority", 10 - id, "type", 1);
    }

    /** Reply for one request: status and body, or null body for 404 of unknown paths. */
    Object[] answer(String path, Map<String, String> query) {
        String[] p = path.replaceFirst("^/v1/", "").split("/");
        String what = p[0];
        if (p.length == 2 && !what.equals("img") && !what.equals("categories") && !what.equals("wallpaper")) {
            String key = p[1];
            switch (what) {
                case "launchers": {
                    int i = indexOf(THEMES, key);
                    if (i >= 0) return ok(data(launcherJson(THEMES[i], "theme")));
                    break;
                }
                case "themes": {
                    int i = indexOf(THEMES, key);
                    if (i >= 0) return ok(data(themeJson(THEMES[i], i + 1)));
                    break;
                }
                case "wallpapers": {
                    int i = indexOf(WALLPAPERS, key);
                    if (i >= 0) return ok(data(launcherJson(WALLPAPERS[i], "live wallpaper")));
                    break;
                }
                case "lockers": {
                    int i = indexOf(LOCKERS, key);
                    if (i >= 0) return ok(data(itemJson(LOCKERS[i], i + 1, "locker")));
                    break;
                }
                case "fonts": {
                    int i = indexOf(FONTS, key);
                    if (i >= 0) return ok(data(itemJson(FONTS[i], i + 1, "font")));
                    break;
                }
                default:
                    return null;
            }
            return notFound("No " + what + " with key " + key);
        }
        if (what.equals("categories") && p.length == 1) {
            List<String> sections = new ArrayList<>();
            for (Object[] c : CATEGORIES) {
                List<String> items = new ArrayList<>();
                for (int i = 0; i < THEMES.length; i++) {
                    if (THEMES[i][2].equals(c[0])) {
                        Object[] t = THEMES[i];
                        items.add(obj("id", String.valueOf(i + 1), "key", t[0], "name", t[1], "img", img((String) t[0]),
                                "pkg_name", t[3], "url", "market://details?id=" + t[3], "type", 1));
                    }
                }
                String section = obj("type", 4, "title", c[1], "key", c[0], "background", img((String) c[0]));
                sections.add(section.substring(0, section.length() - 1) + ",\"items\":" + arr(items) + "}");
            }
            // Last, the category cards (type 18): each opens its category, app://store/categories/<key>.
            List<String> categoryItems = new ArrayList<>();
            for (Object[] c : CATEGORIES) {
                categoryItems.add(obj("key", c[0], "name", c[1], "img", img((String) c[0]),
                        "url", "app://store/categories/" + c[0], "type", 18));
            }
            String groups = obj("type", 18, "title", "Categories", "key", "categories");
            sections.add(groups.substring(0, groups.length() - 1) + ",\"items\":" + arr(categoryItems) + "}");
            return ok(data("{\"name\":\"store\",\"layout_list\":" + arr(sections) + "}"));
        }
        if (what.equals("categories") && p.length == 3 && p[2].equals("themes")) {
            String cat = p[1];
            if (indexOf(CATEGORIES, cat) < 0) return notFound("No category " + cat);
            List<String> all = new ArrayList<>();
            for (Object[] t : THEMES) {
                if (t[2].equals(cat)) all.add(launcherJson(new Object[]{t[0], t[1], t[3], t[4]}, "theme"));
            }
            return ok(data("{\"launcher_list\":" + arr(page(all, query)) + "}"));
        }
        if (what.equals("recommend") && p.length == 1) {
            List<String> all = new ArrayList<>();
            for (Object[] t : THEMES) all.add(launcherJson(new Object[]{t[0], t[1], t[3], t[4]}, "theme"));
            return ok(data("{\"resource_list\":" + arr(page(all, query)) + "}"));
        }
        if (what.equals("greetings") && p.length == 1) {
            List<String> items = new ArrayList<>();
            for (int i = 0; i < CATEGORIES.length; i++) {
                Object[] c = CATEGORIES[i];
                // Field names as GreetingViewItem's mapper reads them; the redirect types (1 home,
                // 2-4 theme center pages, 5 games) take turns.
                items.add(obj("key", c[0], "img", img((String) c[0]), "priority", CATEGORIES.length - i,
                        "redirectType", i % 5 + 1, "redirectTarget", c[0]));
            }
            return ok(data("{\"items\":" + arr(items) + "}"));
        }
        if (what.equals("displacement_wallpapers") && p.length == 1) {
            String secret = query.get("secret");
            if (secret == null || secret.isEmpty()) {
                return new Object[]{403, obj("errorCode", 403, "errorMsg", "No secret")};
            }
            List<String> items = new ArrayList<>();
            for (int i = 0; i < DISPLACEMENTS.length; i++) {
                String key = (String) DISPLACEMENTS[i][0];
                String dir = getBaseUrl() + "displacement/" + key + "/";
                items.add(obj("id", key, "name", DISPLACEMENTS[i][1], "author", "Store Studio", "thumb", img(key),
                        "preview", dir + "preview.zip", "content", dir + "content.zip",
                        "download_count", 100 * (i + 1), "like_count", 10 * (i + 1), "lock_type", DISPLACEMENTS[i][2]));
            }
            return ok(data("{\"displacement_wallpapers\":" + arr(items) + ",\"version\":1}"));
        }
        if (what.equals("wallpaper") && p.length == 2 && p[1].equals("categories")) {
            List<String> items = new ArrayList<>();
            for (Object[] c : WALLPAPER_CATEGORIES) {
                String id = (String) c[0];
                items.add(obj("id", id, "key", id, "name", c[1], "img", img(id), "url", img(id)));
            }
            return ok("{\"theme\":" + arr(page(items, query)) + "}");
        }
        if (what.equals("wallpaper") && p.length == 3 && p[1].equals("categories")) {
            if (indexOf(WALLPAPER_CATEGORIES, p[2]) < 0) return notFound("No wallpaper category " + p[2]);
            List<String> items = new ArrayList<>();
            for (Object[] w : CATEGORY_WALLPAPERS) {
                String key = (String) w[0];
                if (w[2].equals(p[2])) items.add(obj("key", key, "name", w[1], "img", img(key), "thumb", img(key)));
            }
            return ok("{\"theme\":" + arr(page(items, query)) + "}");
        }
        return null;
    }

    /** page is 1-based (default 1), size defaults to DEFAULT_PAGE_SIZE. */
    static List<String> page(List<String> all, Map<String, String> query) {
        int page = parse(query.get("page"), 1);
        int size = parse(query.get("size"), DEFAULT_PAGE_SIZE);
        int from = Math.max(0, (page - 1) * size);
        if (from >= all.size() || size <= 0) return new ArrayList<>();
        return all.subList(from, Math.min(all.size(), from + size));
    }

    static int parse(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static Object[] ok(String json) {
        return new Object[]{200, json};
    }

    static Object[] notFound(String msg) {
        return new Object[]{404, obj("errorCode", 404, "errorMsg", msg)};
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) return map;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** The colour of a placeholder image: the item's own colour, else grey. */
    static int colourOf(String key) {
        for (Object[][] table : new Object[][][]{THEMES, LOCKERS, FONTS, WALLPAPERS, CATEGORIES, DISPLACEMENTS,
                WALLPAPER_CATEGORIES, CATEGORY_WALLPAPERS}) {
            int i = indexOf(table, key);
            if (i >= 0) return (Integer) table[i][table[i].length - 1];
        }
        return 0x9E9E9E;
    }

    /** A 96x160 PNG of one colour (the placeholder preview). */
    static byte[] png(int rgb) {
        try {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(96, 160, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 96; x++) for (int y = 0; y < 160; y++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A displacement wallpaper zip: image.png of the colour with a lighter disc in the middle,
     * and depth.png, white in the middle fading to black at the edges; w x h pixels.
     */
    static byte[] displacementZip(int rgb, int w, int h) {
        try {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.image.BufferedImage depth = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
            int lighter = ((((rgb >> 16) & 0xFF) + 255) / 2 << 16) | ((((rgb >> 8) & 0xFF) + 255) / 2 << 8)
                    | (((rgb & 0xFF) + 255) / 2);
            double maxR = Math.hypot(w / 2.0, h / 2.0);
            for (int x = 0; x < w; x++) {
                for (int y = 0; y < h; y++) {
                    double r = Math.hypot(x - w / 2.0, y - h / 2.0);
                    image.setRGB(x, y, r < Math.min(w, h) / 4.0 ? lighter : rgb);
                    int g = (int) Math.round(255 * (1 - r / maxR));
                    depth.setRGB(x, y, (g << 16) | (g << 8) | g);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
                for (Object[] part : new Object[][]{{"image.png", image}, {"depth.png", depth}}) {
                    zip.putNextEntry(new java.util.zip.ZipEntry((String) part[0]));
                    javax.imageio.ImageIO.write((java.awt.image.BufferedImage) part[1], "png", zip);
                    zip.closeEntry();
                }
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status;
        byte[] body;
        String type = "application/json";
        String[] dz = path.startsWith("/v1/displacement/") ? path.substring("/v1/displacement/".length()).split("/") : null;
        if (path.startsWith("/v1/img/") && path.endsWith(".png")) {
            status = 200;
            body = png(colourOf(path.substring("/v1/img/".length(), path.length() - 4)));
            type = "image/png";
        } else if (dz != null && dz.length == 2 && indexOf(DISPLACEMENTS, dz[0]) >= 0
                && (dz[1].equals("preview.zip") || dz[1].equals("content.zip"))) {
            status = 200;
            boolean content = dz[1].equals("content.zip");
            body = displacementZip(colourOf(dz[0]), content ? 360 : 90, content ? 640 : 160);
            type = "application/zip";
        } else {
            Object[] reply = answer(path, query(exchange.getRequestURI().getRawQuery()));
            if (reply == null) {
                reply = notFound("No such endpoint " + path);
            }
            status = (Integer) reply[0];
            body = ((String) reply[1]).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
