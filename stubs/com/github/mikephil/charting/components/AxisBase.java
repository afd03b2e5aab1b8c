// Stand-in for MPAndroidChart (not served by Maven Central): a small working line chart with only
// the members the app calls. Axis drawing switches; LineChart draws grid lines, the axis line and labels when they are on.
package com.github.mikephil.charting.components;

public abstract class AxisBase {
    protected boolean drawGridLines = true;
    protected boolean drawAxisLine = true;
    protected boolean drawLabels = true;

    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }

    public void setDrawAxisLine(boolean enabled) { drawAxisLine = enabled; }

    public void setDrawLabels(boolean enabled) { drawLabels = enabled; }

    public boolean isDrawGridLinesEnabled() { return drawGridLines; }

    public boolean isDrawAxisLineEnabled() { return drawAxisLine; }

    public boolean isDrawLabelsEnabled() { return drawLabels; }
}
