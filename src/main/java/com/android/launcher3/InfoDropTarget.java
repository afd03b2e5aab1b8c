package com.android.launcher3;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.AttributeSet;

import com.ixvonix.lib.AppItem2;
import com.ixvonix.lib.DragController2;
import com.ixvonix.lib.DragController2.DragEvent;
import com.ixvonix.lib.DropTarget;
import com.ixvonix.lib.DropTargetView;
import com.ixvonix.lib.ItemInfo;

/** "App info": an app dropped here opens its page in the system settings; the icon stays. */
public class InfoDropTarget extends DropTargetView {

    public InfoDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InfoDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean acceptDrop(DropTarget source, ItemInfo info) {
        DragController2 from = mLauncher.getDragController().getDragSource();
        return (from == null || from.supportsAppInfoDropTarget())
                && getComponent(info) != null;
    }

    @Override
    public void onDrop(DragEvent dragEvent) {
        ComponentName cn = getComponent(dragEvent.dragInfo);
        if (cn == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", cn.getPackageName(), null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // No settings app to show it: the drop does nothing.
        }
    }

    static ComponentName getComponent(ItemInfo info) {
        if (info instanceof AppInfo) {
            return ((AppInfo) info).componentName;
        }
        if (info instanceof AppItem2) {
            return ((AppItem2) info).getTargetComponent();
        }
        return null;
    }
}
