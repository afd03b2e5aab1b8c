package com.ixvonix.lib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The call-theme preferences ("incall_prefs"). The default value comes before the key, as the
 * callers pass them.
 */
public final class PrefUtils {
    public static final String NAME = "incall_prefs";

    private PrefUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, int def, String key) {
        return prefs(context).getInt(key, def);
    }

    public static void putInt(Context context, int value, String key) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, boolean def, String key) {
        return prefs(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, boolean value, String key) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String def, String key) {
        return prefs(context).getString(key, def);
    }

    public static void putString(Context context, String value, String key) {
        prefs(context).edit().putString(key, value).apply();
    }
}
