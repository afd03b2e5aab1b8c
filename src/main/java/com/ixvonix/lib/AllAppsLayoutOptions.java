package com.ixvonix.lib;

/** Default options of the all-apps grid: a change of shape needs no more than a re-layout. */
public class AllAppsLayoutOptions implements AppsGridSpec.Listener {
    @Override
    public void onGridChanged(int appsPerRow, int rowCount) {
    }
}
