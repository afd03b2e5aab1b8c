package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixvonix.lib.DragController2.DragEvent;
import com.ixvonix.lib.DropTarget;
import com.ixvonix.lib.ItemInfo;

/** "Remove" in a folder's header: the dragged item leaves the home screen. */
public class FolderDeleteDropTarget extends DeleteDropTarget {

    public View attachedParent;

    public FolderDeleteDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAttachedParent(View parent) {
        attachedParent = parent;
    }

    @Override
    public boolean isDropEnabled() {
        return super.isDropEnabled() && attachedParent != null;
    }
}
