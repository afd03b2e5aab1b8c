/*
 * Easing that runs the accelerate curve over the first half of the duration and the decelerate
 * curve over the second, each covering half of the change c.
 */
package com.ixvonix.lib;

public class TwoPhaseEvaluator extends EasingEvaluator {
    public AccelerateEvaluator firstHalf;
    public DecelerateEvaluator secondHalf;

    public TwoPhaseEvaluator(float duration) {
        super(duration);
        firstHalf = new AccelerateEvaluator(duration);
        secondHalf = new DecelerateEvaluator(duration);
    }

    @Override
    public Float ease(float t, float b, float c, float d) {
        if (t < d / 2f) {
            return b + 0.5F * firstHalf.ease( t * 2F, 0, c, d);
        } else {
            // For example, d=1 and t=0.75 feed 0.5 into the decelerate curve, then halve the
            // result and add c/2 and b.
            return secondHalf.ease(t*2F - d, 0, c, d) * 0.5F + c * 0.5F + b;
        }
    }
}
