package com.ixvonix.lib;

import android.graphics.drawable.Drawable;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

/**
 * Styles a full-screen window: an optional background and, by the bits of flags, a translucent
 * status bar (1) and navigation bar (2), so the content draws behind them.
 */
public class WindowStyler {
    public static final int TRANSLUCENT_STATUS = 1;
    public static final int TRANSLUCENT_NAVIGATION = 2;

    public static void setup(Window window, @Nullable Drawable background, int flags) {
        if (background != null) {
            window.setBackgroundDrawable(background);
        }
        if ((flags & TRANSLUCENT_STATUS) != 0) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if ((flags & TRANSLUCENT_NAVIGATION) != 0) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
}
