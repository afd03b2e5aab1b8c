package com.ixvonix.lib;

import android.content.ComponentName;
import android.content.Context;

import com.android.launcher3.AppInfo;
import com.android.launcher3.allapps.AllAppsGridAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps an all-apps grid shows: every app it was given, or, while a search is on, only the
 * apps found (none when nothing matched), in the order the search gave them.
 */
public class AppsList {

    private final Context context;
    private final List<AppInfo> apps = new ArrayList<>();
    private final List<AppInfo> searchResults = new ArrayList<>();
    private AllAppsGridAdapter adapter;
    private int appsPerRow;
    private int rowCount;
    private AppsGridSpec.Listener gridListener;
    private boolean firstPage;
    private boolean lastPage;
    private boolean showRecentApps;
    private boolean searching;

    public AppsList(Context context) {
        this.context = context;
    }

    /** The apps to show: the search results while a search is on, else every app. */
    public List<AppInfo> getApps() {
        return searching ? searchResults : apps;
    }

    /** Every app given, whatever a search found. */
    public List<AppInfo> getAllApps() {
        return apps;
    }

    public boolean isSearching() {
        return searching;
    }

    public void setApps(List<AppInfo> newApps) {
        apps.clear();
        apps.addAll(newApps);
        dropMissingResults();
    }

    public void addApps(List<AppInfo> added) {
        for (AppInfo app : new ArrayList<>(added)) {
            int index = indexOf(apps, app.componentName);
            if (index >= 0) {
                apps.set(index, app);
            } else {
                apps.add(app);
            }
        }
    }

    public void removeApps(List<AppInfo> removed) {
        for (AppInfo app : new ArrayList<>(removed)) {
            int index = indexOf(apps, app.componentName);
            if (index >= 0) {
                apps.remove(index);
            }
        }
        dropMissingResults();
    }

    /** Replaces the apps with the same components by the given ones; others are added. */
    public void updateApps(List<AppInfo> updated) {
        addApps(updated);
        for (AppInfo app : updated) {
            int index = indexOf(searchResults, app.componentName);
            if (index >= 0) {
                searchResults.set(index, app);
            }
        }
    }

    /**
     * Shows only the given results, even none (null ends the search and shows every app again).
     *
     * @return whether what is shown changed
     */
    public boolean setSearchResults(List<AppSearchResult> results) {
        List<AppInfo> found = new ArrayList<>();
        for (AppSearchResult result : results != null ? results : new ArrayList<AppSearchResult>()) {
            found.add(result.app);
        }
        if (searching == (results != null) && found.equals(searchResults)) {
            return false;
        }
        searching = results != null;
        searchResults.clear();
        searchResults.addAll(found);
        return true;
    }

    private void dropMissingResults() {
        for (int i = searchResults.size() - 1; i >= 0; i--) {
            if (indexOf(apps, searchResults.get(i).componentName) < 0) {
                searchResults.remove(i);
            }
        }
    }

    private static int indexOf(List<AppInfo> list, ComponentName component) {
        for (int i = 0; i < list.size(); i++) {
            ComponentName c = list.get(i).componentName;
            if (c == null ? component == null : c.equals(component)) {
                return i;
            }
        }
        return -1;
    }

    public void setAdapter(AllAppsGridAdapter adapter) {
        this.adapter = adapter;
    }

    public AllAppsGridAdapter getAdapter() {
        return adapter;
    }

    public void setGridSpec(int appsPerRow, int rowCount, AppsGridSpec.Listener listener) {
        this.appsPerRow = appsPerRow;
        this.rowCount = rowCount;
        this.gridListener = listener;
        if (listener != null) {
            listener.onGridChanged(appsPerRow, rowCount);
        }
    }

    public int getAppsPerRow() {
        return appsPerRow;
    }

    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

    public boolean isFirstPage() {
        return firstPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setShowRecentApps(boolean showRecentApps) {
        this.showRecentApps = showRecentApps;
    }

    public boolean isShowRecentApps() {
        return showRecentApps;
    }
}
