package com.ixvonix.lib;

import android.os.Handler;
import android.os.Looper;

import com.android.launcher3.LauncherApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The search engine the search screen uses and today's trending words. refresh() loads the words
 * from the trending service on a background thread (when the trending-words switch is on); the
 * desktop search bar hears of new words through TrendingWordManager.
 */
public class SearchDataManager {
    private static SearchDataManager instance;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final List<SearchSourceListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TrendingSearchProvider trendingSource = new TrendingSearchSource();
    private DataSource searchSource = DataSource.GOOGLE;
    private volatile String[] trendingWords = new String[0];

    public static synchronized SearchDataManager getInstance() {
        if (instance == null) {
            instance = new SearchDataManager();
        }
        return instance;
    }

    public DataSource getSearchSource() {
        return searchSource;
    }

    public void setSearchSource(DataSource source) {
        if (source == null || source == searchSource) {
            return;
        }
        searchSource = source;
        for (SearchSourceListener listener : listeners) {
            listener.onSourceChanged();
        }
    }

    /** A copy of the trending words last loaded (empty before the first load). */
    public String[] getTrendingWords() {
        return trendingWords.clone();
    }

    /** Loads the trending words again unless the trending-words switch is off. */
    public void refresh() {
        if (!SearchPreferences.getInstance().isTrendingWordsOn(LauncherApplication.getInstance())) {
            return;
        }
        final String url = trendingSource.getTrendsUrl();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final List<String> words = load(url);
                if (words == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setTrendingWords(words);
                    }
                });
            }
        });
    }

    void setTrendingWords(List<String> words) {
        trendingWords = words.toArray(new String[0]);
        TrendingWordManager.getInstance().onWordsChanged();
    }

    private List<String> load(String url) {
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
                return new ArrayList<>(trendingSource.parseTrendingSearches(
                        new String(out.toByteArray(), StandardCharsets.UTF_8)));
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Logger.warn("SearchDataManager", "trending words failed: " + e);
            return null;
        }
    }

    public void registerListener(SearchSourceListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(SearchSourceListener listener) {
        listeners.remove(listener);
    }

    public interface SearchSourceListener {
        void onSourceChanged();
    }
}
