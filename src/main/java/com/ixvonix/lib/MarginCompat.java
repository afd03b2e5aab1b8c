/*
 * Lets callers read and write relative margins and layout direction on MarginLayoutParams at every
 * API level. On API 17 (JELLY_BEAN_MR1) and above each method calls the platform method; below it,
 * start maps to leftMargin and end to rightMargin, direction reads as 0 (LTR), margins report as
 * not relative, and the two direction setters do nothing. Setting a start margin and then reading
 * it back gives the same value on both paths.
 */
package com.ixvonix.lib;

import android.os.Build;
import android.view.ViewGroup;

public final class MarginCompat {

    public static void setMarginStartCompat(ViewGroup.MarginLayoutParams lp, int marginStart) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            lp.setMarginStart(marginStart);
        } else {
            // Below API 17 start always means left, as in a left-to-right layout.
            lp.leftMargin = marginStart;
        }

    }

    public static void setMarginEndCompat(ViewGroup.MarginLayoutParams lp, int marginEnd) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            lp.setMarginEnd(marginEnd);
        } else {
            lp.rightMargin = marginEnd;
        }
    }

    public static int getMarginStartCompat(ViewGroup.MarginLayoutParams lp) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? lp.getMarginStart() : lp.leftMargin;
    }

    public static int getMarginEndCompat(ViewGroup.MarginLayoutParams lp) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? lp.getMarginEnd() : lp.rightMargin;
    }

    public static int getLayoutDirectionCompat(ViewGroup.MarginLayoutParams lp) {
        // Default of 0 (LTR) is returned for any direction value other than 0 or 1.
        int compatDirection = 0;
        int direction;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            direction = lp.getLayoutDirection();
        } else {
            direction = 0;
        }
        // Only LTR (0) and RTL (1) are passed through; anything else falls back to 0
        if (direction == 0 || direction == 1) {
            compatDirection = direction;
        }

        return compatDirection;
    }

    public static boolean isMarginRelativeCompat(ViewGroup.MarginLayoutParams lp) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return lp.isMarginRelative();
        }
        return false;
    }

    public static void setLayoutDirectionCompat(ViewGroup.MarginLayoutParams lp, int layoutDirection) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Below API 17 there is no layout direction to store, so the call has no effect.
            lp.setLayoutDirection(layoutDirection);
        }

    }

    public static void resolveLayoutDirectionCompat(ViewGroup.MarginLayoutParams lp, int layoutDirection) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Only asks the platform to resolve on API 17 and above; older levels keep the plain
            // left and right margins.
            lp.resolveLayoutDirection(layoutDirection);
        }

    }
}
