package com.ixvonix.lib;

import android.content.Context;

/**
 * What the tool screens (boost, cleaner, cooler, battery and their guides) show of the host app:
 * its icon and its name, read from the application's own info.
 */
public class MCConfig {

    public static int getAppIconRes() {
        Context context = AppContextHolder2.getContext();
        return context == null ? 0 : context.getApplicationInfo().icon;
    }

    public static String getAppName() {
        Context context = AppContextHolder2.getContext();
        return context == null ? "" : context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
