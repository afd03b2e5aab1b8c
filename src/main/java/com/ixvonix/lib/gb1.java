/*
 * Combines several per-type series renderers into one, drawing each chart type present in a
 * CombinedChartView in the chart's configured draw order. createRenderers builds one sub-renderer
 * for each layer whose data is non-null. Each drawing call forwards to every sub-renderer in list
 * order, so later layers paint over earlier ones. The chart is held through a WeakReference, so
 * creating renderers and highlighting do nothing once it is gone. Highlights are split per
 * sub-renderer by matching each highlight's data index against the position of that renderer's
 * data in the chart's combined data list.
 */
package com.ixvonix.lib;

import android.graphics.Canvas;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class gb1 extends SeriesRenderer {

    /**
     * the CombinedChart that references this renderer
     */
    public WeakReference<ChartView> mChart;

    /** internal list of all sub-renderers */
    public List<SeriesRenderer> mRenderers = new ArrayList<>(5);

    /**
     * highlights from the last call to drawHighlighted(...) that belong to the current sub-renderer
     */
    public List<n91> highlightBuffer = new ArrayList<>();

    /**
     * The sub-renderer list reflects the chart's data only as of the latest createRenderers call,
     * starting with this one.
     */
    public gb1(CombinedChartView chart, ChartAnimation animator,
                                 RenderContext viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = new WeakReference<ChartView>(chart);

        createRenderers();
    }

    public void createRenderers() {

        // Clearing first makes a repeated call replace the list rather than append to it, and if
        // the chart is gone the list stays empty.
        mRenderers.clear();

        CombinedChartView chart = (CombinedChartView) mChart.get();

        if (chart == null)
          return;

        // A layer listed more than once in the draw order gets one sub-renderer per occurrence
        // when its data is present.
        CombinedChartView.Layer[] orders = chart.getDrawOrder();

        for (CombinedChartView.Layer order : orders) {
            switch (order) {
                case BAR:
                    if (chart.getBarData() != null)
                        mRenderers.add(new BarSeriesRenderer(chart, animator, renderContext));
                    break;
                case BUBBLE:
                    if (chart.getBubbleData() != null)
                        mRenderers.add(new BubbleSeriesRenderer(chart, animator, renderContext));
                    break;
                case LINE:
                    if (chart.getLineData() != null)
                        mRenderers.add(new LineSeriesRenderer(chart, animator, renderContext));
                    break;
                case CANDLE:
                    if (chart.getCandleData() != null)
                        mRenderers.add(new CandleSeriesRenderer(chart, animator, renderContext));
                    break;
                case SCATTER:
                    if (chart.getScatterData() != null)
                        mRenderers.add(new ScatterSeriesRenderer(chart, animator, renderContext));
                    break;
            }
        }
    }

    @Override
    public void initBuffers() {
        for (SeriesRenderer renderer : mRenderers) {
            renderer.initBuffers();
        }
    }

    @Override
    public void drawData(Canvas c) {

        for (SeriesRenderer renderer : mRenderers) {
            renderer.drawData(c);
        }
    }

    @Override
    public void drawValues(Canvas c) {

        for (SeriesRenderer renderer : mRenderers) {
            renderer.drawValues(c);
        }
    }

    @Override
    public void drawExtras(Canvas c) {

        for (SeriesRenderer renderer : mRenderers) {
            renderer.drawExtras(c);
        }
    }

    @Override
    public void drawHighlighted(Canvas c, n91[] indices) {
        ChartView chart = mChart.get();
        if (chart == null) {
            return;
        }

        for (SeriesRenderer renderer : mRenderers) {

            // Stays null for any other renderer type; indexOf also yields -1 when the data is not
            // in the list, so such renderers receive only highlights whose index is -1.
            d81 data = null;
            if (renderer instanceof BarSeriesRenderer) {
                data = ((BarSeriesRenderer)renderer).chart.getBarData();
            } else if (renderer instanceof LineSeriesRenderer) {
                data = ((LineSeriesRenderer)renderer).chart.getLineData();
            } else if (renderer instanceof CandleSeriesRenderer) {
                data = ((CandleSeriesRenderer)renderer).chart.getCandleData();
            } else if (renderer instanceof ScatterSeriesRenderer) {
                data = ((ScatterSeriesRenderer)renderer).chart.getScatterData();
            } else if (renderer instanceof BubbleSeriesRenderer) {
                data = ((BubbleSeriesRenderer)renderer).chart.getBubbleData();
            }

            int dataIndex = data == null ? -1 : ((m81)chart.getData()).getDataList().indexOf(data);

            // The buffer is shared across sub-renderers and cleared each pass, which is why it is
            // copied into a fresh array for each call.
            highlightBuffer.clear();

            for (n91 h : indices) {
                // Example: with line data at position 1, highlights whose c() is 1 or -1 go to the
                // line renderer, and one with 0 does not.
                if (h.c() == dataIndex || h.c() == -1)
                    highlightBuffer.add(h);
            }

            renderer.drawHighlighted(c, highlightBuffer.toArray(new n91[highlightBuffer.size()]));
        }
    }

    /**
     * Returns the sub-renderer object at the specified index.
     */
    public SeriesRenderer getSubRenderer(int index) {
        // Negative or too-large indexes return null instead of throwing.
        if (index >= mRenderers.size() || index < 0)
            return null;
        else
            return mRenderers.get(index);
    }

    public List<SeriesRenderer> getSubRenderers() {
        return mRenderers;
    }

    public void setSubRenderers(List<SeriesRenderer> renderers) {
        // Stores the given list itself, so later changes to that list change what is drawn.
        this.mRenderers = renderers;
    }
}
