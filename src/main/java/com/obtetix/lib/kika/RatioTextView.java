/*
 * Sizes a text view so its width and height keep a fixed ratio. The ratio comes from a layout
 * attribute or from setRatio, and onMeasure rewrites whichever measure spec is not exact before
 * passing both to the normal text-view measurement.
 */
package com.obtetix.lib.kika;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.FloatUtils;

/**
 * Text view that derives one dimension from the other using a width / height ratio.
 */
public class RatioTextView extends AppCompatTextView {
    /**
     * Width divided by height; 0 means no ratio, so onMeasure leaves both specs untouched.
     */
    public float ratio = 0;

    public RatioTextView(Context context) {
        this(context, null);
    }

    public RatioTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioTextView);
        // Falls back to 0, which disables the ratio, when the attribute is absent or attrs is
        // null.
        ratio = a.getFloat(R.styleable.RatioTextView_view_ratio, 0);
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeW = MeasureSpec.getMode(widthMeasureSpec);
        int modeH = MeasureSpec.getMode(heightMeasureSpec);
        int totalW = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int totalH = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        if (modeW == MeasureSpec.EXACTLY && modeH != MeasureSpec.EXACTLY && !FloatUtils.isEqual(ratio, 0)) {
            // Example: an exact width of 300 with 10 px left and right padding, 5 px top and
            // bottom padding, and ratio 1.5 gives (280 / 1.5 + 0.5) = 187 of content height, or
            // 197 with padding, as an exact spec.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) ((float) totalW / ratio + 0.5f) + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        } else if (modeW != MeasureSpec.EXACTLY && modeH == MeasureSpec.EXACTLY && !FloatUtils.isEqual(ratio, 0)) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) ((float) totalH * ratio + 0.5f) + getPaddingLeft() + getPaddingRight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The ratio = width / height
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
