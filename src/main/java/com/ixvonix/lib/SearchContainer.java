package com.ixvonix.lib;

import android.graphics.Rect;

import com.android.launcher3.Launcher;

/**
 * A full-screen panel of the home screen (all apps with its search): it is told the system
 * insets and each step of the launcher's transition into or out of it.
 */
public interface SearchContainer {

    void setInsets(Rect insets);

    void onLauncherTransitionPrepare(Launcher launcher, boolean stateBeforeReset, boolean pendingIntent);

    void onLauncherTransitionStart(Launcher launcher, boolean stateBeforeReset, boolean pendingIntent);

    void onLauncherTransitionStep(Launcher launcher, float animationProgress);

    void onLauncherTransitionEnd(Launcher launcher, boolean stateBeforeReset, boolean pendingIntent);
}
