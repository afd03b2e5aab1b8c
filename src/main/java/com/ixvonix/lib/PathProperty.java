/*
 * Animates a point along a Path through a single float fraction, so one float animation can move
 * an object along a curve. On each set, the fraction times the path length picks a distance along
 * the path, whose x and y are pushed through the wrapped PointF property. For example, 0.5 on a
 * path 200 long gives the point at distance 100. The same PointF instance is passed on every call
 * and overwritten by the next one.
 */
package com.ixvonix.lib;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.util.Property;

public class PathProperty<T> extends Property<T, Float> {

    public final float[] position;
    public final PointF point;
    public final PathMeasure pathMeasure;
    public final float pathLength;

    // Fraction along our path
    public float fraction;
    public final Property<T, PointF> pointProperty;

    public PathProperty(Property<T, PointF> point, Path path) {
        super(Float.class, point.getName());
        this.position = new float[2];
        this.point = new PointF();

        this.pointProperty = point;
        pathMeasure = new PathMeasure(path, false);
        pathLength = pathMeasure.getLength();
    }

    @Override
    public Float get(T object) {
        // Returns the fraction last set, which is 0 before any call to set.
        return fraction;
    }

    @Override
    public void set(T object, Float value) {
        fraction = value;
        pathMeasure.getPosTan(pathLength * value, position, null);
        point.x = position[0];
        point.y = position[1];
        pointProperty.set(object, point);
    }
}
