/*
 * Draws each entry as a plus-shaped mark made of one horizontal and one vertical stroked line
 * crossing at the given point.
 */
package com.ixvonix.lib;

import android.graphics.Canvas;
import android.graphics.Paint;

public class CrossMarkRenderer implements EntryFormatter {

  @Override
  public void draw(Canvas canvas, EntryDataAccessor entry, RenderContext context, float xx,
      float yy, Paint paint) {
    // Each arm spans half the weight: a weight of 10 draws from xx − 5 to xx + 5 and from yy − 5
    // to yy + 5. The style and width are set on the caller's paint.
    float limit = entry.getWeight() / 2;
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(DisplayUtil.dpToPx(1f));
    canvas.drawLine(xx - limit, yy, xx + limit, yy, paint);
    canvas.drawLine(xx, yy - limit, xx, yy + limit, paint);
  }
}
