/*
 * Rounds the corners of a ratio-sized image by painting a filled wedge in one fixed colour over
 * each corner after the image is drawn. Each constructor reads the corner size and builds the fill
 * paint through readAttributes, and onDraw then lays the four wedges over whatever the superclass
 * drew. Because nothing is clipped, the rounding only looks right on a background of that same
 * colour.
 */
package com.obtetix.lib.nxn.ui.adapter.holder;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.obtetix.lib.nxn.widget.MNXNRatioImageView;

public class MNXNRoundAngleImageView extends MNXNRatioImageView {

    /**
     * 圆角的 宽和高
     */
    public int roundWidth = 20;
    /**
     * Both start at 20 and readAttributes turns them into pixels, so with no attributes at density
     * 3 each becomes 60.
     */
    public int roundHeight = 20;

    /**
     * 绘制时控制绘制的范围
     */
    public Paint fillPaint;
    public Paint xfermodePaint;

    public MNXNRoundAngleImageView(Context context) {
        super(context);

        readAttributes(context, null);
    }

    public MNXNRoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);

    }

    public MNXNRoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The image is drawn first so the wedges land on top of it; reversing the order would hide
        // the rounding.
        super.onDraw(canvas);

        // 左上角圆角
        drawTopLeftCorner(canvas);
        // 左下角圆角
        drawBottomLeftCorner(canvas);
        // 右上角圆角
        drawTopRightCorner(canvas);
        // 右下角圆角
        drawBottomRightCorner(canvas);
    }

    // 画左上角
    private void drawTopLeftCorner(Canvas canvas) {
        // The wedge is bounded by the two edges meeting at the corner and a quarter arc of an oval
        // twice the corner size. With 20 by 20 the oval spans 0 to 40, and the arc runs from its
        // top at (20,0) round to its left at (0,20), so closing the path fills only the area
        // outside the arc.
        Path path = new Path();
        path.moveTo(0, roundHeight);
        path.lineTo(0, 0);
        path.lineTo(roundWidth, 0);
        path.arcTo(new RectF(0, 0, roundWidth * 2, roundHeight * 2), -90, -90);
        path.close();

        canvas.drawPath(path, fillPaint);
    }


    // 画左下角
    private void drawBottomLeftCorner(Canvas canvas) {
        Path path = new Path();
        // Uses the current height at each draw, so the wedge follows size changes without any
        // extra bookkeeping.
        path.moveTo(0, getHeight() - roundHeight);
        path.lineTo(0, getHeight());
        path.lineTo(roundWidth, getHeight());
        path.arcTo(new RectF(0, getHeight() - roundHeight * 2, 0 + roundWidth * 2, getHeight()), 90, 90);
        path.close();

        canvas.drawPath(path, fillPaint);
    }

    // 画右上角
    private void drawTopRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth(), roundHeight);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - roundWidth, 0);
        path.arcTo(new RectF(getWidth() - roundWidth * 2, 0, getWidth(), 0 + roundHeight * 2), -90, 90);
        path.close();
        canvas.drawPath(path, fillPaint);
    }

    // 画右下角
    private void drawBottomRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth() - roundWidth, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight() - roundHeight);
        path.arcTo(new RectF(getWidth() - roundWidth * 2, getHeight() - roundHeight * 2, getWidth(), getHeight()), 0, 90);
        path.close();

        canvas.drawPath(path, fillPaint);
    }


    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MNXNRoundAngleImageView);
            roundWidth = ta.getDimensionPixelSize(R.styleable.MNXNRoundAngleImageView_roundWidth, roundWidth);
            roundHeight = ta.getDimensionPixelSize(R.styleable.MNXNRoundAngleImageView_roundHeight, roundHeight);
            ta.recycle();
        } else {
            // Without attributes the defaults are treated as dp and scaled, so 20 at density 2.5
            // becomes 50. With attributes, a missing value keeps the unscaled default of 20
            // pixels.
            float density = context.getResources().getDisplayMetrics().density;
            roundWidth = (int) (roundWidth * density);
            roundHeight = (int) (roundHeight * density);
        }

        fillPaint = new Paint();
        // The fill colour has to match what sits behind the view, since the wedges paint over the
        // image rather than cut it away.
        fillPaint.setColor(context.getResources().getColor(R.color.mnxn_background_color));
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        xfermodePaint = new Paint();
        xfermodePaint.setXfermode(null);
    }
}
