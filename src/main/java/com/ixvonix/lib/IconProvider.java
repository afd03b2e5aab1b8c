package com.ixvonix.lib;

import android.content.pm.LauncherActivityInfo;
import android.graphics.drawable.Drawable;

/** Where the launcher gets an activity's icon: by default the activity's own, at the density asked for. */
public class IconProvider {

    public Drawable getIcon(LauncherActivityInfo info, int iconDpi) {
        return info.getIcon(iconDpi);
    }
}
