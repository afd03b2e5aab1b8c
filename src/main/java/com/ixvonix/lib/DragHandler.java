package com.ixvonix.lib;

import android.graphics.Rect;
import android.view.View;

import com.ixvonix.lib.LauncherLog.AccessibilityTarget;

/** A container of dragged items: it says where an item sits and takes the window insets. */
public interface DragHandler {

    void fillInLogData(View rootView, ItemInfo info, AccessibilityTarget outTarget, AccessibilityTarget backTarget);

    void setInsets(Rect insets);
}
