/*
 * Chart data set contract that adds icon size and visibility, a normal and a highlight color, and
 * an icon drawable.
 */
package com.ixvonix.lib;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;

public interface IconDataSet<T extends Entry> extends ChartDataSet2<T> {
    float getIconSize();

    boolean isIconVisible();

    void setIconVisible(boolean visible);

    int getColor();

    int getHighlightColor();

    Drawable getIcon();
}
