package com.obtetix.lib.cw.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/** Screen size and the draw-over-other-apps permission the clean window needs. */
public final class CWUiUtils {
    private CWUiUtils() {
    }

    /** Whether the window may be drawn over other apps (always before API 23). */
    public static boolean canDrawOverlays(Context context) {
        if (context == null) {
            return false;
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
