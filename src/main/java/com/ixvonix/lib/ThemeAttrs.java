/*
 * Reads single theme attributes from a Context by resolving a one-element attribute array; each
 * helper recycles its TypedArray before returning. It also fills a ColorMatrix that scales
 * channels by a given color.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.drawable.Drawable;

public class ThemeAttrs {
    public static int getColorAttr(Context context, int attr) {
        TypedArray a = context.obtainStyledAttributes(new int[] { attr });
        // Returns 0, which is fully transparent, when the theme does not set the attribute.
        int color = a.getColor(0, 0);
        a.recycle();
        return color;
    }

    public static Drawable getDrawableAttr(Context context, int attr) {
        TypedArray a = context.obtainStyledAttributes(new int[] { attr });
        // May be null when the attribute does not resolve to a drawable.
        Drawable drawable = a.getDrawable(0);
        a.recycle();
        return drawable;
    }

    public static boolean getBooleanAttr(Context context, int attr) {
        TypedArray a = context.obtainStyledAttributes(new int[] { attr });
        boolean booleanAttr = a.getBoolean(0, false);
        a.recycle();
        return booleanAttr;
    }

    public static int getAlphaAttr(Context context, int attr) {
        TypedArray a = context.obtainStyledAttributes(new int[] { attr });
        float alpha = a.getFloat(0, 0);
        a.recycle();
        // Maps a 0–1 float to 0–255 with rounding: 0.5 gives 127.5 + 0.5 = 128, and an unset
        // attribute gives 0.
        return (int) (alpha * 255 + 0.5f);
    }

    public static int getAccentColor(Context context) {
        return getColorAttr(context, android.R.attr.colorAccent);
    }

    /**
     * Each channel of color becomes a multiplier, so red 255 keeps red whole and 128 scales it by
     * about 0.5; setScale replaces the matrix's earlier contents.
     */
    public static void applyColorScale(int color, ColorMatrix matrix) {
        matrix.setScale(Color.red(color) / 255f,
                Color.green(color) / 255f,
                Color.blue(color) / 255f,
                Color.alpha(color) / 255f);
    }
}
