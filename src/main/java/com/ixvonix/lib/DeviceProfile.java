package com.ixvonix.lib;

import android.content.Context;
import android.util.DisplayMetrics;

/** Sizes of the home screen's grid, icons and hotseat, worked out from the display. */
public class DeviceProfile {

    public final int numColumns = 4;
    public final int numRows = 5;
    public final int availableWidthPx;
    public final int availableHeightPx;
    public final int iconSizePx;
    public final int iconTextSizePx;
    public final int iconDrawablePaddingPx;
    public final int hotseatBarHeightPx;
    public final int cellWidthPx;
    public final int cellHeightPx;

    public DeviceProfile(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        availableWidthPx = dm.widthPixels;
        availableHeightPx = dm.heightPixels;
        iconSizePx = Math.round(48 * dm.density);
        iconTextSizePx = Math.round(12 * dm.scaledDensity);
        iconDrawablePaddingPx = Math.round(4 * dm.density);
        hotseatBarHeightPx = iconSizePx + Math.round(32 * dm.density);
        cellWidthPx = availableWidthPx / numColumns;
        cellHeightPx = (availableHeightPx - hotseatBarHeightPx) / numRows;
    }

    public int getNumColumns() {
        return numColumns;
    }

    public int getNumRows() {
        return numRows;
    }
}
