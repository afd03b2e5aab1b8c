package com.ixvonix.lib;

import android.content.Context;
import android.widget.OverScroller;

/**
 * The scroller of a tilt-driven view: keeps the smoothed tilt and turns it into a fling velocity
 * (pixels per second).
 */
public class TiltScroller extends OverScroller {
    /** Pixels per second for a smoothed tilt of 1. */
    private static final float VELOCITY_PER_TILT = 4000f;

    private float smoothedTilt;

    public TiltScroller(Context context) {
        super(context);
    }

    public float getSmoothedTilt() {
        return smoothedTilt;
    }

    public void setSmoothedTilt(float tilt) {
        smoothedTilt = tilt;
    }

    /** Velocity for the current smoothed tilt; its sign is the tilt's. */
    public float getVelocity() {
        return smoothedTilt * VELOCITY_PER_TILT;
    }

    /** Stops and forgets the tilt. */
    public void reset() {
        forceFinished(true);
        smoothedTilt = 0f;
    }
}
