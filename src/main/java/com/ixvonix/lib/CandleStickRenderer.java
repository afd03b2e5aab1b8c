/*
 * Draws candlestick data in one of two ways: a vertical shadow line plus a filled or stroked body,
 * or an OHLC-style bar made of a wick with a left open tick and a right close tick. For each
 * visible data set, drawDataSet walks the entries inside the current x bounds, scales every y
 * value by the animator's Y phase and maps it to pixels through the set's Transformer. drawValues
 * labels each visible point with the entry's high value and an optional icon, and drawHighlighted
 * centres highlight lines halfway between low and high. The coordinate arrays are fields that are
 * overwritten for every entry, so one draw pass at a time should use an instance.
 */
package com.ixvonix.lib;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.CandleEntry;

import java.util.List;

public class CandleStickRenderer extends BaseChartRenderer {

    /**
     * Supplies the candle data sets and the per-axis transformers used to turn values into pixels.
     */
    public CandleDataProvider chart;
    /**
     * Holds two vertical segments as x,y pairs for Canvas.drawLines, four floats per line: high
     * down to the top of the body, and low up to the bottom of the body.
     */
    public float[] candleLines = new float[8];
    /**
     * Holds left x, close, right x and open in value space, converted in place to pixels before
     * the body is drawn.
     */
    public float[] bodyCoords = new float[4];
    /**
     * Used only in bar mode: the wick from high to low, then the open tick and the close tick.
     */
    public float[] wickCoords = new float[4];
    public float[] openTickCoords = new float[4];
    public float[] closeTickCoords = new float[4];

    public CandleStickRenderer(CandleDataProvider ylineDataProvider, ChartAnimator animatorq, RenderContext viewPortHandler) {
        super(animatorq, viewPortHandler);
        this.chart = ylineDataProvider;
    }

    /**
     * There is nothing to prepare here, because every coordinate array is allocated once as a
     * field and reused.
     */
    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas canvas) {

        // A set that reports itself not visible is skipped entirely, including its shadows.
        for (ICandleDataSet set : chart.getCandleData().getDataSets()) {
            if (set.isVisible())
                drawDataSet(canvas, set);
        }
    }

    /**
     * Draws a dataset on the provided canvas
     *
     * @param c            (Canvas) the canvas to draw on
     * @param dataSetNoGap (DataSet) the dataset containing list of values
     */
    public void drawDataSet(Canvas c, ICandleDataSet dataSetNoGap) {
        // The transformer follows the set's axis dependency, so sets on the left and right axes
        // scale independently.
        final Transformer tran = chart.getTransformer(dataSetNoGap.getAxisDependency());

        // Every y value is multiplied by this phase, so candles grow from zero during an
        // animation; at phase 0.5 a high of 10 is drawn at 5.
        final float phaseY = animator.getPhaseY();
        final float barSpace = dataSetNoGap.getBarSpace();
        final boolean showCandleBar = dataSetNoGap.getShowCandleBar();

        // Fills xBounds for this set; the loop below visits entry indices from min through min +
        // range inclusive.
        xBounds.set(chart, dataSetNoGap);


        // Shadow width is the stroke for every line drawn in both modes, including the wick and
        // ticks of bar mode.
        renderPaint.setStrokeWidth(dataSetNoGap.getShadowWidth());


        for (int j = xBounds.min; j <= xBounds.range + xBounds.min; j++) {
            final CandleEntry e = dataSetNoGap.getEntryForIndex(j);

            // A missing entry at an index is skipped rather than stopping the loop.
            if (e == null)
                continue;

            final float xPos = e.getX();
            final float open = e.getOpen();
            final float close = e.getClose();
            final float shadowHigh = e.getHigh();
            final float shadowLow = e.getLow();

            if (showCandleBar) {
                // Draw the shadow
                candleLines[0] = xPos;
                candleLines[2] = xPos;
                candleLines[4] = xPos;
                candleLines[6] = xPos;

                // Decreasing candle: open is the body top. With open 12, close 8, high 15 and low
                // 5, the segments are x:15→12 and x:5→8.
                if (open > close) {
                    candleLines[1] = shadowHigh * phaseY;
                    candleLines[3] = open * phaseY;
                    candleLines[5] = shadowLow * phaseY;
                    candleLines[7] = close * phaseY;
                } else if (open < close) {
                    candleLines[1] = shadowHigh * phaseY;
                    candleLines[3] = close * phaseY;
                    candleLines[5] = shadowLow * phaseY;
                    candleLines[7] = open * phaseY;
                } else {
                    candleLines[1] = shadowHigh * phaseY;
                    candleLines[3] = open * phaseY;
                    candleLines[5] = shadowLow * phaseY;
                    candleLines[7] = candleLines[3];
                }

                // Converts all four points in place; the same array is then passed straight to
                // drawLines.
                tran.pointValuesToPixel(candleLines);

                // a color of 1122867 falls back to the data set's color for the entry
                if (dataSetNoGap.getShadowColorSameAsCandle()) {
                    // When enabled, the shadow takes the same direction-based colour as the body;
                    // otherwise the single shadow colour is used.
                    if (open > close)
                        renderPaint.setColor(dataSetNoGap.getDecreasingColor() == 1122867 ?
                                dataSetNoGap.getColor(j) : dataSetNoGap.getDecreasingColor());
                    else if (open < close)
                        renderPaint.setColor(dataSetNoGap.getIncreasingColor() == 1122867 ?
                                dataSetNoGap.getColor(j) : dataSetNoGap.getIncreasingColor());
                    else
                        renderPaint.setColor(dataSetNoGap.getNeutralColor() == 1122867 ?
                                dataSetNoGap.getColor(j) : dataSetNoGap.getNeutralColor());
                } else
                    renderPaint.setColor(dataSetNoGap.getShadowColor() == 1122867 ? dataSetNoGap.getColor(j)
                            : dataSetNoGap.getShadowColor());

                // The style is reset to stroke because the previous entry's body may have left a
                // fill style on the shared paint.
                renderPaint.setStyle(Paint.Style.STROKE);

                c.drawLines(candleLines, renderPaint);

                // Draw candle body

                bodyCoords[0] = xPos - 0.5f + barSpace;
                // The body spans xPos ± (0.5 − barSpace) in x units; with barSpace 0.1, a candle
                // at x 3 runs from 2.6 to 3.4.
                bodyCoords[1] = close * phaseY;
                bodyCoords[2] = xPos + 0.5f - barSpace;
                bodyCoords[3] = open * phaseY;

                tran.pointValuesToPixel(bodyCoords);

                // draw body differently for increasing and decreasing entry
                if (open > close) { // decreasing

                    if (dataSetNoGap.getDecreasingColor() == 1122867)
                        renderPaint.setColor(dataSetNoGap.getColor(j));
                    else
                        renderPaint.setColor(dataSetNoGap.getDecreasingColor());

                    renderPaint.setStyle(dataSetNoGap.getDecreasingPaintStyle());

                    // Top is taken from open and bottom from close here, and the reverse in the
                    // increasing branch, so the higher price is always passed as top.
                    c.drawRect(bodyCoords[0], bodyCoords[3], bodyCoords[2], bodyCoords[1], renderPaint);

                } else if (open < close) {
                    if (dataSetNoGap.getIncreasingColor() == 1122867)
                        renderPaint.setColor(dataSetNoGap.getColor(j));
                    else
                        renderPaint.setColor(dataSetNoGap.getIncreasingColor());

                    renderPaint.setStyle(dataSetNoGap.getIncreasingPaintStyle());

                    c.drawRect(bodyCoords[0], bodyCoords[1], bodyCoords[2], bodyCoords[3], renderPaint);
                } else {
                    if (dataSetNoGap.getNeutralColor() == 1122867)
                        renderPaint.setColor(dataSetNoGap.getColor(j));
                    else
                        renderPaint.setColor(dataSetNoGap.getNeutralColor());

                    // With open equal to close, the body collapses to a horizontal line at that
                    // price.
                    c.drawLine(bodyCoords[0], bodyCoords[1], bodyCoords[2], bodyCoords[3], renderPaint);
                }
            } else {
                // Bar mode draws no body: a vertical wick from high to low at xPos.
                wickCoords[0] = xPos;
                wickCoords[1] = shadowHigh * phaseY;
                wickCoords[2] = xPos;
                wickCoords[3] = shadowLow * phaseY;

                // The open tick runs from the left body edge to xPos at the open price.
                openTickCoords[0] = xPos - 0.5f + barSpace;
                openTickCoords[1] = open * phaseY;
                openTickCoords[2] = xPos;
                openTickCoords[3] = open * phaseY;

                // The close tick mirrors it on the right side at the close price.
                closeTickCoords[0] = xPos + 0.5f - barSpace;
                closeTickCoords[1] = close * phaseY;
                closeTickCoords[2] = xPos;
                closeTickCoords[3] = close * phaseY;

                tran.pointValuesToPixel(wickCoords);
                tran.pointValuesToPixel(openTickCoords);
                tran.pointValuesToPixel(closeTickCoords);

                int barColor;

                // The bar colour follows the candle's direction, with the same fallback rule used
                // for bodies.
                if (open > close)
                    barColor = dataSetNoGap.getDecreasingColor() == 1122867 ? dataSetNoGap.getColor(j) : dataSetNoGap.getDecreasingColor();
                else if (open < close)
                    barColor = dataSetNoGap.getIncreasingColor() == 1122867 ? dataSetNoGap.getColor(j) : dataSetNoGap.getIncreasingColor();
                else
                    barColor = dataSetNoGap.getNeutralColor() == 1122867 ? dataSetNoGap.getColor(j) : dataSetNoGap.getNeutralColor();

                renderPaint.setColor(barColor);
                c.drawLine(wickCoords[0], wickCoords[1], wickCoords[2], wickCoords[3], renderPaint);
                c.drawLine(openTickCoords[0], openTickCoords[1], openTickCoords[2], openTickCoords[3], renderPaint);
                c.drawLine(closeTickCoords[0], closeTickCoords[1], closeTickCoords[2], closeTickCoords[3], renderPaint);
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {

        // Labels are drawn only when isChartReady allows it for this chart.
        if (isChartReady(chart)) {
            final List<ICandleDataSet> dataSets = chart.getCandleData().getDataSets();
            for (int i = 0; i < dataSets.size(); i++) {
                final ICandleDataSet dataSet = dataSets.get(i);

                // Sets that are not ready, or that have no entries, get no labels or icons.
                if (!isDataSetReady(dataSet) || dataSet.getEntryCount() < 1) continue;

                prepareBuffer(dataSet);

                final Transformer trans = chart.getTransformer(dataSet.getAxisDependency());

                xBounds.set(chart, dataSet);

                // Returns x,y pixel pairs for entries from xBounds.min to xBounds.max, so pair k
                // belongs to entry index k + xBounds.min.
                final float[] positions = trans.generateTransformedValuesCandle(
                        dataSet, animator.getPhaseX(), animator.getPhaseY(), xBounds.min, xBounds.max);

                // The label is lifted 5dp above the point.
                final float yOffset = ChartUtils.convertDpToPixel(5f);
                // A pooled point is converted from dp to pixels; it is returned to the pool after
                // the loop.
                OffsetPoint iconsOffset = OffsetPoint.getInstance(dataSet.getIconsOffset());
                iconsOffset.x = ChartUtils.convertDpToPixel(iconsOffset.x);
                iconsOffset.y = ChartUtils.convertDpToPixel(iconsOffset.y);
                for (int j = 0; j < positions.length; j += 2) {

                    float x = positions[j];
                    float y = positions[j + 1];

                    // The loop stops at the first point past the right edge, relying on positions
                    // being ordered by x. Points left of the view, or outside it vertically, are
                    // only skipped.
                    if (!viewPortHandler.isInBoundsRight(x)) break;

                    if (!viewPortHandler.isInBoundsLeft(x) || !viewPortHandler.isInBoundsY(y)) {
                        continue;
                    }

                    // Converts the pair index back to an entry index by halving j and adding the
                    // first visible index.
                    final CandleEntry entry = dataSet.getEntryForIndex(j / 2 + xBounds.min);

                    if (dataSet.isDrawValuesEnabled()) {

                        // The label shows the entry's high value, placed yOffset above the
                        // transformed point.
                        drawValue(c, dataSet.getValueFormatter(), entry.getHigh(), entry, i, x,
                                y - yOffset, dataSet.getValueTextColor(j / 2));
                    }

                    if (entry.getIcon() != null && dataSet.isDrawIconsEnabled()) {

                        Drawable icon = entry.getIcon();

                        ChartUtils.drawImage(
                                c,
                                icon,
                                (int) (x + iconsOffset.x),
                                (int) (y + iconsOffset.y),
                                icon.getIntrinsicWidth(),
                                icon.getIntrinsicHeight());
                    }
                }

                OffsetPoint.recycleInstance(iconsOffset);

            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        CandleData candleData = chart.getCandleData();

        // Each highlight is resolved independently; a bad index or disabled highlighting skips
        // only that one.
        for (Highlight high : indices) {
            ICandleDataSet set = candleData.getDataSetByIndex(high.getDataSetIndex());

            if (set == null || !set.isHighlightEnabled())
                continue;

            // Looks the entry up by the highlight's x and y rather than by index.
            CandleEntry entry = set.getEntryForXValue(high.getX(), high.getY());

            if (!isEntryInBounds(entry, set))
                continue;

            // lowValue holds the animated midpoint of low and high; low 4, high 10 and phase 1
            // give 7.
            float lowValue = (entry.getLow() * animator.getPhaseY() + entry.getHigh() * animator.getPhaseY()) / 2;

            PointD pix = chart.getTransformer(set.getAxisDependency())
                    .getPixelForValues(entry.getX(), lowValue);

            // Stores the pixel position on the highlight before the lines are drawn.
            high.setDraw((float) pix.x, (float) pix.y);

            // draw the lines
            drawHighlightLines(c, (float) pix.x, (float) pix.y, set);
        }
    }

    /**
     * Candles draw no extras, so this stays empty.
     */
    @Override
    public void drawExtras(Canvas c) {
        //nothing extra to draw
    }
}
