/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads is not served): base of the
 * app-install and content native ads, and the ad image type. The stand-in's images are solid
 * colours (ColorDrawable) with no URI, since nothing is downloaded.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class NativeAd {

    /** Colour of the main image of every placeholder ad. */
    static final int IMAGE_COLOR = 0xFF90A4AE;
    /** Colour of the icon (app-install and unified ads) or logo (content ads). */
    static final int ICON_COLOR = 0xFFFF7043;

    NativeAd() {
    }

    /** The image a MediaView shows for this ad, or null once destroyed. */
    abstract Image mainImage();

    static Image solidImage(int color) {
        final Drawable drawable = new ColorDrawable(color);
        return new Image() {
            @Override
            public Drawable getDrawable() {
                return drawable;
            }

            @Override
            public Uri getUri() {
                return null;
            }
        };
    }

    public abstract static class Image {

        public abstract Drawable getDrawable();

        /** Always null in the stand-in: the drawable is made locally, not downloaded. */
        public abstract Uri getUri();
    }
}
