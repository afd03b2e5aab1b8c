/*
 * Drop target that accepts only AppItem2 payloads and hands a dropped item, together with the
 * launcher, to AppModel.handleItemDrop; drops are always enabled and every other callback does
 * nothing.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;

import com.android.launcher3.Launcher;
import com.ixvonix.lib.DragController2.DragEvent;

public class LauncherDragHandler implements DropTarget {

    public final Launcher launcher;

    public LauncherDragHandler(Context context) {
        // The cast requires a Launcher as context; any other context throws ClassCastException at
        // construction.
        launcher = (Launcher) context;
    }

    @Override
    public boolean isDropEnabled() {
        return true;
    }

    @Override
    public boolean acceptDrop(DragEvent event) {
        // The cast in onDrop relies on this check having accepted the payload.
        return event.dragInfo instanceof AppItem2;
    }

    @Override
    public void onDrop(DragEvent event) {
        // The event is marked as not deferring its cleanup before the item is handed off.
        event.deferCleanup = false;
        AppModel.handleItemDrop(launcher, (AppItem2) event.dragInfo);
    }

    /**
     * Enter, over and exit give no drag feedback.
     */
    @Override
    public void onDragEnter(DragEvent event) {

    }

    @Override
    public void onDragOver(DragEvent event) {

    }

    @Override
    public void onDragExit(DragEvent event) {

    }

    @Override
    public void getHitRectRelativeToDragLayer(Rect rect) {

    }

    @Override
    public void onFlingToDelete(DragEvent event, PointF rect) {

    }

    @Override
    public void prepareAccessibilityDrop() {

    }
}
