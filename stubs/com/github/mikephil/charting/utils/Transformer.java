// Stand-in for MPAndroidChart (not served by Maven Central): a small working line chart with only
// the members the app calls. Maps data values (x, y) into pixels of the content area for one axis range.
package com.github.mikephil.charting.utils;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class Transformer {
    protected final ViewPortHandler viewPortHandler;
    protected float xMin, xMax, yMin, yMax;

    public Transformer(ViewPortHandler viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        xMin = xChartMin;
        xMax = xChartMin + deltaX;
        yMin = yChartMin;
        yMax = yChartMin + deltaY;
    }

    public float pixelX(float x) {
        float range = xMax - xMin;
        float f = range == 0f ? 0.5f : (x - xMin) / range;
        return viewPortHandler.contentLeft() + f * viewPortHandler.contentWidth();
    }

    public float pixelY(float y) {
        float range = yMax - yMin;
        float f = range == 0f ? 0.5f : (y - yMin) / range;
        return viewPortHandler.contentBottom() - f * viewPortHandler.contentHeight();
    }

    /** Pixel pairs (x0, y0, x1, y1, ...) of the entries from index min to max. */
    public float[] generateTransformedValuesLine(ILineDataSet data, float phaseX, float phaseY, int min, int max) {
        int count = (int) ((max - min) * phaseX) + 1;
        if (data.getEntryCount() == 0 || max < min) {
            return new float[0];
        }
        float[] values = new float[count * 2];
        for (int j = 0; j < count; j++) {
            Entry e = data.getEntryForIndex(j + min);
            values[j * 2] = pixelX(e.getX());
            values[j * 2 + 1] = pixelY(e.getY() * phaseY);
        }
        return values;
    }
}
