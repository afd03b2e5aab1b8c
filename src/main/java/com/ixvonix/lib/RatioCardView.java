/*
 * A CardView that keeps a width-to-height ratio, read from the card_ratio attribute or set with
 * setRatio. While measuring, when exactly one dimension is fixed, it computes the other from the
 * content size and the ratio and passes both to CardView as exact specs. A ratio of zero turns
 * this off.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public class RatioCardView extends CardView {
    
    public float ratio;

    public RatioCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioCardView(Context context) {
        this(context, (AttributeSet)null);
    }

    public RatioCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.ratio = 0.0F;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioCardView);
        // Defaults to 0 when the attribute is absent, which leaves measuring unchanged.
        this.ratio = a.getFloat(R.styleable.RatioCardView_card_ratio, 0.0F);
        a.recycle();

    }

    /**
     * Does not request a new layout, so a change shows only at the next measure pass.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Padding is removed so the ratio applies to the content area, then added back to the
        // derived size.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - this.getPaddingLeft() - this.getPaddingRight();
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec) - this.getPaddingTop() - this.getPaddingBottom();
        // When only one side is exact, derive the other from the width / height ratio.
        if (widthMode == 1073741824 && heightMode != 1073741824 && !FloatUtils.isEqual(this.ratio, 0.0F)) {
            // Example: an exact width of 300 with 10 padding on each side and ratio 1.5 gives
            // content 280 and height (int)(280 / 1.5 + 0.5) = 187, plus 20 vertical padding, for
            // an exact 207.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)((float)maxWidth / this.ratio + 0.5F) + this.getPaddingTop() + this.getPaddingBottom(), 1073741824);
        } else if (widthMode != 1073741824 && heightMode == 1073741824 && !FloatUtils.isEqual(this.ratio, 0.0F)) {
            // Here the ratio multiplies: an exact content height of 200 with ratio 1.5 gives width
            // 300, plus horizontal padding.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int)((float)maxHeight * this.ratio + 0.5F) + this.getPaddingLeft() + this.getPaddingRight(), 1073741824);
        }

        // When both dimensions or neither are exact, the specs pass through unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
