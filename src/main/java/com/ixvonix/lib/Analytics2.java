package com.ixvonix.lib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.android.launcher3.launchscreen.setasdefault.huawei.ScrollAppListView;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

/**
 * The set-as-default flow's events, and its way into the system's home-app settings with the
 * guide that shows over them.
 */
public final class Analytics2 {

    /** The category of the flow's events. */
    public static final String CATEGORY = "set_as_default_flow";

    private Analytics2() {
    }

    public static void logEvent(@NonNull Context context, @NonNull String name) {
        EventTracker.logEvent(context, CATEGORY, name, "", null);
    }

    /**
     * Opens the system's home-app settings (the default-apps screen where there is none) and,
     * after the guide's delay, the guide that shows which entry to pick.
     */
    public static void openDefaultLauncherSettings(@NonNull Context context, @NonNull String launchSource) {
        Intent settings = new Intent(Settings.ACTION_HOME_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (settings.resolveActivity(context.getPackageManager()) == null) {
            settings = new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(settings);
        } catch (ActivityNotFoundException e) {
            Logger.error("Analytics2", "no home settings", e);
            return;
        }
        new ScrollAppListView.Builder(context)
                .setFirstNameRes(com.obtetix.lib.cw.R.string.app_name)
                .setTextRes(R.string.set_as_default_guide_text)
                .setButtonTextRes(R.string.set_as_default_guide_button)
                .setLaunchSource(launchSource)
                .show();
        EventTracker.logEvent(context, CATEGORY, "system_settings", launchSource, null);
    }
}
