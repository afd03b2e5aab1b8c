package com.ixvonix.lib;

import android.view.animation.Interpolator;

/**
 * Ease-in-out (cubic): slow at both ends, fastest in the middle. 0 gives 0, 0.5 gives 0.5 and 1
 * gives 1.
 */
public class EaseInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        if (input < 0.5f) {
            return 4f * input * input * input;
        }
        float f = 2f * input - 2f;
        return 0.5f * f * f * f + 1f;
    }
}
