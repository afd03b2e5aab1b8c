package com.ixvonix.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The Material loading spinner: an arc with an arrow head that turns round and grows and shrinks,
 * taking the next colour of its scheme on each turn. Sizes come from setSizeParameters (pixels);
 * the view it is drawn in is redrawn on every frame while it runs.
 */
public class MaterialProgressDrawable extends Drawable implements Animatable {
    private static final long TURN_DURATION = 1332;
    private static final float MIN_SWEEP = 20f;
    private static final float MAX_SWEEP = 270f;

    private final View parent;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final Path arrow = new Path();
    private final ValueAnimator animator;

    private int[] colors = {0xFF000000};
    private int colorIndex;
    private double width;
    private double height;
    private double centerRadius;
    private float strokeWidth;
    private float arrowWidth;
    private float arrowHeight;
    private int alpha = 255;
    /** Progress through the current turn, 0..1. */
    private float turn;

    public MaterialProgressDrawable(Context context, View parent) {
        this.parent = parent;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.SQUARE);
        arrowPaint.setStyle(Paint.Style.FILL);
        float density = context.getResources().getDisplayMetrics().density;
        setSizeParameters(40 * density, 40 * density, 8.75 * density, 2.5 * density, 10 * density, 5 * density);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(TURN_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                turn = (Float) animation.getAnimatedValue();
                invalidateSelf();
                if (MaterialProgressDrawable.this.parent != null) {
                    MaterialProgressDrawable.this.parent.invalidate();
                }
            }
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {
                colorIndex = (colorIndex + 1) % colors.length;
            }
        });
    }

    /** The colours used in turn, one per rotation; at least one. */
    public void setColorSchemeColors(int... colors) {
        if (colors != null && colors.length > 0) {
            this.colors = colors;
            colorIndex = 0;
            invalidateSelf();
        }
    }

    /** Drawable size, arc radius, stroke and arrow size, all in pixels. */
    public void setSizeParameters(double width, double height, double centerRadius, double strokeWidth,
                                  float arrowWidth, float arrowHeight) {
        this.width = width;
        this.height = height;
        this.centerRadius = centerRadius;
        this.strokeWidth = (float) strokeWidth;
        this.arrowWidth = arrowWidth;
        this.arrowHeight = arrowHeight;
        arcPaint.setStrokeWidth(this.strokeWidth);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) width;
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) height;
    }

    @Override
    public void draw(Canvas canvas) {
        float cx = getBounds().exactCenterX();
        float cy = getBounds().exactCenterY();
        float radius = (float) (centerRadius > 0 ? centerRadius
                : Math.min(getBounds().width(), getBounds().height()) / 2f - strokeWidth);
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The sweep grows over the first half of a turn and shrinks over the second.
        float grow = turn < 0.5f ? turn * 2f : (1f - turn) * 2f;
        float sweep = MIN_SWEEP + (MAX_SWEEP - MIN_SWEEP) * grow;
        float start = 360f * turn * 1.5f - 90f;
        int color = (colors[colorIndex % colors.length] & 0x00FFFFFF) | (alpha << 24);
        arcPaint.setColor(color);
        arrowPaint.setColor(color);
        canvas.drawArc(arcBounds, start, sweep, false, arcPaint);

        // The arrow head sits on the arc's end, pointing along it.
        arrow.reset();
        arrow.moveTo(0, 0);
        arrow.lineTo(arrowWidth, 0);
        arrow.lineTo(arrowWidth / 2f, arrowHeight);
        arrow.offset(cx + radius - arrowWidth / 2f, cy);
        canvas.save();
        canvas.rotate(start + sweep, cx, cy);
        canvas.drawPath(arrow, arrowPaint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        arcPaint.setColorFilter(colorFilter);
        arrowPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        if (!animator.isStarted()) {
            colorIndex = 0;
            animator.start();
        }
    }

    @Override
    public void stop() {
        animator.cancel();
        turn = 0f;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }
}
