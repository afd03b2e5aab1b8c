/*
 * Shortcut item built from an activity's info, deriving its component from the package and class
 * name and setting itemType to 1.
 */
package com.ixvonix.lib;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;

public class PendingShortcutInfo extends ItemInfo {

    public ActivityInfo activityInfo;
    public ComponentName componentName;

    public PendingShortcutInfo(ActivityInfo info) {
        this.activityInfo = info;
        // info must be non-null, because its fields are read at once.
        componentName = new ComponentName(info.packageName, info.name);
        itemType = 1;
    }

    @Override
    public String toString() {
        return String.format("PendingAddShortcutInfo package=%s, name=%s", activityInfo.packageName, activityInfo.name);
    }

}
