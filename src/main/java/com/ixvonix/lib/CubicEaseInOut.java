/*
 * Cubic ease-in-out curve. For example, with totalFrames 10 at frame 5 the scaled time is 1,
 * taking the second branch and giving startValue plus half the change.
 */
package com.ixvonix.lib;

public class CubicEaseInOut extends EasingEvaluator {

    public CubicEaseInOut(float totalFrames) {
        super(totalFrames);
    }

    @Override
    public Float ease(float currentFrame, float startValue, float totalChangeInValue, float totalFrames) {
        if ((currentFrame /= totalFrames / 2) < 1)
            return totalChangeInValue / 2 * currentFrame * currentFrame * currentFrame + startValue;
        return totalChangeInValue / 2 * ((currentFrame -= 2) * currentFrame * currentFrame + 2) + startValue;
    }
}
