package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixvonix.lib.DragController2;
import com.ixvonix.lib.DragController2.DragEvent;
import com.ixvonix.lib.DropTarget;
import com.ixvonix.lib.ItemInfo;
import com.ixvonix.lib.DropTargetView;

/** "Remove": an item dropped here leaves the home screen (the app stays installed). */
public class DeleteDropTarget extends DropTargetView {

    public DeleteDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeleteDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean acceptDrop(DropTarget source, ItemInfo info) {
        DragController2 from = mLauncher.getDragController().getDragSource();
        return from == null || from.supportsDeleteDropTarget();
    }

    @Override
    public void onDrop(DragEvent dragEvent) {
        final ItemInfo info = dragEvent.dragInfo;
        View view = mLauncher.getWorkspace().findItem(new Workspace.ItemOperator() {
            @Override
            public boolean evaluate(ItemInfo item, View v) {
                return item == info;
            }
        });
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
            mLauncher.getAppModel().removeItem(info);
        }
    }
}
