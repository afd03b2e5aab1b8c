package com.ixvonix.lib;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.launcher3.search.models.TopSiteItem;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Loads the popular sites for the device's country from the search service
 * ({base}topsites?geo=CC, a JSON array of {"title","url"}) on a background thread; the callback
 * runs on the main thread. TopSitesManager adds the built-in sites after them.
 */
public final class TopSitesLoader {
    public static final Companion Companion = new Companion();

    private TopSitesLoader() {
    }

    public static final class Companion {
        public void loadTopSites(@NonNull final Context context, @NonNull final LoadCallback callback) {
            final String country = context.getResources().getConfiguration().locale.getCountry();
            final String url = DataSource.getBaseUrl() + "topsites?geo="
                    + Uri.encode(country.isEmpty() ? "US" : country.toUpperCase(Locale.ROOT));
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final List<TopSiteItem> sites = parse(read(url));
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onLoaded(sites);
                            }
                        });
                    } catch (final Exception e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(e);
                            }
                        });
                    }
                }
            }, "TopSitesLoader").start();
        }

        static String read(String url) throws java.io.IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                connection.disconnect();
            }
        }

        static List<TopSiteItem> parse(String body) throws org.json.JSONException {
            JSONArray array = new JSONArray(body);
            List<TopSiteItem> sites = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject site = array.getJSONObject(i);
                sites.add(new TopSiteItem(i, site.getString("title"), site.getString("url"), R.drawable.ic_top_site));
            }
            return sites;
        }

        public interface LoadCallback {
            void onLoaded(@Nullable List<TopSiteItem> list);

            void onError(@NonNull Throwable error);
        }
    }
}
