/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads is not served): a banner size in dp.
 * As in the SDK, negative values mean "full width" (-1), "automatic height" (-2) and fluid
 * (-3 x -4); the stand-in's banner placeholder is sized from it.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    static final int FULL_WIDTH = -1;
    static final int AUTO_HEIGHT = -2;

    public static final AdSize BANNER = new AdSize(320, 50, "320x50_mb");
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250, "300x250_as");
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, AUTO_HEIGHT, "smart_banner");
    public static final AdSize FLUID = new AdSize(-3, -4, "fluid");

    final int width;
    final int height;
    private final String name;

    private AdSize(int width, int height, String name) {
        this.width = width;
        this.height = height;
        this.name = name;
    }

    /** An anchored adaptive banner of the given width: 50 to 90 dp high, in the 320x50 ratio. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        int height = Math.max(50, Math.min(90, Math.round(width * 50f / 320f)));
        return new AdSize(width, height, width + "x" + height + "_as");
    }

    @Override
    public String toString() {
        return name;
    }
}
