/*
 * Slides a header view in and out by animating its top margin frame by frame through
 * Choreographer. onMeasure records the header height from the children, and onLayout captures the
 * original top margin once. A runnable posted from the constructor then pulls the view up by
 * headerHeight so it starts hidden. show and hide choose a mode and post doFrame, which reposts
 * itself until progress reaches duration, snaps to the exact end margin and reports the mode to
 * slideCallback. Every step casts the layout params to MarginLayoutParams.
 */
package com.obtetix.lib.game.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

public class MGSlideHeader extends ViewGroup implements Choreographer.FrameCallback {
    public int headerHeight = 0;
    //布局参数中原本的 topMargin
    public int baseMargin;
    /**
     * Counted in frames, not milliseconds: progress rises by one per doFrame call, so a slide
     * takes 31 frames.
     */
    public final float duration = 30;
    public float progress = 0;
    public DecelerateInterpolator interpolator;
    public int mode = MODE_HIDE;
    public boolean animating = false;
    /**
     * Makes onLayout read the margin only once. Later frames rewrite topMargin, and reading it
     * again would take an animated value as the base.
     */
    private boolean baseMarginRead = false;

    public static final int MODE_HIDE = 1;
    public static final int MODE_SHOW = 2;
    public SlideCallback slideCallback;

    public MGSlideHeader(Context context) {
        super(context);
        applyInitialMargin();
    }


    public MGSlideHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyInitialMargin();
    }

    private void applyInitialMargin() {
        interpolator = new DecelerateInterpolator();
        post(new Runnable() {
            @Override
            public void run() {
                // Uses whatever headerHeight and baseMargin hold when the runnable runs. With
                // headerHeight 120 and baseMargin 8 the margin becomes -112.
                MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
                layoutParams.topMargin = -headerHeight + baseMargin;
                setLayoutParams(layoutParams);
            }
        });
    }

    public void show() {
        // A call during a running slide is ignored, so mode cannot flip partway through a slide.
        if (animating) return;
        mode = MODE_SHOW;
        Choreographer.getInstance().postFrameCallback(this);
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        // Set on the first frame rather than in show or hide, so the guard in those methods only
        // applies from the first frame on.
        animating = true;
        // Example: headerHeight 120, baseMargin 0, progress 15 gives percent 0.5. The default
        // DecelerateInterpolator gives 1-(1-0.5)^2 = 0.75, so roll is 90. SHOW sets topMargin to
        // 90-120 = -30, and HIDE sets it to -90.
        final float percent = progress / duration;
        float roll = headerHeight * interpolator.getInterpolation(percent);
        MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
        if (mode == MODE_SHOW) {
            layoutParams.topMargin = (int) roll + -headerHeight + baseMargin;
        } else {
            layoutParams.topMargin = -(int) roll + baseMargin;
        }
        setLayoutParams(layoutParams);
        progress++;
        // percent first reaches 1 when progress is 30. Stopping resets progress so the next slide
        // starts from 0. The margin is then set to the exact end value, removing any rounding from
        // the int cast.
        if (percent >= 1) {
            animating = false;
            //结束
            Choreographer.getInstance().removeFrameCallback(this);
            progress = 0;
            MarginLayoutParams layoutParams2 = (MarginLayoutParams) getLayoutParams();
            if (mode == MODE_SHOW) {
                layoutParams2.topMargin = baseMargin;
            } else {
                layoutParams2.topMargin = -headerHeight + baseMargin;
            }
            setLayoutParams(layoutParams2);
            // Reports the finished mode, MODE_SHOW or MODE_HIDE, so listeners know which end state
            // was reached.
            if (slideCallback != null) slideCallback.onSlideFinished(mode);
        } else {
            // Not finished, so this frame schedules the next one and the slide continues until
            // percent reaches 1.
            Choreographer.getInstance().postFrameCallback(this);
        }

    }

    public void hide() {
        if (animating) {
            return;
        }
        mode = MODE_HIDE;
        Choreographer.getInstance().postFrameCallback(this);
    }

    public int getCurrentMode() {
        return mode;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!baseMarginRead) {
            baseMarginRead = true;
            MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
            baseMargin = layoutParams.topMargin;
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            if (v.getVisibility() != View.GONE) {
                // Every visible child is placed at the top-left at its measured size, so several
                // children overlap.
                v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            measureChild(v, widthMeasureSpec, heightMeasureSpec);
            // Each child overwrites the value, so headerHeight ends as the height of the last
            // child measured; with no children it keeps its previous value.
            headerHeight = v.getMeasuredHeight();
        }

    }

    public void setSlideCallback(SlideCallback slideCallback) {
        this.slideCallback = slideCallback;
    }

    public interface SlideCallback {
        void onSlideFinished(int mode);
    }
}
