package com.ixvonix.lib;

import android.util.DisplayMetrics;
import android.util.TypedValue;

/** Small device helpers. */
public final class BuildFlags {
    /** The notification cleaner is on where the system has notification listeners (API 18 up). */
    public static final boolean enabled = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2;

    private BuildFlags() {
    }

    /** A dp value in whole pixels for the given metrics: 4 at density 2.0 gives 8. */
    public static int convertDimension(float dp, DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }
}
