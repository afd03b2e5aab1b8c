/*
 * Turns a committed package-install session into a queued home-screen shortcut. onReceive exits
 * unless the context and intent are present and the build flag is on, then reads the session info
 * and user from the intent extras. Only sessions that have a package name and were installed by
 * the user go on. The shared Companion instance looks up that package's launchable activities for
 * the user and queues the first one with InstallShortcutReceiver, so a package with no launchable
 * activity gets no shortcut.
 */
package com.android.launcher3.receivers;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.UserHandle;
import android.text.TextUtils;

import com.android.launcher3.InstallShortcutReceiver;
import com.ixvonix.lib.BuildFlags;
import android.content.pm.LauncherActivityInfo;
import com.ixvonix.lib.LauncherAppsCompat;
import com.ixvonix.lib.PackageRecord;

import java.util.List;

/**
 * Receives committed install sessions and adds a shortcut for apps installed by the user.
 */
@TargetApi(Build.VERSION_CODES.O)
public final class SessionCommitReceiver extends BroadcastReceiver {
    /**
     * Single shared helper instance; Companion holds no state, so every broadcast reuses it.
     */
    public static final Companion INSTANCE = new Companion();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        // The flag is checked after the null checks and before any extras are read, so with the
        // flag off the intent is never inspected.
        if (!BuildFlags.sessionCommitEnabled) {
            return;
        }

        PackageInstaller.SessionInfo sessionInfo = (PackageInstaller.SessionInfo) intent.getParcelableExtra(PackageInstaller.EXTRA_SESSION);
        UserHandle user = (UserHandle) intent.getParcelableExtra(Intent.EXTRA_USER);
        if (!TextUtils.isEmpty(sessionInfo.getAppPackageName())) {
            // Installs for other reasons, such as policy, device restore or device setup, are
            // skipped and get no shortcut.
            if (sessionInfo.getInstallReason() == PackageManager.INSTALL_REASON_USER) {
                Companion companion = INSTANCE;
                String appPackageName = sessionInfo.getAppPackageName();
                // Converts the platform UserHandle into the PackageRecord that the helper's lookup
                // takes.
                PackageRecord userRecord = PackageRecord.fromUser(user);
                companion.installShortcutForPackage(context, appPackageName, userRecord);
            }
        }
    }

    public static final class Companion {

        public Companion() {
        }

        public final void installShortcutForPackage(Context context, String pkgName, PackageRecord user) {
            // The helper is public, so it repeats the empty-name check for callers other than
            // onReceive.
            if (TextUtils.isEmpty(pkgName)) {
                return;
            }

            LauncherAppsCompat launcherApps = LauncherAppsCompat.getInstance(context);
            List<LauncherActivityInfo> apps = launcherApps.getActivityList(pkgName, user);
            if (apps != null) {
                if (!apps.isEmpty()) {
                    // Only apps.get(0) is queued, so a package with several launcher activities
                    // gets one shortcut, for whichever activity the list returns first.
                    InstallShortcutReceiver.queueActivityInfo(apps.get(0), context);
                }
            }

        }
    }
}
