package com.ixvonix.lib;

import android.view.View;

import com.android.launcher3.dragndrop.DragView;

/** Where a drag starts (a drag source): told how the drop of its item ended. */
public interface DragController2 {

    boolean supportsFlingToDelete();

    boolean supportsAppInfoDropTarget();

    boolean supportsDeleteDropTarget();

    float getIntrinsicIconScaleFactor();

    void onFlingToDeleteCompleted();

    /** success is false when no target took the item and it goes back where it came from. */
    void onDropCompleted(View target, DragEvent dragEvent, boolean isFlingToDelete, boolean success);

    /** Says a drag state aloud for accessibility. */
    interface StateAnnouncer {
        void announce(CharSequence message);
    }

    /** The drag in progress, as the drop targets see it. */
    class DragEvent {
        /** Touch position in the drag layer. */
        public int x;
        public int y;
        /** Touch offset inside the dragged view. */
        public int xOffset;
        public int yOffset;
        public ItemInfo dragInfo;
        public DragController2 dragSource;
        public DragView dragView;
        public boolean dragComplete;
        public boolean cancelled;
        /** The target animates the drag view itself and removes it later. */
        public boolean deferCleanup;
        public boolean accessibleDrag;
        public StateAnnouncer stateAnnouncer;

        /** The centre of the dragged view in the drag layer. */
        public final float[] getVisualCenter(float[] out) {
            if (out == null) {
                out = new float[2];
            }
            int left = x - xOffset;
            int top = y - yOffset;
            out[0] = left + (dragView != null ? dragView.getDragRegionWidth() : 0) / 2f;
            out[1] = top + (dragView != null ? dragView.getDragRegionHeight() : 0) / 2f;
            return out;
        }
    }
}
