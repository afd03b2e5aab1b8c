package com.ixvonix.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

/**
 * A round gauge: a ring filled to the given degree (0 to 100) with the value in the middle,
 * drawn in the normal colour or, when the value is not normal, in the warning colour.
 */
public class DegreeView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private float degree;
    private boolean normal = true;

    public DegreeView(Context context) {
        this(context, null);
    }

    public DegreeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DegreeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = getResources().getDimension(R.dimen.dashboard_degree_stroke_width);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(getResources().getColor(R.color.dashboard_degree_ring));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(getResources().getDimension(R.dimen.dashboard_degree_text_size));
        textPaint.setColor(getResources().getColor(R.color.dashboard_degree_text));
        updateColor();
    }

    /** The value shown, clamped to 0..100. */
    public void setDegree(float degree) {
        this.degree = Math.max(0f, Math.min(100f, degree));
        invalidate();
    }

    public float getDegree() {
        return degree;
    }

    public void setIsNormal(boolean normal) {
        this.normal = normal;
        updateColor();
        invalidate();
    }

    public boolean isNormal() {
        return normal;
    }

    private void updateColor() {
        arcPaint.setColor(getResources().getColor(normal
                ? R.color.dashboard_degree_normal : R.color.dashboard_degree_warning));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = ringPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth(), getHeight());
        arcRect.set(inset, inset, size - inset, size - inset);
        canvas.drawArc(arcRect, 0, 360, false, ringPaint);
        canvas.drawArc(arcRect, -90, 360 * degree / 100f, false, arcPaint);
        float y = size / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText((int) degree + "%", size / 2f, y, textPaint);
    }
}
