package com.ixvonix.lib;

import android.content.Intent;
import android.graphics.Bitmap;

/** The home screen's All apps shortcut: opens the all-apps panel rather than an activity. */
public class AllAppsItem extends ItemInfo {

    public Bitmap icon;
    public PackageRecord user;
    /** Whether the shortcut can be used (false while it is only being offered). */
    public boolean enabled = true;
    /** Where the icon comes from, so it can be loaded again. */
    public Intent.ShortcutIconResource iconResource;

    public AllAppsItem() {
        itemType = 1;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }
}
