// Stand-in for MPAndroidChart (not served by Maven Central): a small working line chart with only
// the members the app calls. One line: its entries and how it is drawn.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {
    private final List<Entry> values;
    private final String label;
    private int color = 0xFF8CEAFF;
    private int circleColor = 0xFF8CEAFF;
    private int valueTextColor = 0xFF000000;
    private float valueTextSize = 17f;
    private float circleRadius = 8f;
    private float lineWidth = 2.5f;
    private boolean drawValues = true;
    private boolean drawIcons = true;
    private boolean highlightEnabled = true;
    private boolean dashedLine;
    private boolean dashedHighlightLine;
    private IValueFormatter valueFormatter;
    private final MPPointF iconsOffset = new MPPointF();

    public LineDataSet(List<Entry> values, String label) {
        this.values = values == null ? new ArrayList<Entry>() : values;
        this.label = label;
    }

    public void setColor(int color) { this.color = color; }

    public void setCircleColor(int color) { circleColor = color; }

    public void setValueTextColor(int color) { valueTextColor = color; }

    public void setValueTextSize(float size) { valueTextSize = size; }

    public void setCircleRadius(float radius) { circleRadius = radius; }

    public void setLineWidth(float width) { lineWidth = width; }

    public void setDrawValues(boolean enabled) { drawValues = enabled; }

    public void setDrawIcons(boolean enabled) { drawIcons = enabled; }

    public void setHighlightEnabled(boolean enabled) { highlightEnabled = enabled; }

    public boolean isHighlightEnabled() { return highlightEnabled; }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) { dashedLine = true; }

    public void disableDashedLine() { dashedLine = false; }

    public boolean isDashedLineEnabled() { return dashedLine; }

    public void disableDashedHighlightLine() { dashedHighlightLine = false; }

    public void setValueFormatter(IValueFormatter formatter) { valueFormatter = formatter; }

    @Override public int getEntryCount() { return values.size(); }

    @Override public Entry getEntryForIndex(int index) { return values.get(index); }

    @Override public YAxis.AxisDependency getAxisDependency() { return YAxis.AxisDependency.LEFT; }

    @Override public MPPointF getIconsOffset() { return iconsOffset; }

    @Override public boolean isDrawValuesEnabled() { return drawValues; }

    @Override public boolean isDrawIconsEnabled() { return drawIcons; }

    @Override public IValueFormatter getValueFormatter() {
        if (valueFormatter == null) {
            return (value, entry, dataSetIndex, viewPortHandler) -> String.valueOf(value);
        }
        return valueFormatter;
    }

    @Override public int getValueTextColor(int index) { return valueTextColor; }

    @Override public float getValueTextSize() { return valueTextSize; }

    @Override public int getColor() { return color; }

    @Override public int getCircleColor(int index) { return circleColor; }

    @Override public float getCircleRadius() { return circleRadius; }

    @Override public float getLineWidth() { return lineWidth; }

    @Override public float getYMin() {
        float min = Float.MAX_VALUE;
        for (Entry e : values) min = Math.min(min, e.getY());
        return min;
    }

    @Override public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (Entry e : values) max = Math.max(max, e.getY());
        return max;
    }

    @Override public float getXMin() {
        float min = Float.MAX_VALUE;
        for (Entry e : values) min = Math.min(min, e.getX());
        return min;
    }

    @Override public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (Entry e : values) max = Math.max(max, e.getX());
        return max;
    }

    @Override public String getLabel() { return label; }
}
