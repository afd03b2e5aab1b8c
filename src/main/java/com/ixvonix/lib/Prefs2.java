package com.ixvonix.lib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The tools' own preferences (last boost, clean, cooling and battery times; the temperature unit),
 * kept in one shared preferences file of the application.
 */
public class Prefs2 {

    public static final String NAME = "mc_prefs";
    private static Prefs2 instance;

    private final SharedPreferences preferences;

    private Prefs2(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized Prefs2 getInstance() {
        if (instance == null) {
            instance = new Prefs2(AppContextHolder2.getContext());
        }
        return instance;
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long def) {
        return preferences.getLong(key, def);
    }

    public int getInt(String key, int def) {
        return preferences.getInt(key, def);
    }
}
