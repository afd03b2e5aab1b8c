package com.android.launcher3.dragndrop;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.ixvonix.lib.DragController;

/** The launcher's root view: it holds the workspace and the hotseat, and what is dragged over them. */
public class DragLayer extends FrameLayout {

    private DragController mDragController;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Touches go to the drag controller first, and all of them while a drag runs. */
    public void setup(DragController dragController) {
        mDragController = dragController;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragController != null && mDragController.onInterceptTouchEvent(ev)
                || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragController != null && mDragController.onTouchEvent(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /** The descendant's bounds in this layer's coordinates, counting scrolls and translations. */
    public void getDescendantRectRelativeToSelf(View descendant, Rect outRect) {
        float left = 0;
        float top = 0;
        View v = descendant;
        while (v != this && v != null) {
            left += v.getLeft() + v.getTranslationX();
            top += v.getTop() + v.getTranslationY();
            if (!(v.getParent() instanceof View)) {
                break;
            }
            v = (View) v.getParent();
            if (v != this) {
                left -= v.getScrollX();
                top -= v.getScrollY();
            }
        }
        outRect.set((int) left, (int) top, (int) left + descendant.getWidth(),
                (int) top + descendant.getHeight());
    }

    /**
     * Ends a drop: the drag view goes away, the view it landed as shows, and onFinish (if any)
     * runs.
     */
    public void animateViewIntoPosition(DragView dragView, View child, Runnable onFinish, View anchor) {
        dragView.remove();
        child.setVisibility(VISIBLE);
        if (onFinish != null) {
            onFinish.run();
        }
    }

    /** Children inflated into this layer (the hidden-apps panel) get this layer's own params. */
    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /** Layout params of a child that places itself (customPosition) at x, y. */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public boolean customPosition;
        public int x;
        public int y;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
