package com.android.launcher3.kikawidget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The lucky box's icon: its background with a ring drawn over it, inset by the icon padding.
 * While highlighted the ring turns round.
 */
public class LuckyBoxIconImageView extends View {

    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private Bitmap mBackground;
    private Bitmap mRing;
    private int mIconPadding;
    private float mRingRotation;
    private boolean mIconVisible = true;
    private ValueAnimator mHighlight;

    public LuckyBoxIconImageView(Context context) {
        this(context, null);
    }

    public LuckyBoxIconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconPadding(int padding) {
        mIconPadding = padding;
        requestLayout();
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        mBackground = bitmap;
        requestLayout();
        invalidate();
    }

    public void setRingBitmap(Bitmap bitmap) {
        mRing = bitmap;
        invalidate();
    }

    /** The size the icon is drawn at (the bitmaps' size), without the padding. */
    public int getIconSize() {
        return mBackground != null ? mBackground.getWidth() : 0;
    }

    public void setIconVisible(boolean visible) {
        mIconVisible = visible;
        invalidate();
    }

    public void startHighlight() {
        if (mHighlight != null) {
            return;
        }
        mHighlight = ValueAnimator.ofFloat(0f, 360f);
        mHighlight.setDuration(2000);
        mHighlight.setRepeatCount(ValueAnimator.INFINITE);
        mHighlight.setInterpolator(new LinearInterpolator());
        mHighlight.addUpdateListener(animation -> {
            mRingRotation = (float) animation.getAnimatedValue();
            invalidate();
        });
        mHighlight.start();
    }

    public void stopHighlight() {
        if (mHighlight != null) {
            mHighlight.cancel();
            mHighlight = null;
        }
        mRingRotation = 0f;
        invalidate();
    }

    public boolean isHighlighting() {
        return mHighlight != null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = getIconSize() + 2 * mIconPadding;
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mIconVisible) {
            return;
        }
        float left = (getWidth() - getIconSize()) / 2f;
        float top = (getHeight() - getIconSize()) / 2f;
        if (mBackground != null) {
            canvas.drawBitmap(mBackground, left, top, mPaint);
        }
        if (mRing != null) {
            canvas.save();
            canvas.rotate(mRingRotation, getWidth() / 2f, getHeight() / 2f);
            canvas.drawBitmap(mRing, left, top, mPaint);
            canvas.restore();
        }
    }
}
