package com.android.launcher3;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;

import com.ixvonix.lib.LauncherAppState;

/** Puts newly installed apps on the home screen. */
public class InstallShortcutReceiver {

    /** The installed activity gets an icon on the home screen (unless it has one already). */
    public static void queueActivityInfo(LauncherActivityInfo info, Context context) {
        LauncherAppState.getInstance().getModel().addInstalledApp(info.getComponentName());
    }
}
