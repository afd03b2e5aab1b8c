// Stand-in for MPAndroidChart (not served by Maven Central): a small working line chart with only
// the members the app calls. A View that draws the line data it is given through its renderer, scaled to the
// data's x and y range inside the view less its view-port offsets.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChart extends View implements LineDataProvider {
    private LineData data;
    private String noDataText = "No chart data available.";
    private Description description = new Description();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private final Legend legend = new Legend();
    private final ChartAnimator animator = new ChartAnimator();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Transformer transformer = new Transformer(viewPortHandler);
    private LineChartRenderer renderer;
    private boolean touchEnabled = true;
    private boolean pinchZoom;
    private float offsetLeft, offsetTop, offsetRight, offsetBottom;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
        init();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        renderer = new LineChartRenderer(this, animator, viewPortHandler);
        textPaint.setColor(Color.rgb(247, 189, 51));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12f * getResources().getDisplayMetrics().density);
    }

    public void setNoDataText(String text) { noDataText = text; }

    public void setDescription(Description desc) { description = desc; }

    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    public XAxis getXAxis() { return xAxis; }

    public Legend getLegend() { return legend; }

    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }

    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }

    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
        requestLayout();
        invalidate();
    }

    public void setRenderer(LineChartRenderer renderer) { this.renderer = renderer; }

    public LineChartRenderer getRenderer() { return renderer; }

    public ChartAnimator getAnimator() { return animator; }

    public ViewPortHandler getViewPortHandler() { return viewPortHandler; }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() { return data; }

    @Override public LineData getLineData() { return data; }

    @Override public Transformer getTransformer(YAxis.AxisDependency axis) { return transformer; }

    @Override public float getLowestVisibleX() { return -Float.MAX_VALUE; }

    @Override public float getHighestVisibleX() { return Float.MAX_VALUE; }

    @Override public int getMaxVisibleCount() { return 100; }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchEnabled && super.onTouchEvent(event);
    }

    private void prepare() {
        viewPortHandler.setChartDimens(getWidth(), getHeight(), offsetLeft, offsetTop, offsetRight, offsetBottom);
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getEntryCount() < 1) continue;
            xMin = Math.min(xMin, set.getXMin());
            xMax = Math.max(xMax, set.getXMax());
            yMin = Math.min(yMin, set.getYMin());
            yMax = Math.max(yMax, set.getYMax());
        }
        if (xMin > xMax) {
            xMin = xMax = yMin = yMax = 0f;
        }
        transformer.prepareMatrixValuePx(xMin, xMax - xMin, yMax - yMin, yMin);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            if (noDataText != null && !noDataText.isEmpty()) {
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            }
            return;
        }
        prepare();
        renderer.drawData(canvas);
        renderer.drawValues(canvas);
        if (description != null && description.getText() != null && !description.getText().isEmpty()) {
            canvas.drawText(description.getText(), getWidth() - textPaint.measureText(description.getText()) / 2f, getHeight() - 4f, textPaint);
        }
    }
}
