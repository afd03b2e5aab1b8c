/*
 * Handles the result of adding one widget type's item to the launcher model. On success it raises
 * that type's stored usage count through WidgetManager, shows a short "added" toast and logs an
 * "added" event tagged with the type's key.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

import android.widget.Toast;

import com.android.launcher3.LauncherApplication;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

public final class WidgetAddCallback implements AppModel.ResultCallback {

    public final WidgetType widgetItem;

    public WidgetAddCallback(WidgetType widgetItem) {
        this.widgetItem = widgetItem;
    }

    @Override
    public void onFailure(@Nullable Throwable throwable) {
        throw new kotlin.NotImplementedError("An operation is not implemented: " + "not implemented");
    }

    @Override
    public void onSuccess() {
        // For types with a count key, this also marks the type enabled whenever the new stored
        // count is positive.
        WidgetManager.INSTANCE.incrementUsage(widgetItem);
        Toast.makeText(LauncherApplication.getInstance(),
                R.string.notify_widget_added,
                Toast.LENGTH_SHORT)
                .show();
        EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
        builder.put("type", widgetItem.getWidgetKey());
        EventTracker.logEvent(LauncherApplication.getInstance(),
                "kika_widget",
                "",
                "added",
                builder.getBundle());
    }
}
