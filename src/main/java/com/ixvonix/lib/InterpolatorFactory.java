/*
 * Creates animation interpolators from Bezier control points or a Path. It uses PathInterpolator
 * on API level 21 and above and gf below it, passing the same arguments either way, so callers get
 * an Interpolator regardless of platform level.
 */
package com.ixvonix.lib;

import android.graphics.Path;
import android.os.Build;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public final class InterpolatorFactory
{
    public static Interpolator createBezier(final float controlX, final float controlY) {
        if (Build.VERSION.SDK_INT >= 21) {
            return new PathInterpolator(controlX, controlY);
        }
        return new gf(controlX, controlY);
    }
    
    public static Interpolator createCubicBezier(final float controlX1, final float controlY1, final float controlX2, final float controlY2) {
        if (Build.VERSION.SDK_INT >= 21) {
            return new PathInterpolator(controlX1, controlY1, controlX2, controlY2);
        }
        return new gf(controlX1, controlY1, controlX2, controlY2);
    }
    
    public static Interpolator createBezierFromPath(final Path path) {
        if (Build.VERSION.SDK_INT >= 21) {
            return new PathInterpolator(path);
        }
        return new gf(path);
    }
}
