/*
 * Singleton holding on/off switches for search features, stored in the SharedPreferences returned
 * by BuildFlags.getPreferences. The constructor loads every preference key from the application's
 * string resources into static fields, so those fields stay null until an instance has been built.
 * Each getter returns true when its key has never been written, and each setter writes through
 * apply. Turning trending words on also asks SearchDataManager to refresh.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.android.launcher3.LauncherApplication;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

public class SearchPreferences {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    public static SearchPreferences sSearchPreferences;
    public static String SEARCH_BAR_ON;
    public static String TRENDING_WORDS_ON;
    public static String SEARCH_HISTORY_ON;
    public static String SEARCH_SUGGESTIONS_ON;
    public static String APP_SEARCH_ON;
    public static String RECOMMEND_FOR_YOU_ON;
    public static String ONLINE_GAME_ON;
    public static String TOP_SITES_ON;

    /**
     * Synchronized so that concurrent first calls through this method create a single instance.
     */
    public static synchronized SearchPreferences getInstance() {
        if (sSearchPreferences == null) {
            sSearchPreferences = new SearchPreferences();
        }
        return sSearchPreferences;
    }

    public SearchPreferences() {
        // Keys come from the application's resources, so they do not depend on which Context is
        // later passed to the getters and setters.
        Context context = LauncherApplication.getInstance();
        Resources resources = context.getResources();
        // Each assignment overwrites the shared static key, so every construction reloads the same
        // values.
        SEARCH_BAR_ON = resources.getString(R.string.pref_key_search_bar_on);
        TRENDING_WORDS_ON = resources.getString(R.string.pref_key_trending_words_on);
        SEARCH_HISTORY_ON = resources.getString(R.string.pref_key_search_history_on);
        SEARCH_SUGGESTIONS_ON = resources.getString(R.string.pref_key_search_suggestions_on);
        APP_SEARCH_ON = resources.getString(R.string.pref_key_app_search_on);
        RECOMMEND_FOR_YOU_ON = resources.getString(R.string.pref_key_recommend_for_you_on);
        ONLINE_GAME_ON = resources.getString(R.string.pref_key_online_game_on);
        TOP_SITES_ON = resources.getString(R.string.pref_key_top_sites_on);
    }

    /**
     * A key that was never written reads as true, so every feature starts switched on.
     */
    private boolean getBooleanPref(@NonNull Context context, @NonNull String prefKey) {
        final SharedPreferences sharedPreferences = BuildFlags.getPreferences(context);
        return sharedPreferences.getBoolean(prefKey, true);
    }

    private void putBooleanPref(@NonNull Context context, @NonNull String prefKey, boolean newValue) {
        final SharedPreferences sharedPreferences = BuildFlags.getPreferences(context);
        // apply writes to disk in the background; the new value is visible to later reads of the
        // same preferences straight away.
        sharedPreferences.edit().putBoolean(prefKey, newValue).apply();
    }

    /**
     * Each is/set pair reads and writes one key through the two helpers above.
     */
    public boolean isSearchBarOn(@NonNull Context context) {
        return this.getBooleanPref(context, SEARCH_BAR_ON);
    }

    public void setSearchBarOn(@NonNull Context context, boolean newValue) {
        this.putBooleanPref(context, SEARCH_BAR_ON, newValue);
    }

    public boolean isTrendingWordsOn(@NonNull Context context) {
        return this.getBooleanPref(context, TRENDING_WORDS_ON);
    }

    public void setTrendingWordsOn(@NonNull Context context, boolean newValue) {
        this.putBooleanPref(context, TRENDING_WORDS_ON, newValue);
        // Only switching on triggers a refresh; switching off just stores the flag.
        if (newValue) {
            SearchDataManager.getInstance().refresh();
        }
    }

    public boolean isSearchHistoryOn(@NonNull Context context) {
        return this.getBooleanPref(context, SEARCH_HISTORY_ON);
    }

    public void setSearchHistoryOn(@NonNull Context context, boolean newValue) {
        this.putBooleanPref(context, SEARCH_HISTORY_ON, newValue);
    }

    public boolean isSearchSuggestionsOn(@NonNull Context context) {
        return this.getBooleanPref(context, SEARCH_SUGGESTIONS_ON);
    }

    public void setSearchSuggestionsOn(@NonNull Context context, boolean newValue) {
        this.putBooleanPref(context, SEARCH_SUGGESTIONS_ON, newValue);
    }

    public boolean isAppSearchOn(@NonNull Context context) {
        return this.getBooleanPref(context, APP_SEARCH_ON);
    }

    public void setAppSearchOn(@NonNull Context context, boolean newValue) {
        this.putBooleanPref(context, APP_SEARCH_ON, newValue);
    }

    public boolean isRecommendForYouOn(@NonNull Context context) {
        return this.getBooleanPref(context, RECOMMEND_FOR_YOU_ON);
    }

    public void setRecommendForYouOn(@NonNull Context context, boolean newValue) {
        this.putBooleanPref(context, RECOMMEND_FOR_YOU_ON, newValue);
    }

    public boolean isOnlineGameOn(@NonNull Context context) {
        return this.getBooleanPref(context, ONLINE_GAME_ON);
    }

    public void setOnlineGameOn(@NonNull Context context, boolean newValue) {
        this.putBooleanPref(context, ONLINE_GAME_ON, newValue);
    }

    public boolean isTopSitesOn(@NonNull Context context) {
        return this.getBooleanPref(context, TOP_SITES_ON);
    }

    public void setTopSitesOn(@NonNull Context context, boolean newValue) {
        this.putBooleanPref(context, TOP_SITES_ON, newValue);
    }
}
