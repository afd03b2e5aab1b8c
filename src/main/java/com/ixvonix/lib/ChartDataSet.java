/*
 * Declares the contract for one chart data series holding entries of type T. It covers lookups by
 * x value, index or entry, the series' x and y bounds, adding and removing entries, and styling:
 * colors, gradients, circles, line and highlight widths, value text and fonts. It also covers
 * visibility, highlighting, the axis side the series depends on and a fill formatter. The
 * interface fixes only signatures; every behaviour comes from implementations.
 */
package com.ixvonix.lib;

import android.graphics.DashPathEffect;
import android.graphics.Typeface;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.model.GradientColor;

import java.util.List;

/**
 * T is bounded by the charting library's Entry, so every lookup, add and remove method below works
 * on that entry type or a subtype.
 */
public interface ChartDataSet<T extends Entry> {

    public DashPathEffect getDashPathEffect();

    public T getEntryForXValue(float xValue, float closestToY, EntrySet.RoundingRule rounding);

    public T getEntryByXY(float xValue, float closestToY);

    public T getEntryForIndex(int index);

    public List<T> getEntriesForXValue(float xValue);

    /**
     * This overload takes a position query (x value, y value and a rounding rule from EntrySet);
     * the overload below takes an entry instance instead.
     */
    public int getEntryIndex(float xValue, float closestToY, EntrySet.RoundingRule rounding);

    public int getEntryIndex(T e);

    public boolean containsEntry(T e);

    /**
     * containsEntry and hasEntry share the same signature, so any difference between them rests
     * entirely with implementations.
     */
    public boolean hasEntry(T e);

    public float getYMin();

    public float getYMax();

    public float getXMin();

    public float getXMax();

    public int getEntryCount();

    public void notifyDataSetChanged();

    public void setVisible(boolean visible);

    public void addEntry(T e);

    public boolean removeFirst();

    public boolean removeLast();

    public void clear();

    public boolean removeEntry(T e);

    public int getColor(int index);

    public int getCircleColor(int index);

    public int getFillColor();

    public List<Integer> getColors();

    public int getCircleColorCount();

    public GradientColor getFillGradient();

    public GradientColor getGradientColor(int index);

    public List<GradientColor> getGradientColors();

    public float getCircleRadius();

    public void setValueRange(float yMin, float yMax);

    public ChartValueFormatter getValueFormatter();

    public Typeface getValueTypeface();

    public void setLabel(String label);

    public String getLabel();

    public void setHighlightEnabled(boolean enabled);

    public boolean isHighlightEnabled();

    public boolean isDashedLine();

    public boolean isVisible();

    public void setColors(List<Integer> colors);

    public void setDrawValues(boolean enabled);

    public boolean isDrawValuesEnabled();

    public boolean isInXRange(float xPos);

    public boolean isActive();

    public ChartRenderer.AxisSide getAxisDependency();

    public float getLineWidth();

    public void setFillColor(int color);

    public ChartLegend.Shape getIconsOffset();

    public AreaFillFormatter getFillFormatter();

    void setFillFormatter(AreaFillFormatter formatter);

    void setValueTextSize(float size);

    int getValueTextColor(int index);

    void setDrawCircles(boolean enabled);

    void setValueTypeface(Typeface values);

    void setValueFormatter(ChartValueFormatter f);

    float getHighlightLineWidth();

    void setAxisDependency(ChartRenderer.AxisSide dependency);

    boolean isHighlightedAt(int index);
}
