package com.ixvonix.lib;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.launcher3.LauncherApplication;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The past search queries, newest first, kept in the app's preferences. A query searched again
 * moves to the top; at most MAX_SIZE are kept. Listeners hear of every change.
 */
public class SearchHistoryManager {
    static final String PREF_KEY = "pref_search_history";
    static final int MAX_SIZE = 20;

    private static SearchHistoryManager instance;

    private final List<HistoryChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final List<String> history = new ArrayList<>();

    public static synchronized SearchHistoryManager getInstance() {
        if (instance == null) {
            instance = new SearchHistoryManager();
        }
        return instance;
    }

    private SearchHistoryManager() {
        String json = prefs().getString(PREF_KEY, null);
        if (json != null) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    history.add(array.getString(i));
                }
            } catch (JSONException e) {
                Logger.warn("SearchHistoryManager", "bad history: " + e);
            }
        }
    }

    private static SharedPreferences prefs() {
        return BuildFlags.getPreferences(LauncherApplication.getInstance());
    }

    public synchronized List<String> getHistory() {
        return new ArrayList<>(history);
    }

    public void addHistory(String query) {
        if (query == null || TextUtils.getTrimmedLength(query) == 0) {
            return;
        }
        String word = query.trim();
        synchronized (this) {
            history.remove(word);
            history.add(0, word);
            while (history.size() > MAX_SIZE) {
                history.remove(history.size() - 1);
            }
            save();
        }
        notifyListeners();
    }

    public void clearHistory() {
        synchronized (this) {
            history.clear();
            save();
        }
        notifyListeners();
    }

    private void save() {
        prefs().edit().putString(PREF_KEY, new JSONArray(history).toString()).apply();
    }

    private void notifyListeners() {
        for (HistoryChangeListener listener : listeners) {
            listener.onHistoryChanged();
        }
    }

    public void registerListener(HistoryChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(HistoryChangeListener listener) {
        listeners.remove(listener);
    }

    public interface HistoryChangeListener {
        void onHistoryChanged();
    }
}
