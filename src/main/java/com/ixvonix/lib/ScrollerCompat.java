/*
 * Deprecated wrapper that owns one OverScroller and forwards each call to it without changing
 * arguments or results. The two factories differ only in the interpolator: a null one makes the
 * constructor use OverScroller's default. Drive it by starting a scroll or fling, then calling
 * computeScrollOffset on each frame and reading getCurrX and getCurrY while it returns true.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

@Deprecated
public final class ScrollerCompat {
    /**
     * Created once in the constructor and never replaced.
     */
    public OverScroller scroller;

    @Deprecated
    public static ScrollerCompat createScroller(Context context) {
        return createScrollerWithInterpolator(context, null);
    }

    @Deprecated
    public static ScrollerCompat createScrollerWithInterpolator(Context context, Interpolator interpolator) {
        return new ScrollerCompat(context, interpolator);
    }

    public ScrollerCompat(Context context, Interpolator interpolator) {
        if (interpolator != null) {
            this.scroller = new OverScroller(context, interpolator);
        } else {
            this.scroller = new OverScroller(context);
        }

    }

    @Deprecated
    public void abortAnimation() {
        this.scroller.abortAnimation();
    }

    @Deprecated
    public boolean computeScrollOffset() {
        return this.scroller.computeScrollOffset();
    }

    @Deprecated
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        this.scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    @Deprecated
    public void flingWithOverscroll(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
        this.scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
    }

    @Deprecated
    public float getCurrVelocity() {
        return this.scroller.getCurrVelocity();
    }

    @Deprecated
    public int getCurrX() {
        return this.scroller.getCurrX();
    }

    @Deprecated
    public int getCurrY() {
        return this.scroller.getCurrY();
    }

    @Deprecated
    public int getFinalX() {
        return this.scroller.getFinalX();
    }

    @Deprecated
    public int getFinalY() {
        return this.scroller.getFinalY();
    }

    @Deprecated
    public boolean isFinished() {
        return this.scroller.isFinished();
    }

    @Deprecated
    public boolean isOverScrolled() {
        return this.scroller.isOverScrolled();
    }

    @Deprecated
    public void notifyHorizontalEdgeReached(int startX, int finalX, int overX) {
        this.scroller.notifyHorizontalEdgeReached(startX, finalX, overX);
    }

    @Deprecated
    public void notifyVerticalEdgeReached(int startY, int finalY, int overY) {
        this.scroller.notifyVerticalEdgeReached(startY, finalY, overY);
    }

    @Deprecated
    public boolean springBack(int startX, int startY, int minX, int maxX, int minY, int maxY) {
        return this.scroller.springBack(startX, startY, minX, maxX, minY, maxY);
    }

    @Deprecated
    public void startScroll(int startX, int startY, int dx, int dy) {
        this.scroller.startScroll(startX, startY, dx, dy);
    }

    @Deprecated
    public void startScrollWithDuration(int startX, int startY, int dx, int dy, int duration) {
        this.scroller.startScroll(startX, startY, dx, dy, duration);
    }
}
