/*
 * Holds the float special values in public static fields and returns each through an instance
 * getter on the single INSTANCE.
 */
package com.ixvonix.lib;

public final class ExtremeValues {
    public static final ExtremeValues INSTANCE;
    public static float maxValue;
    public static float minValue;
    public static float negativeInfinity;
    public static float notANumber;
    public static float positiveInfinity;

    static {
        // Float.MIN_VALUE is the smallest positive float, about 1.4e-45, not the most negative
        // one; the lowest finite float is -maxValue.
        minValue = Float.MIN_VALUE;
        maxValue = Float.MAX_VALUE;
        positiveInfinity = Float.POSITIVE_INFINITY;
        negativeInfinity = Float.NEGATIVE_INFINITY;
        // NaN is not equal to itself, so test a value with Float.isNaN rather than comparing it
        // with notANumber.
        notANumber = Float.NaN;
        INSTANCE = new ExtremeValues();
        minValue = Float.MIN_VALUE;
        maxValue = Float.MAX_VALUE;
        positiveInfinity = Float.POSITIVE_INFINITY;
        negativeInfinity = Float.NEGATIVE_INFINITY;
        notANumber = Float.NaN;
    }

    public final float getNotANumber() {
        return notANumber;
    }

    public final float getPositiveInfinity() {
        return positiveInfinity;
    }

    public final float getNegativeInfinity() {
        return negativeInfinity;
    }

    public final float getMinValue() {
        return minValue;
    }

    public final float getMaxValue() {
        return maxValue;
    }
}
