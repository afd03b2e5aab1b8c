/*
 * Float interval whose lower bound is excluded and whose upper bound is included.
 */
package com.ixvonix.lib;

/**
 * 数值的范围
 */

public final class FloatRange {
    public float min, max;

    public FloatRange(float min, float max) {
        this.min = min;
        this.max = max;
    }

    /**
     * x 在 (min, max] 范围内
     */
    public boolean contains(float x) {
        // Example with (0, 10): 0 is neither contained nor below min, while 10 is contained and
        // not above max.
        if (x > min && x <= max) return true;
        else return false;
    }

    /**
     * x 小于最小值
     */
    public boolean isBelowMin(float x) {
        if (x < min)
            return true;
        else
            return false;
    }

    /**
     * x 大于最大值
     */
    public boolean isAboveMax(float x) {
        if (x > max)
            return true;
        else
            return false;
    }
}
