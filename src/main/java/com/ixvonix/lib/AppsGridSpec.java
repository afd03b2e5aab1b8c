package com.ixvonix.lib;

/** The all-apps grid's shape: apps per row and rows per page, and who is told when it changes. */
public final class AppsGridSpec {

    /** Told the new shape of the grid. */
    public interface Listener {
        void onGridChanged(int appsPerRow, int rowCount);
    }

    private AppsGridSpec() {
    }
}
