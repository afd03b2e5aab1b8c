/*
 * Quadratic ease-out: with t/d = 0.5, begin 0 and change 100, ease returns 75.
 */
package com.ixvonix.lib;

public class QuadraticEaseOut extends EasingEvaluator {
    public QuadraticEaseOut(float total) {
        super(total);
    }

    @Override
    public Float ease(float t, float b, float c, float d) {
        return -c * (t/d) * (t/d - 2) + b;
    }
}
