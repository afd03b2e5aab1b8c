/*
 * Contract for a chart marker that reports its offset, refreshes its content for a highlighted
 * entry, and draws itself at a canvas position.
 */
package com.ixvonix.lib;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;

/**
 * 定义图表中标记接口。
 */
public interface ChartMarker {
    ChartPoint getOffset();

    ChartPoint getOffsetForPoint(float posX, float posY);

    void refreshContent(Entry e, Highlight highlight);

    void drawMarker(Canvas canvas, float posX, float posY);
}
