package com.obtetix.lib.nxn.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.ixvonix.lib.FloatUtils;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

/**
 * A card whose missing dimension is derived from the other through ratio (width / height).
 */
public class MNXNRatioCardView extends CardView {

    public float ratio = 0f;

    public MNXNRatioCardView(Context context) {
        this(context, null);
    }

    public MNXNRatioCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MNXNRatioCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.MNXNRatioCardView);
        // A ratio of 0 turns the derivation off, and the card measures normally.
        ratio = ta.getFloat(R.styleable.MNXNRatioCardView_card_ratio, 0f);
        ta.recycle();
    }

    /**
     * Sets the ratio of width to height. When only the width is set exactly, the height of the
     * card is the width divided by the {@code ratio}; when only the height is set exactly, the
     * width is the height multiplied by it.
     *
     * @param ratio The ratio of width to height.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /**
     * @see CardView#onMeasure(int, int)
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        // The ratio applies to the content area, so padding is removed here and added back to the
        // derived size.
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode != MeasureSpec.EXACTLY && !FloatUtils.isEqual(ratio, 0)) { // Width set explicitly. Calc height.
            // With an exact width of 300, no padding and ratio 1.5, height = (int)(200 + 0.5) =
            // 200. When both dimensions are exact or neither is, the specs pass through unchanged.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (widthSize / ratio + 0.5f) + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        } else if (widthSpecMode != MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY && !FloatUtils.isEqual(ratio, 0)) { // Height set explicitly. Calc width.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (heightSize * ratio + 0.5f) + getPaddingLeft() + getPaddingRight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
