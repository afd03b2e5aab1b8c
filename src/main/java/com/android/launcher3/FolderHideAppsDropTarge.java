package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixvonix.lib.DragController2.DragEvent;
import com.ixvonix.lib.DropTarget;
import com.ixvonix.lib.DropTargetView;
import com.ixvonix.lib.ItemInfo;

/** "Hide": the dragged app leaves the home screen and goes to the hidden apps. */
public class FolderHideAppsDropTarge extends DropTargetView {

    public View attachedParent;

    public FolderHideAppsDropTarge(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public void setAttachedParent(View parent) {
        attachedParent = parent;
    }

    @Override
    public boolean isDropEnabled() {
        return super.isDropEnabled() && attachedParent != null;
    }

    @Override
    public boolean acceptDrop(DropTarget source, ItemInfo info) {
        return InfoDropTarget.getComponent(info) != null;
    }

    @Override
    public void onDrop(DragEvent dragEvent) {
        mLauncher.getAppModel().hideItem(dragEvent.dragInfo);
    }
}
