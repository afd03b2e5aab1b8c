// Stand-in for MPAndroidChart (not served by Maven Central): a small working line chart with only
// the members the app calls. A small pooled point.
package com.github.mikephil.charting.utils;

import java.util.ArrayDeque;

public class MPPointF {
    private static final ArrayDeque<MPPointF> POOL = new ArrayDeque<>();

    public float x;
    public float y;

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static synchronized MPPointF getInstance(float x, float y) {
        MPPointF p = POOL.isEmpty() ? new MPPointF() : POOL.pop();
        p.x = x;
        p.y = y;
        return p;
    }

    public static MPPointF getInstance(MPPointF copy) {
        return getInstance(copy.x, copy.y);
    }

    public static synchronized void recycleInstance(MPPointF instance) {
        if (instance != null && POOL.size() < 64) {
            POOL.push(instance);
        }
    }
}
