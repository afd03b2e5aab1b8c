// Stand-in for MPAndroidChart (not served by Maven Central): a small working line chart with only
// the members the app calls. The read side of a line data set, as the renderer sees it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.MPPointF;

public interface ILineDataSet {
    int getEntryCount();

    Entry getEntryForIndex(int index);

    YAxis.AxisDependency getAxisDependency();

    MPPointF getIconsOffset();

    boolean isDrawValuesEnabled();

    boolean isDrawIconsEnabled();

    IValueFormatter getValueFormatter();

    int getValueTextColor(int index);

    float getValueTextSize();

    int getColor();

    int getCircleColor(int index);

    float getCircleRadius();

    float getLineWidth();

    float getYMin();

    float getYMax();

    float getXMin();

    float getXMax();

    String getLabel();
}
