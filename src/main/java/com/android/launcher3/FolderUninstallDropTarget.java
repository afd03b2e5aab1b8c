package com.android.launcher3;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;

import com.ixvonix.lib.DragController2.DragEvent;

/** "Uninstall" in a folder's header: asks the system to uninstall the dragged app. */
public class FolderUninstallDropTarget extends FolderAppDropTarget {

    public FolderUninstallDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDrop(DragEvent dragEvent) {
        ComponentName cn = InfoDropTarget.getComponent(dragEvent.dragInfo);
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", cn.getPackageName(), null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // No package installer to ask: the app stays.
        }
    }
}
