/*
 * Resizes one side of a FrameLayout from the other using a fixed width-to-height ratio, read from
 * the layout_ratio XML attribute or set with setRatio. The side given an exact size drives the
 * other side.
 */
package com.obtetix.lib.cw.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obtetix.lib.cw.R;

public class CWRatioFrameLayout extends FrameLayout {

    /**
     * Width divided by height of the content area, padding excluded. Zero, the default, turns
     * ratio sizing off.
     */
    public float ratio = 0.0f;

    public CWRatioFrameLayout(Context context) {
        this(context, null);
    }

    public CWRatioFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CWRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CWRatioFrameLayout);
        // Falls back to 0 when the attribute is absent, so the layout then measures like a plain
        // FrameLayout.
        ratio = typedArray.getFloat(R.styleable.CWRatioFrameLayout_layout_ratio, 0);
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        final int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        // Width drives height: with width 300 after padding and ratio 1.5, 300 / 1.5 + 0.5 = 200.5
        // truncates to 200, and vertical padding is then added back.
        if (modeWidth == MeasureSpec.EXACTLY && modeHeight != MeasureSpec.EXACTLY && ratio != 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    (int) (width / ratio + 0.5f) + getPaddingTop() + getPaddingBottom(),
                    MeasureSpec.EXACTLY);
        } else if (modeWidth != MeasureSpec.EXACTLY && modeHeight == MeasureSpec.EXACTLY && ratio != 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    (int) (height  * ratio + 0.5f) + getPaddingLeft() + getPaddingRight(),
                    MeasureSpec.EXACTLY);
        }

        // When both or neither side is exact, or the ratio is 0, the specs pass through unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
