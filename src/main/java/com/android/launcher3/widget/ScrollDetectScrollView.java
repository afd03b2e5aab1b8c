/*
 * A ScrollView that reports touch gestures and overscroll to an OverScrollListener, reports scroll
 * offset changes to a ScrollChangeListener, and can have overscroll switched off.
 * dispatchTouchEvent feeds every event to a GestureDetectorWrapper before normal handling. The
 * wrapper's callbacks turn downs, ups, scrolls, taps and multi-pointer moves into drag-start,
 * drag-end, touch and tap calls. onScrollChanged keeps atBottom current, and overScrollBy forwards
 * the overscroll delta to the same onScrolled callback used for drags. With overScrollEnabled
 * false, overScrollBy applies nothing and computeVerticalScrollRange reports zero.
 */
package com.android.launcher3.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.ixvonix.lib.GestureDetectorWrapper;

public class ScrollDetectScrollView extends ScrollView {
    public interface OverScrollListener {
        void onScrolled(float dy);
        void onDragStart();
        void onDragEnd();
        void onTouchUp();
        void onTouchDown(float x, float y);
        void onTapAt(float y);
        enum ScrollDirection {
            UP, DOWN, NONE
        }
    }

    public interface ScrollChangeListener {
        /**
         * Called when scroll position is changed
         *
         * @param l Current horizontal scroll origin.
         * @param t Current vertical scroll origin.
         * @param oldl Previous horizontal scroll origin.
         * @param oldt Previous vertical scroll origin.
         */
        void onScrollPositionChanged(int l, int t, int oldl, int oldt);
    }
    /**
     * Built in the three-argument constructor, which both shorter constructors delegate to, so
     * each instance has one.
     */
    public final GestureDetectorWrapper gestureDetector;
    public OverScrollListener overScrollListener;
    public ScrollChangeListener scrollChangeListener;
    public boolean atBottom = false;
    public boolean overScrollEnabled = true;

    public ScrollDetectScrollView(Context context) {
        this(context, null);
    }

    public ScrollDetectScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollDetectScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetectorWrapper(context, new GestureDetectorWrapper.GestureListener() {
            @Override
            public void onTouchEvent2(MotionEvent event) {
                if (event == null) return;
                final int pointerCount = event.getPointerCount();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (overScrollListener != null) {
                            // A drag starts only when a single finger lands while the content is
                            // at the very top; any other down ends a drag first, and the touch
                            // point is reported either way.
                            if (isAtTop() && pointerCount == 1) {
                                overScrollListener.onDragStart();
                            } else {
                                overScrollListener.onDragEnd();
                            }
                            overScrollListener.onTouchDown(event.getX(0), event.getY(0));
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if (overScrollListener != null) {
                            // onTouchUp fires only for a single-pointer release, while onDragEnd
                            // fires for every up or cancel.
                            if (pointerCount == 1) overScrollListener.onTouchUp();
                            overScrollListener.onDragEnd();
                        }
                        break;
                    default:
                        // Any other action with two or more pointers, for example a second finger
                        // moving, is reported as drag start, a tap at y 0 and drag end, in that
                        // order.
                        if (overScrollListener != null && pointerCount > 1) {
                            overScrollListener.onDragStart();
                            overScrollListener.onTapAt(0);
                            overScrollListener.onDragEnd();
                        }
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (overScrollListener != null) {
                    // The distance is forwarded unchanged; the boolean result has no effect on
                    // this view, because dispatchTouchEvent ignores the detector's answer.
                    overScrollListener.onScrolled(distanceY);
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (overScrollListener != null) {
                    overScrollListener.onDragStart();
                    // Uses the first pointer's y in view coordinates, wrapped in the same start
                    // and end calls as the multi-pointer case.
                    overScrollListener.onTapAt(e.getY(0));
                    overScrollListener.onDragEnd();
                }
                return true;
            }
        }, new Handler(Looper.getMainLooper()));
    }

    public void setOverScrollEnabled(boolean overScrollEnabled) {
        this.overScrollEnabled = overScrollEnabled;
    }

    public boolean isAtBottom() {
        return atBottom;
    }

    @Override
    public int computeVerticalScrollRange() {
        // Ties the range reported to framework code, such as scrollbar drawing, to the overscroll
        // flag.
        return (overScrollEnabled) ? super.computeVerticalScrollRange() : 0;
    }

    public boolean isAtTop() {
        // Requires an exact zero offset, whereas isScrolledToTop also accepts a negative offset.
        return getScrollY() == 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs before super, so the detector sees every event even when the ScrollView later
        // intercepts or consumes it.
        gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View view = getChildAt(0);
        // Example: a child bottom of 2000, a height of 800 and a scrollY of 1200 set atBottom to
        // true; any other scrollY gives false. Expects at least one child.
        atBottom = view.getBottom() == (getHeight() + getScrollY());
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollPositionChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (overScrollEnabled) {
            boolean result = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent);
            if (result && overScrollListener != null) {
                // super.overScrollBy returns true when the scroll was clamped at an overscroll
                // edge, so only those moves reach onScrolled.
                overScrollListener.onScrolled(deltaY);
            }
            return result;
        }
        // Skipping super means no scroll or overscroll is applied through this path while
        // disabled.
        return false;
    }

    public void setOverScrollListener(OverScrollListener overScrollListener) {
        this.overScrollListener = overScrollListener;
    }

    public void setScrollChangeListener(ScrollChangeListener scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }

    public boolean isScrolledToTop() {
        return getScrollY() <= 0;
    }

    public boolean isScrolledToBottom() {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        // With no child, the view counts as at the bottom. Example: scrollY 1100, height 1000 and
        // paddings of 50 each give 2000, which is at the bottom for a child 2000 tall.
        return child == null || getScrollY() + getHeight() - getPaddingTop() - getPaddingBottom() >= child.getHeight();
    }
}
