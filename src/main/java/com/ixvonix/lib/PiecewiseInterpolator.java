/*
 * Maps input strictly between 0 and 1 by linear interpolation between evenly spaced points, while
 * inputs at or beyond the bounds return exactly 0 or 1. At least two points are required.
 */
package com.ixvonix.lib;

import android.view.animation.Interpolator;

/**
 * A piecewise interpolator compute value by values appended between [0,1]
 */
public abstract class PiecewiseInterpolator implements Interpolator {

    public final float[] points;
    public final float step;

    /**
     * @param points a series of points between [0,1]
     */
    public PiecewiseInterpolator(float[] points) {
        this.points = points;
        step = 1f / (points.length - 1);
    }

    @Override
    public float getInterpolation(float epoch) {
        if (epoch >= 1f) {
            return 1f;
        } else if (epoch <= 0f) {
            return 0f;
        }
        // With points {0, 0.5, 1} and epoch 0.75, index is 1, base is 0.5 and ratio is 0.5, giving
        // 0.5 + 0.5*0.5 = 0.75.
        final int index = Math.min((int)((points.length - 1) * epoch), points.length - 2);
        final float base = index * step;
        final float ratio = (epoch - base) / step;
        return points[index] + ratio * (points[index + 1] - points[index]);
    }
}
