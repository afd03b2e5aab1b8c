/*
 * Turns a touch point on a bar chart into a Highlight and narrows it for stacked bars to the stack
 * segment whose value range holds the touched y value. getHighlight takes the base highlighter's
 * result and converts the touch to chart values. For a stacked data set it passes them to
 * getBarHighlight, which uses findClosestIndex to pick a segment and puts the highlight at that
 * segment's top in pixels.
 */
package com.ixvonix.lib;

import com.github.mikephil.charting.data.BarEntry;

public class BarChartHighlighter extends ChartHighlighter<BarChart>
{
    public BarChartHighlighter(BarChart chart) {
        super(chart);
    }

    @Override
    public Highlight getHighlight(float x, float y)
    {
        Highlight high = super.getHighlight(x, y);
        if (high == null) {
            return null;
        }

        PointD pos = getValsForTouch(x, y);

        IBarDataSet set = chart.getBarData().getDataSetByIndex(high.getDataSetIndex());

        if (set.isStacked()) {
            return getBarHighlight(high, set,
                    (float) pos.x, (float) pos.y);
        }
        else {
            // The pooled point is only needed by the stacked path, so it goes back to the pool
            // here.
            PointD.recycleInstance(pos);
            return high;
        }
    }

    @Override
    public ChartData getBarData()
    {
        return chart.getBarData();
    }

    @Override
    public float getDistance(float x1, float y1, float x2, float y2)
    {
        // Only the horizontal gap is returned, so y coordinates never change which bar counts as
        // closest.
        return Math.abs(x1 - x2);
    }

    public int findClosestIndex(FloatRange[] ranges, float value) {
        if (ranges == null || ranges.length == 0) {
            return 0;
        }
        int index = 0;
        for (FloatRange range : ranges) {
            if (range.contains(value)) {
                return index;
            }
            index++;
        }
        int maxOfRanges = Math.max(ranges.length - 1, 0);
        // When no range contains value, it maps to the last segment if it lies above that
        // segment's max, else to segment 0; e.g. with ranges [0,5] and [5,9], a value of 12
        // returns 1 and -3 returns 0.
        int position = value > ranges[maxOfRanges].max ? maxOfRanges : 0;
        return position;
    }

    /**
     * This method creates the Highlight object that also indicates which value of a stacked BarEntry has been
     * selected.
     *
     * @param high the Highlight to work with looking for stacked values
     */
    public Highlight getBarHighlight(Highlight high, IBarDataSet set, float xVal, float yVal) {
        BarEntry entry = set.getEntryByXY(xVal, yVal);
        if (entry == null) {
            return null;
        }
        // When t() is null, the entry is not handled as a stack and the base highlight is returned
        // unchanged.
        if (entry.t() == null) {
            return high;
        }
        FloatRange[] ranges = entry.r();
        if (ranges.length > 0) {
            int stackedIndex = findClosestIndex(ranges, yVal);
            float y = ranges[stackedIndex].max;
            // The segment's top value is turned into pixels through the transformer of the data
            // set's own axis.
            PointD pix = chart.getTransformer(set.getAxisDependency()).getPixelForValues(high.getX(), y);
            Highlight h = new Highlight(entry.i(), entry.c(),
                (float) pix.x, (float) pix.y,
                high.getDataSetIndex(), stackedIndex, high.getAxis());
            PointD.recycleInstance(pix);
            return h;
        }
        return null;
    }
}
