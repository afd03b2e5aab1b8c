package com.ixvonix.lib;

import com.android.launcher3.LauncherApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The trending word the desktop search bar shows. Each new load of trending words moves on to the
 * next word; with the trending-words switch off there is no word.
 */
public class TrendingWordManager {
    private static TrendingWordManager instance;

    private final List<TrendingWordListener> listeners = new CopyOnWriteArrayList<>();
    private int index = -1;

    public static synchronized TrendingWordManager getInstance() {
        if (instance == null) {
            instance = new TrendingWordManager();
        }
        return instance;
    }

    /** The word to show, or "" when there is none. */
    public String getCurrentWord() {
        if (!SearchPreferences.getInstance().isTrendingWordsOn(LauncherApplication.getInstance())) {
            return "";
        }
        String[] words = SearchDataManager.getInstance().getTrendingWords();
        if (words.length == 0 || index < 0) {
            return "";
        }
        return words[index % words.length];
    }

    /** Called when new trending words arrive: moves to the next word and tells the listeners. */
    public void onWordsChanged() {
        index++;
        for (TrendingWordListener listener : listeners) {
            listener.onTrendingWordChanged();
        }
    }

    public void addListener(TrendingWordListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(TrendingWordListener listener) {
        listeners.remove(listener);
    }

    public interface TrendingWordListener {
        void onTrendingWordChanged();
    }
}
