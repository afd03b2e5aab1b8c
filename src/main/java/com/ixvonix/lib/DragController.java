package com.ixvonix.lib;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.android.launcher3.Launcher;
import com.android.launcher3.dragndrop.DragView;
import com.ixvonix.lib.DragController2.DragEvent;

import java.util.ArrayList;

/**
 * Runs a drag on the launcher's drag layer: startDrag lifts a copy of the view, the drag layer's
 * touches move it, the drop target under the finger is told of enter, over, exit and drop, and the
 * source is told how the drop ended.
 */
public class DragController {

    /** Told when any drag starts and ends. */
    public interface DragControllerListener {
        void onDragStart(DropTarget source, ItemInfo info, DragOptions options);

        void onDragEnd();
    }

    private final Launcher mLauncher;
    private final ArrayList<DragControllerListener> mListeners = new ArrayList<>();
    private final ArrayList<DropTarget> mDropTargets = new ArrayList<>();
    private final Rect mRectTemp = new Rect();
    private DropTarget mDeleteDropTarget;
    private DragEvent mDragEvent;
    private DropTarget mLastDropTarget;
    private int mMotionDownX;
    private int mMotionDownY;

    public DragController(Launcher launcher) {
        mLauncher = launcher;
    }

    public void addDragListener(DragControllerListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeDragListener(DragControllerListener listener) {
        mListeners.remove(listener);
    }

    public void addDropTarget(DropTarget target) {
        if (!mDropTargets.contains(target)) {
            mDropTargets.add(target);
        }
    }

    public void removeDropTarget(DropTarget target) {
        mDropTargets.remove(target);
    }

    public void setDeleteDropTarget(DropTarget target) {
        mDeleteDropTarget = target;
    }

    public boolean isDragging() {
        return mDragEvent != null;
    }

    /** The source of the drag under way (any DragController2, a DropTarget or not), or null. */
    public DragController2 getDragSource() {
        return mDragEvent != null ? mDragEvent.dragSource : null;
    }

    /**
     * Lifts v (its tag is the dragged item) under the last touch down; touchPoint, when set, is
     * that touch in v's coordinates.
     */
    public DragView startDrag(View v, Point touchPoint, DragController2 source, DragOptions options) {
        if (isDragging() || !(v.getTag() instanceof ItemInfo)) {
            return null;
        }
        Rect viewRect = new Rect();
        mLauncher.getDragLayer().getDescendantRectRelativeToSelf(v, viewRect);
        DragEvent event = new DragEvent();
        event.dragInfo = (ItemInfo) v.getTag();
        event.dragSource = source;
        event.accessibleDrag = options != null && options.isAccessibleDrag;
        if (touchPoint != null && (touchPoint.x != 0 || touchPoint.y != 0)) {
            event.xOffset = touchPoint.x;
            event.yOffset = touchPoint.y;
        } else if (viewRect.contains(mMotionDownX, mMotionDownY)) {
            event.xOffset = mMotionDownX - viewRect.left;
            event.yOffset = mMotionDownY - viewRect.top;
        } else {
            event.xOffset = v.getWidth() / 2;
            event.yOffset = v.getHeight() / 2;
        }
        event.x = viewRect.left + event.xOffset;
        event.y = viewRect.top + event.yOffset;
        event.dragView = new DragView(mLauncher, v);
        event.dragView.show(mLauncher.getDragLayer(), viewRect.left, viewRect.top);
        mDragEvent = event;
        mLastDropTarget = null;
        DropTarget sourceTarget = source instanceof DropTarget ? (DropTarget) source : null;
        for (DragControllerListener listener : new ArrayList<>(mListeners)) {
            listener.onDragStart(sourceTarget, event.dragInfo, options);
        }
        return event.dragView;
    }

    /** The drag layer hands every touch here first; true while a drag takes the touches. */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mMotionDownX = (int) ev.getX();
            mMotionDownY = (int) ev.getY();
        } else if (isDragging()) {
            // The drag layer takes the touch over from the child that had it (the long-pressed
            // icon): this event reaches that child as a cancel and never comes to onTouchEvent, so
            // it moves (or drops) the drag here.
            onTouchEvent(ev);
            return true;
        }
        return isDragging();
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (!isDragging()) {
            return false;
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                handleMoveEvent(x, y);
                break;
            case MotionEvent.ACTION_UP:
                handleMoveEvent(x, y);
                drop(x, y);
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
            default:
                break;
        }
        return true;
    }

    private void handleMoveEvent(int x, int y) {
        DragEvent event = mDragEvent;
        event.x = x;
        event.y = y;
        event.dragView.move(x - event.xOffset, y - event.yOffset);
        DropTarget target = findDropTarget(x, y);
        if (target != mLastDropTarget) {
            if (mLastDropTarget != null) {
                mLastDropTarget.onDragExit(event);
            }
            if (target != null) {
                target.onDragEnter(event);
            }
            mLastDropTarget = target;
        }
        if (target != null) {
            target.onDragOver(event);
        }
    }

    /** The enabled target whose hit rect holds the point; the last one added wins. */
    private DropTarget findDropTarget(int x, int y) {
        for (int i = mDropTargets.size() - 1; i >= 0; i--) {
            DropTarget target = mDropTargets.get(i);
            if (!target.isDropEnabled()) {
                continue;
            }
            target.getHitRectRelativeToDragLayer(mRectTemp);
            if (mRectTemp.contains(x, y)) {
                return target;
            }
        }
        return null;
    }

    private void drop(int x, int y) {
        DragEvent event = mDragEvent;
        DropTarget target = findDropTarget(x, y);
        boolean accepted = false;
        if (target != null) {
            event.dragComplete = true;
            target.onDragExit(event);
            if (target.acceptDrop(event)) {
                target.onDrop(event);
                accepted = true;
            }
            if (mDragEvent != event) {
                // The target cancelled the drag itself: it has ended.
                return;
            }
        }
        View targetView = target instanceof View ? (View) target : null;
        event.dragSource.onDropCompleted(targetView, event, false, accepted);
        endDrag();
    }

    /** Ends the drag with no drop: the source gets its item back. */
    public void cancelDrag() {
        DragEvent event = mDragEvent;
        if (event == null) {
            return;
        }
        if (mLastDropTarget != null) {
            mLastDropTarget.onDragExit(event);
        }
        event.deferCleanup = false;
        event.cancelled = true;
        event.dragComplete = true;
        event.dragSource.onDropCompleted(null, event, false, false);
        endDrag();
    }

    private void endDrag() {
        DragEvent event = mDragEvent;
        mDragEvent = null;
        mLastDropTarget = null;
        if (!event.deferCleanup) {
            event.dragView.remove();
        }
        for (DragControllerListener listener : new ArrayList<>(mListeners)) {
            listener.onDragEnd();
        }
    }
}
