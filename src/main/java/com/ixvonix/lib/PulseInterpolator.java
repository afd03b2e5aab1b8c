package com.ixvonix.lib;

import android.view.animation.Interpolator;

/**
 * A pulse: rises from 0 to 1 over the first half and falls back to 0 over the second, along a
 * sine arc.
 */
public class PulseInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return (float) Math.sin(Math.PI * input);
    }
}
