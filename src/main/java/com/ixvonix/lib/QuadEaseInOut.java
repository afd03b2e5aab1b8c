/*
 * Quadratic ease-in-out: speeds up over the first half of the duration and slows down over the
 * second half.
 */
package com.ixvonix.lib;

public class QuadEaseInOut extends EasingEvaluator {

    public QuadEaseInOut(float duration) {
        super(duration);
    }

    @Override
    public Float ease(float progress, float from, float value, float newDuration) {
        // With newDuration 2, progress 0.5 stays 0.5 and gives from + 0.125 * value; progress 1.5
        // becomes 0.5 after the decrement and gives from + 0.875 * value.
        progress /= newDuration / 2.0f;
        if (progress < 1) {
            return value / 2 * progress * progress + from;
        }
        progress--;
        return -value / 2 * (progress * (progress - 2) - 1) + from;
    }
}
