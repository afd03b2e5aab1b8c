/*
 * Supplies launcher icons by app category. When the resolver maps a component to a category with a
 * positive icon resource, that drawable is returned; otherwise the base provider's icon is used.
 */
package com.android.launcher3.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.graphics.drawable.Drawable;

import com.android.launcher3.LauncherApplication;
import com.ixvonix.lib.AppCategory;
import com.ixvonix.lib.AppCategoryResolver;
import com.ixvonix.lib.IconProvider;

public class KikaIconProvider extends IconProvider {

    public KikaIconProvider(Context context) {
    }

    @Override
    public Drawable getIcon(LauncherActivityInfo info, int iconDpi) {
        ComponentName component = info.getComponentName();
        AppCategory category = AppCategoryResolver.getInstance().getCategory(component);
        if (category != null) {
            int iconId = category.getIconResId();
            // A resource id of 0 means no icon, so only positive ids are loaded.
            if (iconId > 0) {
                // Loads from application resources and ignores `iconDpi`.
                return LauncherApplication.getInstance().getResources().getDrawable(iconId);
            }
        }
        return super.getIcon(info, iconDpi);
    }

}
