/*
 * Keeps one click timestamp per id in a private SharedPreferences file. recordClick writes the
 * current time, and isRecommendDue becomes true once more than a day has passed or when no click
 * was stored (time 0). An empty id reads as 0, is never due and is not recorded.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

/**
 * SharedPreferences based record of the time the user last clicked an item
 * in the recommend panel.
 */

public class RecommendClickStore
{

    public static final String PREFS_NAME = "com.android.launcher3.prefs.recommend.click.record";

    public static SharedPreferences getPrefs()
    {
        return AppContextHolder.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static long getLastClickTime(String id)
    {
        if (TextUtils.isEmpty(id)) return 0;
        return getPrefs().getLong(id, 0);
    }

    public static final long ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1);

    public static boolean isRecommendDue(String id)
    {
        if (TextUtils.isEmpty(id)) return false;
        // Example: with a click at time T, the id is not due at T + 86,400,000 ms and is due one
        // millisecond later.
        return System.currentTimeMillis() - getLastClickTime(id) > ONE_DAY_MILLIS;
    }

    public static void recordClick(String id)
    {
        if (TextUtils.isEmpty(id)) return;
        getPrefs().edit().putLong(id, System.currentTimeMillis()).apply();
    }

}
