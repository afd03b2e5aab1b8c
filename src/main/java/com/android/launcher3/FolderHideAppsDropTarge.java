package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;

import com.ixvonix.lib.DragController2.DragEvent;

/** "Hide": the dragged app leaves the home screen and goes to the hidden apps. */
public class FolderHideAppsDropTarge extends FolderAppDropTarget {

    public FolderHideAppsDropTarge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDrop(DragEvent dragEvent) {
        mLauncher.getAppModel().hideItem(dragEvent.dragInfo);
    }
}
