package com.android.launcher3.allapps;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvonix.lib.AppsList;
import com.ixvonix.lib.DeviceProfile;

/** The grid of one all-apps page; it scrolls when the page holds more rows than it can show. */
public class AllAppsRecyclerView extends RecyclerView {

    private AppsList apps;
    private boolean hasRecentApps;
    private int iconHeight;
    private int recentIconHeight;
    private int numAppsPerRow;

    public AllAppsRecyclerView(Context context) {
        this(context, null);
    }

    public AllAppsRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AllAppsRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setApps(AppsList apps) {
        this.apps = apps;
    }

    public void setHasRecentApps(boolean hasRecentApps) {
        this.hasRecentApps = hasRecentApps;
    }

    /** The measured heights of an app icon and of a recent-app icon, so rows need no measuring. */
    public void setPremeasuredIconHeights(int iconHeight, int recentIconHeight) {
        this.iconHeight = iconHeight;
        this.recentIconHeight = recentIconHeight;
    }

    public void setNumAppsPerRow(DeviceProfile grid, int numAppsPerRow) {
        this.numAppsPerRow = numAppsPerRow;
    }

    /** The apps shown changed (a new search result or a rebind): starts again at the top. */
    public void onSearchResultsChanged() {
        scrollToTop();
    }

    /** Drops the scroll position, as when the panel is shown afresh. */
    public void reset() {
        scrollToTop();
    }

    public void scrollToTop() {
        scrollToPosition(0);
    }

    /** Room the scroll bar takes at the side of the grid. */
    public int getMaxScrollbarWidth() {
        return getVerticalScrollbarWidth();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // A page of premeasured rows is as tall as its rows, so a short last page stays short.
        if (iconHeight > 0 && numAppsPerRow > 0 && apps != null
                && MeasureSpec.getMode(heightSpec) != MeasureSpec.EXACTLY) {
            int rows = (apps.getApps().size() + numAppsPerRow - 1) / numAppsPerRow;
            int height = rows * iconHeight + (hasRecentApps ? recentIconHeight : 0)
                    + getPaddingTop() + getPaddingBottom();
            int limit = MeasureSpec.getSize(heightSpec);
            if (MeasureSpec.getMode(heightSpec) == MeasureSpec.AT_MOST && limit < height) {
                height = limit;
            }
            heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
