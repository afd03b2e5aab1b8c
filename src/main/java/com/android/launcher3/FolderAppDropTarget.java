package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixvonix.lib.DropTarget;
import com.ixvonix.lib.DropTargetView;
import com.ixvonix.lib.ItemInfo;

/**
 * A target of a folder's header that takes a dragged app (not a shortcut without a component),
 * enabled once the header is attached to its folder.
 */
public abstract class FolderAppDropTarget extends DropTargetView {

    public View attachedParent;

    public FolderAppDropTarget(Context context, AttributeSet attrs) {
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
}
