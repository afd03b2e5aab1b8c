package com.ixvonix.lib;

import android.graphics.PointF;
import android.graphics.Rect;

import com.ixvonix.lib.DragController2.DragEvent;

/** A view a dragged item can be dropped on. DragController finds it by its hit rect. */
public interface DropTarget {

    boolean isDropEnabled();

    boolean acceptDrop(DragEvent dragEvent);

    void onDrop(DragEvent dragEvent);

    void onDragEnter(DragEvent dragEvent);

    void onDragOver(DragEvent dragEvent);

    void onDragExit(DragEvent dragEvent);

    void onFlingToDelete(DragEvent dragEvent, PointF velocity);

    void prepareAccessibilityDrop();

    /** Where this target lies, in the drag layer's coordinates. */
    void getHitRectRelativeToDragLayer(Rect outRect);
}
