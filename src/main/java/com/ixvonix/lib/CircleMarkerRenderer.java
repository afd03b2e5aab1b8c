/*
 * Draws a data-point marker as a circle. With a positive weight it strokes a ring and optionally
 * fills an inner disc of the entry's radius; otherwise it fills one circle sized by the weight.
 */
package com.ixvonix.lib;

import android.graphics.Canvas;
import android.graphics.Paint;

public class CircleMarkerRenderer implements EntryFormatter {
    @Override
    public void draw(Canvas canvas, EntryDataAccessor arg, RenderContext renderContext, float x, float y, Paint paint) {
        float diameter = arg.getWeight();
        float distance = diameter / 2.0f;
        float dpRadius = ChartUtils.dpToPixels(arg.getRadius());
        // Stroke width is chosen so the ring's outer edge lies at diameter / 2. For example,
        // diameter 20 and dpRadius 6 give lineWidth 4, and the stroke is centred at 2 + 6 = 8, so
        // it spans 6 to 10.
        float lineWidth = (diameter - (dpRadius * 2.0f)) / 2.0f;
        float halfLineWidth = lineWidth / 2.0f;
        int color = arg.getColorIndex();
        if (diameter > 0.0d) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(lineWidth);
            canvas.drawCircle(x, y, halfLineWidth + dpRadius, paint);
            // When the colour index equals 1122867 the inner fill is skipped and only the ring is
            // drawn.
            if (color != 1122867) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(color);
                canvas.drawCircle(x, y, dpRadius, paint);
                return;
            }
            return;
        }
        // A weight of zero or less falls back to a single filled circle of radius diameter / 2 in
        // the paint's current colour.
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, y, distance, paint);
    }
}
