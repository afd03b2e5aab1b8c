package com.android.launcher3.landing.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A flat progress bar: the done part of progress / fullProgress in the accent colour over a grey
 * track.
 */
public class PreloadThemeProgressView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int fullProgress = 100;
    private int progress = 0;

    public PreloadThemeProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0x55FFFFFF);
        progressPaint.setColor(0xFF2E7DFF);
    }

    public void setFullProgress(int fullProgress) {
        this.fullProgress = Math.max(1, fullProgress);
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, fullProgress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, trackPaint);
        canvas.drawRoundRect(0, 0, getWidth() * progress / (float) fullProgress, getHeight(), radius, radius, progressPaint);
    }
}
