package com.ixvonix.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** The app's shared preference file (the one its settings screens write). */
public final class PreferenceHelper {
    /** Whether the notification cleaner can run here: notification listeners exist from API 18. */
    public static boolean notificationSupported = android.os.Build.VERSION.SDK_INT >= 18;

    private PreferenceHelper() {
    }

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /** Closes the cursor if there is one. */
    public static void closeCursor(android.database.Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }
}
