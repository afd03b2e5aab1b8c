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
    /** Size of an icon in the hotseat: the same as on the pages. */
    public final int hotseatIconSizePx;
    public final int cellWidthPx;
    public final int cellHeightPx;
    /** Gap between an icon and its label below it. */
    public final int labelTopMarginPx;
    /** Size of an icon in the all-apps panel. */
    public final int allAppsIconSizePx;
    /** Width the all-apps grid has, as last measured (the display's width until then). */
    public int allAppsAvailableWidthPx;

    public DeviceProfile(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        availableWidthPx = dm.widthPixels;
        availableHeightPx = dm.heightPixels;
        iconSizePx = Math.round(48 * dm.density);
        iconTextSizePx = Math.round(12 * dm.scaledDensity);
        iconDrawablePaddingPx = Math.round(4 * dm.density);
        hotseatBarHeightPx = iconSizePx + Math.round(32 * dm.density);
        hotseatIconSizePx = iconSizePx;
        cellWidthPx = availableWidthPx / numColumns;
        cellHeightPx = (availableHeightPx - hotseatBarHeightPx) / numRows;
        labelTopMarginPx = iconDrawablePaddingPx;
        allAppsIconSizePx = iconSizePx;
        allAppsAvailableWidthPx = availableWidthPx;
    }

    /** How much icons on the given screen are scaled: every screen has the same grid, so 1. */
    public float getScaleForScreen(long screenId) {
        return 1f;
    }

    /** The scale of the cells of the given screen (see getScaleForScreen). */
    public float getCellScale(long screenId) {
        return getScaleForScreen(screenId);
    }

    public float getScreenScale(long screenId) {
        return getScaleForScreen(screenId);
    }

    /** Records the width the all-apps grid has to fill. */
    public void updateAvailableWidth(android.content.res.Resources res, int availableWidth) {
        allAppsAvailableWidthPx = availableWidth;
    }

    /** Apps per all-apps row: the home grid's columns, fewer when a cell would be too narrow. */
    public int getAllAppsColumns(Context context) {
        int minCellWidth = allAppsIconSizePx + 4 * iconDrawablePaddingPx;
        return Math.max(1, Math.min(numColumns, allAppsAvailableWidthPx / minCellWidth));
    }

    /** Rows of an all-apps page: as many as the home grid has. */
    public int getAllAppsRows(Context context) {
        return numRows;
    }

    public int getNumColumns() {
        return numColumns;
    }

    public int getNumRows() {
        return numRows;
    }
}
