/*
 * Linear easing that moves from min by range in proportion to progress over duration; for example,
 * min 10, range 100, progress 5 and duration 20 give 35.
 */
package com.ixvonix.lib;

public class ProportionalEvaluator extends EasingEvaluator {
    public ProportionalEvaluator(float duration) {
        super(duration);
    }

    @Override
    public Float ease(float progress, float min, float range, float duration) {
        return min + ((range * progress) / duration);
    }
}
