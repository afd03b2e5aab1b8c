/*
 * Draws a value axis laid out horizontally: entry values map to x pixels, the axis line and labels
 * sit along the top or bottom edge of the content area, and limit and zero lines run vertically.
 * computeAxisValues picks the range to split into entries; renderAxisLabels converts entries with
 * getTransformedPositions and hands the x positions to drawYLabels; renderLimitLines and
 * renderLimitLine draw the vertical lines under their own clips. The fields tickCoords, tickPath
 * and gridPath2 are scratch objects reused on each draw instead of allocating new ones.
 */
package com.ixvonix.lib;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.List;

public class YAxisRenderer2 extends YAxisRenderer {
    /**
     * Scratch points in the order x0, y0, x1, y1 for one limit line.
     */
    public float[] tickCoords = new float[4];
    public Path tickPath = new Path();
    public Path gridPath2 = new Path();

    public YAxisRenderer2(RenderContext vp, ChartRenderer yAxis, Transformer trans) {
        super(vp, yAxis, trans);
        // Only a starting alignment; label drawing sets its own alignment for each label.
        paint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    public void computeAxisValues(float min, float max, boolean inverted) {
        // When the content is taller than 10 px and the chart is zoomed in, the range is read from
        // the values at the left and right edges of the content, so entries follow the visible
        // part; otherwise the min and max passed in are used.
        if (viewPortHandler.contentHeight() > 10 && !viewPortHandler.isFullyZoomedOut()) {
            PointD p1 = transformer.valueForPixel(viewPortHandler.contentLeft(), viewPortHandler.contentTop());
            PointD p2 = transformer.valueForPixel(viewPortHandler.contentRight(), viewPortHandler.contentTop());
            // When inverted, the right edge gives min and the left edge gives max.
            if (!inverted) {
                min = (float) p1.x;
                max = (float) p2.x;
            } else {
                min = (float) p2.x;
                max = (float) p1.x;
            }
            // Both points go back through PointD.recycle once their x values have been read.
            PointD.recycle(p1);
            PointD.recycle(p2);
        }
        calculateAxisValues(min, max);
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (yAxis.isEnabled() && yAxis.isDrawLabelsEnabled()) {
            float[] positions = getTransformedPositions();
            textPaint.setTypeface(yAxis.getTypeface());
            textPaint.setTextSize(yAxis.getTextSize());
            textPaint.setColor(yAxis.getTextColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            float labelsSpace = ChartUtils.convertDpToPixel(2.5f);
            // Height of a sample glyph, used to move bottom labels below the edge, since text is
            // drawn from its baseline.
            float textHeight = ChartUtils.calcTextHeight(textPaint, "Q");
            ChartRenderer.LabelPosition position = yAxis.getLabelPosition();
            ChartRenderer.Boundary labelsBoundary = yAxis.getBoundary();
            float yPos;
            // LEFT puts labels above the content top, lifted by labelsSpace; otherwise they go
            // under the bottom, e.g. bottom 500, text height 20 and space 5 give a baseline at
            // 525.
            if (position == ChartRenderer.LabelPosition.LEFT) {
                yPos = (labelsBoundary == ChartRenderer.Boundary.OUTSIDE_CHART
                        ? viewPortHandler.contentTop() : viewPortHandler.contentTop()) - labelsSpace;
            } else {
                yPos = (labelsBoundary == ChartRenderer.Boundary.OUTSIDE_CHART
                        ? viewPortHandler.contentBottom() : viewPortHandler.contentBottom()) + textHeight + labelsSpace;
            }
            drawYLabels(c, yPos, positions, yAxis.getYOffset());
        }
    }

    @Override
    public void renderAxisLine(Canvas c) {
        if (yAxis.isEnabled() && yAxis.isDrawAxisLineEnabled()) {
            axisPaint.setColor(yAxis.getAxisLineColor());
            axisPaint.setStrokeWidth(yAxis.getAxisLineWidth());
            // The axis line follows the labels: the top edge for LEFT, the bottom edge otherwise.
            if (yAxis.getLabelPosition() == ChartRenderer.LabelPosition.LEFT) {
                c.drawLine(viewPortHandler.contentLeft(), viewPortHandler.contentTop(), viewPortHandler.contentRight(), viewPortHandler.contentTop(), axisPaint);
            } else {
                c.drawLine(viewPortHandler.contentLeft(), viewPortHandler.contentBottom(), viewPortHandler.contentRight(), viewPortHandler.contentBottom(), axisPaint);
            }
        }
    }

    @Override
    public void renderLimitLines(Canvas c) {
        List<LimitLine> limitLines = yAxis.getLimitLines();
        // Nothing is drawn when the list is null or empty.
        if (limitLines != null && limitLines.size() > 0) {
            float[] pts = tickCoords;
            pts[0] = 0f;
            pts[1] = 0f;
            pts[2] = 0f;
            pts[3] = 0f;
            Path tickPath = this.tickPath;
            tickPath.reset();
            for (int i = 0; i < limitLines.size(); i++) {
                LimitLine l = limitLines.get(i);
                if (l.isEnabled()) {
                    // Each enabled line gets its own save and clip, widened sideways by the line
                    // width so a line on the content edge is not cut in half; restoreToCount
                    // undoes it.
                    int clipRestoreCount = c.save();
                    gridClipRect.set(viewPortHandler.getContentRect());
                    gridClipRect.inset(-l.getLineWidth(), 0f);
                    c.clipRect(gridClipRect);
                    // Only the x slots hold the limit value; after conversion the y slots are
                    // overwritten with content top and bottom, so the line spans the full content
                    // height.
                    pts[0] = l.getLimit();
                    pts[2] = l.getLimit();
                    transformer.valuesToPixels(pts);
                    pts[1] = viewPortHandler.contentTop();
                    pts[3] = viewPortHandler.contentBottom();
                    tickPath.moveTo(pts[0], pts[1]);
                    tickPath.lineTo(pts[2], pts[3]);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(l.getLineColor());
                    paint.setPathEffect(l.getDashPathEffect());
                    paint.setStrokeWidth(l.getLineWidth());
                    c.drawPath(tickPath, paint);
                    // Cleared so the next limit line's path does not include this one.
                    tickPath.reset();
                    String label = l.getLabel();
                    if (label != null && !label.equals("")) {
                        paint.setStyle(l.getTextStyle());
                        paint.setPathEffect(null);
                        paint.setColor(l.getTextColor());
                        paint.setTypeface(l.getTypeface());
                        paint.setStrokeWidth(0.5f);
                        paint.setTextSize(l.getTextSize());
                        // For example a line at pixel x 100 with width 1 and xOffset 4 puts
                        // right-side labels at x 105 and ends left-side labels at x 95.
                        float xOffset = l.getLineWidth() + l.getXOffset();
                        float yOffset = ChartUtils.convertDpToPixel(2f) + l.getYOffset();
                        LimitLine.LabelPosition position = l.getLabelPosition();
                        // Top labels drop by their own text height so the top of the text sits
                        // yOffset below the content top; bottom labels have their baseline yOffset
                        // above the content bottom.
                        if (position == LimitLine.LabelPosition.RIGHT_TOP) {
                            float labelLineHeight = ChartUtils.calcTextHeight(paint, label);
                            paint.setTextAlign( Paint.Align.LEFT);
                            c.drawText(label, pts[0] + xOffset, viewPortHandler.contentTop() + yOffset + labelLineHeight, paint);
                        } else if (position == LimitLine.LabelPosition.RIGHT_BOTTOM) {
                            paint.setTextAlign( Paint.Align.LEFT);
                            c.drawText(label, pts[0] + xOffset, viewPortHandler.contentBottom() - yOffset, paint);
                        } else if (position == LimitLine.LabelPosition.LEFT_TOP) {
                            paint.setTextAlign( Paint.Align.RIGHT);
                            float labelLineHeight = ChartUtils.calcTextHeight(paint, label);
                            c.drawText(label, pts[0] - xOffset, viewPortHandler.contentTop() + yOffset + labelLineHeight, paint);
                        } else {
                            paint.setTextAlign( Paint.Align.RIGHT);
                            c.drawText(label, pts[0] - xOffset, viewPortHandler.contentBottom() - yOffset, paint);
                        }
                    }
                    c.restoreToCount(clipRestoreCount);
                }
            }
        }
    }

    @Override
    public void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {
        textPaint.setTypeface(yAxis.getTypeface());
        textPaint.setTextSize(yAxis.getTextSize());
        textPaint.setColor(yAxis.getTextColor());
        // The first and last entries are skipped when their labels are disabled, e.g. 5 entries
        // with both disabled draw indices 1 to 3.
        int from = yAxis.isDrawBottomLabelEnabled() ? 0 : 1;
        int to = yAxis.isDrawTopLabelEnabled() ? yAxis.entryCount : yAxis.entryCount - 1;
        for (int i = from; i < to; i++) {
            // Positions interleave x and y, so entry i's x is at slot 2i; every label shares the
            // one y from fixedPosition minus offset.
            float x = positions[i * 2];
            c.drawText(yAxis.getFormattedLabel(i), x, fixedPosition - offset, textPaint);
        }
    }

    @Override
    public RectF getClipRect() {
        clipRectBuffer.set(viewPortHandler.getContentRect());
        // Widened sideways by the grid line width so lines on the content edges are not clipped;
        // the same buffer object is returned on each call.
        clipRectBuffer.inset(-settings.getGridLineWidth(), 0f);
        return clipRectBuffer;
    }

    @Override
    public float[] getTransformedPositions() {
        // The buffer is reallocated only when the entry count changes.
        if (pointsBuffer.length != yAxis.entryCount * 2) {
            pointsBuffer = new float[yAxis.entryCount * 2];
        }
        float[] positions = pointsBuffer;
        for (int i = 0; i < positions.length; i += 2) {
            // Only even slots receive entry values, e.g. entries 10 and 20 fill slots 0 and 2; the
            // odd slots are not written here and only the x results are read later.
            positions[i] = yAxis.entries[i / 2];
        }
        transformer.valuesToPixels(positions);
        return positions;
    }

    @Override
    public Path linePath(Path p, int index, float[] positions) {
        // index is an x slot in positions; the line runs vertically across the whole content
        // height.
        float x = positions[index];
        p.moveTo(x, viewPortHandler.contentTop());
        p.lineTo(x, viewPortHandler.contentBottom());
        return p;
    }

    @Override
    public void renderLimitLine(Canvas context) {
        int clipRestoreCount = context.save();
        // Clip widened by the zero line width, as with the limit lines, and restored after
        // drawing.
        limitClipRect.set(viewPortHandler.getContentRect());
        limitClipRect.inset(-yAxis.getZeroLineWidth(), 0.0f);
        context.clipRect(limitClipRect);
        // Pixel position of value 0; the line is drawn 1 px to the left of its x.
        PointD pos = transformer.pixelForValue(0f, 0f);
        axisLinePaint.setColor(yAxis.getZeroLineColor());
        axisLinePaint.setStrokeWidth(yAxis.getZeroLineWidth());
        Path originLine = gridPath2;
        originLine.reset();
        originLine.moveTo(((float) pos.x) - 1, viewPortHandler.contentTop());
        originLine.lineTo(((float) pos.x) - 1, viewPortHandler.contentBottom());
        context.drawPath(originLine, axisLinePaint);
        context.restoreToCount(clipRestoreCount);
    }
}
