/*
 * ImageView that keeps a width-to-height ratio, read from the image_ratio attribute or set with
 * setRatio. When exactly one dimension is EXACTLY and the ratio is nonzero, onMeasure derives the
 * other dimension and pins it as EXACTLY before normal ImageView measuring.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RatioImageView2 extends ImageView {
    /**
     * Width divided by height; 0 turns the aspect rule off.
     */
    public float ratio = 0;

    public RatioImageView2(Context context) {
        this(context, null);
    }

    public RatioImageView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.RatioImageView);
        ratio = a.getFloat(R.styleable.RatioImageView_image_ratio, 0);
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Padding is subtracted so the ratio applies to the content box, and it is added back when
        // the new spec is built.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY && ratio != 0) {
            // Rounds to the nearest pixel: width 300 with ratio 1.5 gives 300 / 1.5 + 0.5 = 200.5,
            // which truncates to 200.
            int height = (int) (widthSize / ratio + 0.5f);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        } else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY && ratio != 0) {
            // Height 200 with ratio 1.5 gives 300.5, which truncates to a content width of 300.
            int width = (int) (heightSize * ratio + 0.5f);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width + getPaddingLeft() + getPaddingRight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Does not request a layout, so the new ratio takes effect only at the next measure pass.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

}
