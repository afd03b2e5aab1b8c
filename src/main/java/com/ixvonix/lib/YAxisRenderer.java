/*
 * Draws a vertical chart axis on a Canvas: value labels, the axis line, horizontal grid lines, a
 * line at value zero, and configured limit lines with their labels. getTransformedPositions turns
 * the axis entries into pixel y coordinates through the transformer, and both labels and grid
 * lines use the result. Paths, rectangles and point arrays are held in fields and reset before
 * each use, so no new ones are allocated per frame. Each clipped drawing step saves the canvas,
 * clips it to the content rectangle widened vertically by the line width, and restores the saved
 * count afterwards.
 */
package com.ixvonix.lib;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.List;

public class YAxisRenderer extends AxisRenderer {
    /**
     * Holds the axis settings and entry values; the same object is passed to the superclass.
     */
    public ChartRenderer yAxis;

    public Paint axisLinePaint;
    
    public Path limitLinePath = new Path();
    public Path gridPath = new Path();
    
    public RectF clipRectBuffer = new RectF();
    
    public float[] pointsBuffer = new float[2];
    
    public RectF limitClipRect = new RectF();
    
    public float[] gridPoints = new float[2];
    
    public RectF gridClipRect = new RectF();
    
    public Path linePathBuffer = new Path();
    
    public YAxisRenderer(RenderContext context, ChartRenderer yAxis, Transformer trans) {
        super(context, trans, yAxis);

        this.yAxis = yAxis;

        // axisLinePaint, which renderLimitLine draws with, is created only when this branch runs.
        if (mViewPortHandler != null) {
            mAxisLabelPaint.setColor(Color.BLACK);
            mAxisLabelPaint.setTextSize(ChartUtils.convertDpToPixel(10f));

            axisLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            axisLinePaint.setColor(Color.GRAY);
            axisLinePaint.setStrokeWidth(1f);
            axisLinePaint.setStyle(Paint.Style.STROKE);
        }
    }

    @Override
    public void renderAxisLabels(Canvas c) {

        if (!yAxis.isEnabled() || !yAxis.isDrawLabelsEnabled())
            return;

        float[] positions = getTransformedPositions();

        mAxisLabelPaint.setTypeface(yAxis.getTypeface());
        mAxisLabelPaint.setTextSize(yAxis.getTextSize());
        mAxisLabelPaint.setColor(yAxis.getTextColor());

        float xoffset = yAxis.getLabelXOffset();
        // A fifth of the letter A's width moves the baseline down so the label sits roughly
        // centred on its tick. For example, if A is 10 px wide and the label y offset is 1, the
        // offset is 10 / 2.5 + 1 = 5 px.
        float yoffset = ChartUtils.calcTextWidth(mAxisLabelPaint, "A") / 2.5f + yAxis.getLabelYOffset();

        ChartRenderer.YAxisPosition yAxisPosition = yAxis.getAxisPosition();
        ChartRenderer.LabelPosition labelPosition = yAxis.getLabelPosition();

        float xPos = 0f;

        // Outside labels are aligned away from the chart and inside labels toward it. For example,
        // with a left offset of 40 and an x offset of 5, an outside left label ends at x 35, while
        // an inside one starts at 45.
        if (yAxisPosition == ChartRenderer.YAxisPosition.LEFT) {
        	
            if (labelPosition == ChartRenderer.LabelPosition.OUTSIDE_CHART) {
                mAxisLabelPaint.setTextAlign(Paint.Align.RIGHT);
                xPos = mViewPortHandler.getOffsetLeft() - xoffset;
            } else {
            	mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
                xPos = mViewPortHandler.getOffsetLeft() + xoffset;
            }
            
        } else {
        	
            // The right-side axis mirrors the left-side cases, measuring from the content's right
            // edge.
            if (labelPosition == ChartRenderer.LabelPosition.OUTSIDE_CHART) {
                mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
                xPos = mViewPortHandler.getContentRight() + xoffset;
            } else {
            	mAxisLabelPaint.setTextAlign(Paint.Align.RIGHT);
                xPos = mViewPortHandler.getContentRight() - xoffset;
            }
        }

        drawYLabels(c, xPos, positions, yoffset);
    }

    @Override
    public void renderAxisLine(Canvas c) {

        if (!yAxis.isEnabled() || !yAxis.isDrawAxisLine())
            return;

        mAxisLinePaint.setColor(yAxis.getAxisLineColor());
        mAxisLinePaint.setStrokeWidth(yAxis.getAxisLineWidth());

        // The axis line spans the full content height, on the content edge that matches the axis
        // side.
        if (yAxis.getAxisPosition() == ChartRenderer.YAxisPosition.LEFT) {
            c.drawLine(mViewPortHandler.getContentLeft(), mViewPortHandler.getContentTop(),
                    mViewPortHandler.getContentLeft(), mViewPortHandler.getContentBottom(), mAxisLinePaint);
        } else {
            c.drawLine(mViewPortHandler.getContentRight(), mViewPortHandler.getContentTop(),
                    mViewPortHandler.getContentRight(), mViewPortHandler.getContentBottom(), mAxisLinePaint);
        }
    }

    @Override
    public void renderGridLines(Canvas c) {

        if (!yAxis.isEnabled())
            return;

        if (yAxis.isDrawGridLines()) {

            // The clip applies to the grid lines only; restoring the count here keeps it away from
            // the zero line drawn below.
            int clipRestoreCount = c.save();
            c.clipRect(getClipRect());

            float[] positions = getTransformedPositions();

            mGridPaint.setColor(yAxis.getGridColor());
            mGridPaint.setStrokeWidth(yAxis.getGridLineWidth());
            mGridPaint.setPathEffect(yAxis.getGridDashPathEffect());

            Path gridLinePath = linePathBuffer;
            gridLinePath.reset();

            // Positions hold (x, y) pairs, so the loop steps by 2 and uses only the y of each
            // entry. The path is reset after each draw so lines do not build up.
            for (int i = 0; i < positions.length; i += 2) {

                c.drawPath(linePath(gridLinePath, i, positions), mGridPaint);
                gridLinePath.reset();
            }
            c.restoreToCount(clipRestoreCount);
        }

        // The zero line is drawn here, as part of the grid pass, not in renderLimitLines.
        if (yAxis.isDrawLimitLines()) {
            renderLimitLine(c);
        }
    }

    @Override
    public void renderLimitLines(Canvas c) {
        List<LimitLine> limitLines = yAxis.getLimitLines();

        if (limitLines == null || limitLines.size() <= 0)
            return;

        // Only the y slot carries a value; x stays 0 because each line is drawn across the full
        // content width.
        float[] position = gridPoints;
        position[0] = 0;
        position[1] = 0;

        Path limitLinePath = gridPath;
        limitLinePath.reset();

        for (int i = 0; i < limitLines.size(); i++) {

            LimitLine l = limitLines.get(i);

            if (!l.isEnabled())
                continue;

            int clipRestoreCount = c.save();
            gridClipRect.set(mViewPortHandler.getContentRect());
            // A negative inset makes the clip taller by the line width at top and bottom, so a
            // line on the content edge is not cut off. For example, a content top of 20 with a
            // width of 2 gives a clip top of 18.
            gridClipRect.inset(0.f, -l.getLineWidth());
            c.clipRect(gridClipRect);

            mLimitLabelPaint.setStyle(Paint.Style.STROKE);
            mLimitLabelPaint.setColor(l.getLineColor());
            mLimitLabelPaint.setStrokeWidth(l.getLineWidth());
            mLimitLabelPaint.setPathEffect(l.getDashPathEffect());

            position[1] = l.getLimit();

            // The array is transformed in place, so position[1] now holds the pixel y of the
            // limit.
            mTransformer.pointValuesToPixel(position);

            limitLinePath.moveTo(mViewPortHandler.getContentLeft(), position[1]);
            limitLinePath.lineTo(mViewPortHandler.getContentRight(), position[1]);

            c.drawPath(limitLinePath, mLimitLabelPaint);
            // Resetting the path keeps the next limit line from drawing this segment again.
            limitLinePath.reset();

            String label = l.getLabel();

            if (label != null && !label.equals("")) {

                mLimitLabelPaint.setStyle(l.getTextStyle());
                mLimitLabelPaint.setPathEffect(null);
                mLimitLabelPaint.setColor(l.getTextColor());
                mLimitLabelPaint.setTypeface(l.getTypeface());
                mLimitLabelPaint.setStrokeWidth(0.5f);
                mLimitLabelPaint.setTextSize(l.getTextSize());

                // Text bounds of the label supply its line height here.
                Rect labelBounds = new Rect();
                mLimitLabelPaint.getTextBounds(label, 0, label.length(), labelBounds);
                float labelLineHeight = labelBounds.height();
                float xOffset = ChartUtils.convertDpToPixel(4f) + l.getXOffset();
                // In the top positions labelLineHeight is added back, so the baseline sits
                // lineWidth + yOffset above the line, while the bottom positions put it the full
                // yOffset below. For example, a line at y 100 with width 1, text height 12 and a
                // label offset of 2 gives a top baseline of 97 and a bottom baseline of 115.
                float yOffset = l.getLineWidth() + labelLineHeight + l.getYOffset();

                LimitLine.LimitLabelPosition position2 = l.getLabelPosition();

                if (position2 == LimitLine.LimitLabelPosition.RIGHT_TOP) {

                    mLimitLabelPaint.setTextAlign(Paint.Align.RIGHT);
                    c.drawText(label, mViewPortHandler.getContentRight() - xOffset, position[1] - yOffset
                            + labelLineHeight, mLimitLabelPaint);

                } else if (position2 == LimitLine.LimitLabelPosition.RIGHT_BOTTOM) {

                    mLimitLabelPaint.setTextAlign(Paint.Align.RIGHT);
                    c.drawText(label, mViewPortHandler.getContentRight() - xOffset, position[1] + yOffset,
                            mLimitLabelPaint);

                } else if (position2 == LimitLine.LimitLabelPosition.LEFT_TOP) {

                    mLimitLabelPaint.setTextAlign(Paint.Align.LEFT);
                    c.drawText(label, mViewPortHandler.getContentLeft() + xOffset, position[1] - yOffset
                            + labelLineHeight, mLimitLabelPaint);

                } else {

                    // Every position other than the three above draws below-left, measured from
                    // getOffsetLeft rather than getContentLeft.
                    mLimitLabelPaint.setTextAlign(Paint.Align.LEFT);
                    c.drawText(label, mViewPortHandler.getOffsetLeft() + xOffset, position[1] + yOffset,
                            mLimitLabelPaint);

                }
            }
            c.restoreToCount(clipRestoreCount);
        }
    }
    
    public void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {

        // Turning off the bottom or top label drops the first or last entry. For example, with 5
        // entries and both off, labels 1 to 3 are drawn, each at positions[i * 2 + 1].
        final int from = yAxis.isDrawBottomYLabelEntryEnabled() ? 0 : 1;
        final int to = yAxis.isDrawTopYLabelEntryEnabled() ? yAxis.entryCount : (yAxis.entryCount - 1);

        for (int i = from; i < to; i++) {

            String text = yAxis.getFormattedLabel(i);

            c.drawText(text, fixedPosition, positions[i * 2 + 1] + offset, mAxisLabelPaint);
        }
    }
    
    public void renderLimitLine(Canvas c) {

        int clipRestoreCount = c.save();
        limitClipRect.set(mViewPortHandler.getContentRect());
        limitClipRect.inset(0.f, -yAxis.getLimitLineWidth());
        c.clipRect(limitClipRect);

        // The pixel position of value (0,0) supplies the y of the zero line.
        float[] pos = new float[] { 0f, 0f };
        // Transforming the point (0, 0) gives the pixel y at which value zero lies.
        mTransformer.pointValuesToPixel(pos);
        axisLinePaint.setColor(yAxis.getLimitLineColor());
        axisLinePaint.setStrokeWidth(yAxis.getLimitLineWidth());

        Path limitLinePath = this.limitLinePath;
        limitLinePath.reset();
        limitLinePath.moveTo(mViewPortHandler.getContentLeft(), pos[1]);
        limitLinePath.lineTo(mViewPortHandler.getContentRight(), pos[1]);

        c.drawPath(limitLinePath, axisLinePaint);
        
        c.restoreToCount(clipRestoreCount);
    }
    
    public RectF getClipRect() {

    	clipRectBuffer.set(mViewPortHandler.getContentRect());
    	
        // The vertical widening uses mXAxis's grid line width, not this axis's.
        clipRectBuffer.inset(0.f, -mXAxis.getGridLineWidth());
        
        return clipRectBuffer;
    }

    public float[] getTransformedPositions() {

        // The buffer is reallocated only when the entry count changes. Only the odd y slots are
        // rewritten; the even slots keep earlier values, and callers do not read them.
        if (pointsBuffer.length != yAxis.entryCount * 2) {
            pointsBuffer = new float[yAxis.entryCount * 2];
        }

        float[] positions = pointsBuffer;

        for (int i = 0; i < positions.length; i += 2) {

        	// draw axis label in correct position
            positions[i + 1] = yAxis.entries[i / 2];
        }

        mTransformer.pointValuesToPixel(positions);

        return positions;
    }
    
    /**
     * Appends one horizontal segment at entry i's y, from the left offset to the content's right
     * edge. The caller resets the path.
     */
    public Path linePath(Path p, int i, float[] positions) {

        float y = positions[i + 1];

        p.moveTo(mViewPortHandler.getOffsetLeft(), y);
        p.lineTo(mViewPortHandler.getContentRight(), y);

        return p;
    }
}
