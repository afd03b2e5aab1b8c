package com.ixvonix.lib;

import com.android.launcher3.AppInfo;

/** One app that matched the text typed in the all-apps search box. */
public class AppSearchResult {

    public final AppInfo app;

    public AppSearchResult(AppInfo app) {
        this.app = app;
    }
}
