// Stand-in for MPAndroidChart (not served by Maven Central): a small working line chart with only
// the members the app calls. The chart's content area: the view size less the offsets.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    protected final RectF contentRect = new RectF();
    protected float chartWidth;
    protected float chartHeight;

    public void setChartDimens(float width, float height, float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        chartWidth = width;
        chartHeight = height;
        contentRect.set(offsetLeft, offsetTop, width - offsetRight, height - offsetBottom);
    }

    public RectF getContentRect() { return contentRect; }

    public float contentLeft() { return contentRect.left; }

    public float contentRight() { return contentRect.right; }

    public float contentTop() { return contentRect.top; }

    public float contentBottom() { return contentRect.bottom; }

    public float contentWidth() { return contentRect.width(); }

    public float contentHeight() { return contentRect.height(); }

    // Half-pixel tolerance, so points exactly on an edge count as inside.
    public boolean isInBoundsLeft(float x) { return contentRect.left <= x + 0.5f; }

    public boolean isInBoundsRight(float x) { return contentRect.right >= x - 0.5f; }

    public boolean isInBoundsY(float y) { return contentRect.top <= y + 0.5f && contentRect.bottom >= y - 0.5f; }
}
