package com.ixvonix.lib;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;

import com.android.launcher3.Launcher;

public class LauncherDragHandler implements DragController2 {

    public final Launcher launcher;

    /**
     * The context must be a Launcher; any other context throws ClassCastException here.
     */
    public LauncherDragHandler(Context context) {
        launcher = (Launcher) context;
    }

    @Override
    public boolean isDropEnabled() {
        return true;
    }

    /**
     * Only AppItem2 drops are accepted, which keeps the cast in onDrop from failing.
     */
    @Override
    public boolean acceptDrop(DragEvent event) {
        return event.dragInfo instanceof AppItem2;
    }

    @Override
    public void onDrop(DragEvent event) {
        event.deferDragViewCleanup = false;
        AppModel.handleItemDrop(launcher, (AppItem2) event.dragInfo);
    }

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
    public void getHitRect(Rect rect) {

    }

    @Override
    public void onFling(DragEvent event, PointF rect) {

    }

    @Override
    public void prepareAccessibilityDrop() {

    }
}
