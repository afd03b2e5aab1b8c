/*
 * Image view that can derive one side from the other using a width-to-height ratio, read from the
 * image_ratio attribute or set through setRatio. During measuring, when exactly one dimension is
 * fixed and the ratio is nonzero, the other dimension is computed from the content size. That
 * computed size is forced to EXACTLY before the normal measure runs. After each layout pass, an
 * optional callback receives the final width and height.
 */
package com.obtetix.lib.nxn.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixvonix.lib.FloatUtils;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

public class MNXNRatioImageView extends AppCompatImageView {

    /**
     * Width divided by height; 0 turns the ratio off, so measuring falls through to the normal
     * behavior.
     */
    public float ratio = 0;
    public ImageLoadCallback imageLoadCallback;

    public interface ImageLoadCallback {
        void onSizeChanged(MNXNRatioImageView self, int width, int height);
    }

    public MNXNRatioImageView(Context context) {
        this(context, null);
    }

    public MNXNRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MNXNRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MNXNRatioImageView);
        ratio = a.getFloat(R.styleable.MNXNRatioImageView_image_ratio, 0);
        a.recycle();
    }


    /**
     * Reports the full laid-out size, padding included, on every layout pass and not only when the
     * size changed.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (imageLoadCallback != null) {
            imageLoadCallback.onSizeChanged(this, right - left, bottom - top);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Sizes exclude padding so the ratio applies to the content area; the padding is added
        // back into the forced spec.
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        // base on width
        if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY && !FloatUtils.isEqual(ratio, 0f)) {
            int widthSize = widthSpecSize;
            // Rounds to nearest: content width 300 and ratio 1.5 give (int)(200 + 0.5) = 200, and
            // with 10 px top and bottom padding the forced height is 220.
            int heightSize = (int) (widthSize / ratio + 0.5f);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        // base on height
        else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY && !FloatUtils.isEqual(ratio, 0f)) {
            int heightSize = heightSpecSize;
            // Content height 200 with ratio 1.5 gives width 300, before the horizontal padding is
            // added.
            int widthSize = (int) (heightSize * ratio + 0.5f);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize + getPaddingLeft() + getPaddingRight(), MeasureSpec.EXACTLY);
        }
        // If both dimensions or neither are EXACTLY, the specs reach the superclass unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    public void setImageLoadCallback(ImageLoadCallback imageLoadCallback) {
        this.imageLoadCallback = imageLoadCallback;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;

        // A new layout pass is needed for the new ratio to change the measured size.
        requestLayout();
    }
}
