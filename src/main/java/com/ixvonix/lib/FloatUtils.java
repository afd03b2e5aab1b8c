package com.ixvonix.lib;

/** Float comparison with a small tolerance. */
public final class FloatUtils {
    public static final float EPSILON = 1e-6f;

    private FloatUtils() {
    }

    /** True when a and b differ by less than EPSILON. */
    public static boolean isEqual(float a, float b) {
        return Math.abs(a - b) < EPSILON;
    }
}
