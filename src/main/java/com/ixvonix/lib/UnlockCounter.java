package com.ixvonix.lib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * How many times each locked app was unlocked (value first, package last).
 */
public final class UnlockCounter {

    public static final String PREFS_NAME = "app_lock_unlock_count";

    private UnlockCounter() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getCount(Context context, int defValue, String packageName) {
        return prefs(context).getInt(packageName, defValue);
    }

    public static void setCount(Context context, int count, String packageName) {
        prefs(context).edit().putInt(packageName, count).apply();
    }
}
