package com.ixvonix.lib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Asks the search engine's suggestion service for a query on a background thread and fills the
 * returned Suggestions on the main thread. A blank query gets no request and no rows.
 */
public class SuggestionsProvider {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Suggestions getSuggestions(String query, DataSource source) {
        final Suggestions suggestions = new Suggestions(query, source);
        if (TextUtils.getTrimmedLength(suggestions.getQuery()) == 0 || source == null) {
            suggestions.setResults(new ArrayList<String>());
            return suggestions;
        }
        final String url = source.getSuggestUrl(suggestions.getQuery());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final List<String> words = fetch(url);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        suggestions.setResults(words);
                    }
                });
            }
        });
        return suggestions;
    }

    /** Reads ["query",["word",...]]; any failure gives no rows. */
    static List<String> fetch(String url) {
        List<String> words = new ArrayList<>();
        try {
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
                words.addAll(parse(new String(out.toByteArray(), StandardCharsets.UTF_8)));
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Logger.warn("SuggestionsProvider", "suggestions failed: " + e);
        }
        return words;
    }

    static List<String> parse(String body) throws org.json.JSONException {
        List<String> words = new ArrayList<>();
        JSONArray array = new JSONArray(body).getJSONArray(1);
        for (int i = 0; i < array.length(); i++) {
            words.add(array.getString(i));
        }
        return words;
    }
}
