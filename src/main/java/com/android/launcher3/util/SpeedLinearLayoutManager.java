/*
 * A `LinearLayoutManager` whose scrolling can be turned off and whose smooth scrolls run at a
 * fixed speed of 150 ms per inch.
 */
package com.android.launcher3.util;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class SpeedLinearLayoutManager extends LinearLayoutManager {
    public static final float MILLISECONDS_PER_INCH = 150f;
    /**
     * When false, both `canScroll` checks return false, so the `RecyclerView` treats the list as
     * unscrollable on either axis.
     */
    public boolean scrollEnabled = true;

    public SpeedLinearLayoutManager(Context context) {
        super(context);
    }

    public SpeedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public SpeedLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    @Override
    public boolean canScrollHorizontally() {
        // Both flags must allow scrolling: the base result still depends on orientation, so a
        // vertical list never reports horizontal scrolling.
        return scrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public float calculateSpeedPerPixel(final DisplayMetrics displayMetrics) {
                // Milliseconds per pixel: at 480 dpi this gives 150 / 480 = 0.3125 ms, so a 1000
                // px scroll takes about 312 ms, and the same physical distance takes the same time
                // on any density.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
