package com.ixvonix.lib;

import android.content.Context;

import androidx.annotation.Nullable;

import com.android.launcher3.launchscreen.setasdefault.huawei.ScrollAppListView;

/**
 * Keeps the set-as-default guide that is on screen, so it can be shown again or dropped: one at a
 * time, the latest registered replacing the one before.
 */
public class GuideManager {
    @Nullable
    private static ScrollAppListView.Builder current;
    @Nullable
    private static Context appContext;

    public static synchronized void register(Context context, ScrollAppListView.Builder builder) {
        appContext = context.getApplicationContext();
        current = builder;
    }

    public static synchronized void clear() {
        current = null;
    }

    /** The guide was closed: nothing is on screen any more. */
    public static synchronized void onGuideFinished() {
        current = null;
    }

    /** The guide on screen, or null. */
    @Nullable
    public static synchronized ScrollAppListView.Builder getCurrent() {
        return current;
    }
}
