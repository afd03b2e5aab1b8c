// Stand-in for MPAndroidChart (not served by Maven Central): a small working line chart with only
// the members the app calls. Draws the lines, their circles and their value labels.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class LineChartRenderer {
    protected LineDataProvider mChart;
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    protected final XBounds mXBounds = new XBounds();
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mChart = chart;
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Index range of the entries of a data set that lie in the visible x range. */
    public static class XBounds {
        public int min;
        public int max;
        public int range;

        public void set(LineDataProvider chart, ILineDataSet dataSet) {
            float low = chart.getLowestVisibleX();
            float high = chart.getHighestVisibleX();
            int count = dataSet.getEntryCount();
            min = 0;
            while (min < count && dataSet.getEntryForIndex(min).getX() < low) min++;
            max = count - 1;
            while (max >= 0 && dataSet.getEntryForIndex(max).getX() > high) max--;
            if (max < min) max = min - 1;
            range = max - min;
        }
    }

    protected boolean isDrawingValuesAllowed(LineDataProvider chart) {
        return chart.getLineData() != null && chart.getLineData().getEntryCount() < chart.getMaxVisibleCount();
    }

    protected boolean shouldDrawValues(ILineDataSet set) {
        return set.isDrawValuesEnabled();
    }

    protected void applyValueTextStyle(ILineDataSet set) {
        mValuePaint.setTextSize(set.getValueTextSize());
    }

    public void drawValue(Canvas c, IValueFormatter formatter, float value, Entry entry, int dataSetIndex, float x, float y, int color) {
        mValuePaint.setColor(color);
        c.drawText(formatter.getFormattedValue(value, entry, dataSetIndex, mViewPortHandler), x, y, mValuePaint);
    }

    /** Lines between neighbouring points, then a circle on each point. */
    public void drawData(Canvas c) {
        if (mChart.getLineData() == null) return;
        for (ILineDataSet set : mChart.getLineData().getDataSets()) {
            if (set.getEntryCount() < 1) continue;
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            mXBounds.set(mChart, set);
            float[] pos = trans.generateTransformedValuesLine(set, mAnimator.getPhaseX(), mAnimator.getPhaseY(), mXBounds.min, mXBounds.max);
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(set.getLineWidth());
            mRenderPaint.setColor(set.getColor());
            for (int j = 0; j + 3 < pos.length; j += 2) {
                c.drawLine(pos[j], pos[j + 1], pos[j + 2], pos[j + 3], mRenderPaint);
            }
            mRenderPaint.setStyle(Paint.Style.FILL);
            for (int j = 0; j + 1 < pos.length; j += 2) {
                mRenderPaint.setColor(set.getCircleColor(j / 2));
                c.drawCircle(pos[j], pos[j + 1], set.getCircleRadius(), mRenderPaint);
            }
        }
    }

    /** Each value label centred just above its point. */
    public void drawValues(Canvas c) {
        if (!isDrawingValuesAllowed(mChart)) return;
        List<ILineDataSet> dataSets = mChart.getLineData().getDataSets();
        for (int i = 0; i < dataSets.size(); i++) {
            ILineDataSet set = dataSets.get(i);
            if (!shouldDrawValues(set) || set.getEntryCount() < 1) continue;
            applyValueTextStyle(set);
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            mXBounds.set(mChart, set);
            float[] pos = trans.generateTransformedValuesLine(set, mAnimator.getPhaseX(), mAnimator.getPhaseY(), mXBounds.min, mXBounds.max);
            for (int j = 0; j + 1 < pos.length; j += 2) {
                Entry e = set.getEntryForIndex(mXBounds.min + j / 2);
                drawValue(c, set.getValueFormatter(), e.getY(), e, i, pos[j], pos[j + 1] - set.getCircleRadius() * 1.5f, set.getValueTextColor(j / 2));
            }
        }
    }
}
