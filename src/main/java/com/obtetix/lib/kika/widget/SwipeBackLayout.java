package com.obtetix.lib.kika.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

/**
 * Layout whose content can be dragged away from one edge. Released past a third of its size (or
 * flung), the content leaves the screen and the hosting activity finishes; otherwise it settles
 * back.
 */
public class SwipeBackLayout extends FrameLayout {

    public enum DragEdge {
        LEFT, TOP, RIGHT, BOTTOM
    }

    private DragEdge dragEdge = DragEdge.TOP;
    private final ViewDragHelper dragHelper;
    private boolean finishing;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    public void setDragEdge(DragEdge dragEdge) {
        this.dragEdge = dragEdge;
    }

    private boolean vertical() {
        return dragEdge == DragEdge.TOP || dragEdge == DragEdge.BOTTOM;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        } else if (finishing) {
            finishing = false;
            Activity activity = findActivity(getContext());
            if (activity != null) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return !finishing && child == getChildAt(0);
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            return vertical() ? getHeight() : 0;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return vertical() ? 0 : getWidth();
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            if (dragEdge == DragEdge.TOP) return Math.max(0, Math.min(top, getHeight()));
            if (dragEdge == DragEdge.BOTTOM) return Math.min(0, Math.max(top, -getHeight()));
            return 0;
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            if (dragEdge == DragEdge.LEFT) return Math.max(0, Math.min(left, getWidth()));
            if (dragEdge == DragEdge.RIGHT) return Math.min(0, Math.max(left, -getWidth()));
            return 0;
        }

        @Override
        public void onViewReleased(@NonNull View child, float xvel, float yvel) {
            int offset = vertical() ? child.getTop() : child.getLeft();
            int size = vertical() ? getHeight() : getWidth();
            float velocity = vertical() ? yvel : xvel;
            int sign = (dragEdge == DragEdge.TOP || dragEdge == DragEdge.LEFT) ? 1 : -1;
            boolean away = Math.abs(offset) > size / 3
                    || velocity * sign > dragHelper.getMinVelocity() * 4;
            int end = away ? sign * size : 0;
            finishing = away;
            if (vertical()) {
                dragHelper.settleCapturedViewAt(child.getLeft(), end);
            } else {
                dragHelper.settleCapturedViewAt(end, child.getTop());
            }
            postInvalidateOnAnimation();
        }
    }
}
