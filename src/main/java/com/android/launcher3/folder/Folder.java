package com.android.launcher3.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixvonix.lib.DragController2.DragEvent;

/** An open folder over the home screen. */
public class Folder extends LinearLayout {

    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A drop handed over by the header's targets: the dragged item stays in the folder. */
    public void onDrop(DragEvent dragEvent) {
        dragEvent.deferCleanup = false;
    }

    /** Takes the folder off the screen. */
    public void close() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
