package com.ixvonix.lib;

import android.view.View;

import com.android.launcher3.AppInfo;
import com.android.launcher3.Launcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the all-apps panel's row of recently started apps (shown on its first page) and the
 * listeners its icons use. No app has been started from the panel yet, so the row starts empty.
 */
public class AllAppsController {

    private final Launcher launcher;
    private final List<AppInfo> recentApps = new ArrayList<>();
    private View.OnTouchListener touchListener;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    private int numAppsPerRow = 4;
    private boolean showRecent;

    public AllAppsController(Launcher launcher) {
        this.launcher = launcher;
    }

    public void setup(Launcher launcher, View.OnTouchListener touchListener,
                      View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        this.touchListener = touchListener;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    public void refresh(boolean showRecent, AllAppsLayout.Orientation orientation) {
        this.showRecent = showRecent;
    }

    /** As refresh; recent apps that are no longer installed leave the row. */
    public void refreshWithApps(boolean showRecent, AllAppsLayout.Orientation orientation, List<AppInfo> apps) {
        refresh(showRecent, orientation);
        recentApps.retainAll(apps);
    }

    public void setNumAppsPerRow(int numAppsPerRow) {
        this.numAppsPerRow = numAppsPerRow;
    }

    public int getRecentAppsCount() {
        return showRecent ? Math.min(recentApps.size(), numAppsPerRow) : 0;
    }

    /** Rows the recent apps take: one while there are any. */
    public static int getRecentRowCount(AllAppsController controller) {
        return controller.getRecentAppsCount() > 0 ? 1 : 0;
    }
}
