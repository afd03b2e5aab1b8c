/*
 * Lists the blend modes for combining drawn source pixels with destination pixels. The constants
 * from COLOR_DODGE onward are annotated as needing Android Q (API 29) or newer.
 */
package com.ixvonix.lib;

import androidx.annotation.RequiresApi;

import android.os.Build;

public enum BlendMode {
    CLEAR,
    SRC,
    DST,
    SRC_OVER,
    DST_OVER,
    SRC_IN,
    DST_IN,
    SRC_OUT,
    DST_OUT,
    SRC_ATOP,
    DST_ATOP,
    XOR,
    PLUS,
    MODULATE,
    SCREEN,
    OVERLAY,
    DARKEN,
    LIGHTEN,
    /**
     * Lint flags uses of these Q-only constants unless the caller checks the platform level first.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    COLOR_DODGE,
    @RequiresApi(Build.VERSION_CODES.Q)
    COLOR_BURN,
    @RequiresApi(Build.VERSION_CODES.Q)
    HARD_LIGHT,
    @RequiresApi(Build.VERSION_CODES.Q)
    SOFT_LIGHT,
    @RequiresApi(Build.VERSION_CODES.Q)
    DIFFERENCE,
    @RequiresApi(Build.VERSION_CODES.Q)
    EXCLUSION,
    @RequiresApi(Build.VERSION_CODES.Q)
    MULTIPLY,
    @RequiresApi(Build.VERSION_CODES.Q)
    HUE,
    @RequiresApi(Build.VERSION_CODES.Q)
    SATURATION,
    @RequiresApi(Build.VERSION_CODES.Q)
    COLOR,
    @RequiresApi(Build.VERSION_CODES.Q)
    LUMINOSITY,
}
