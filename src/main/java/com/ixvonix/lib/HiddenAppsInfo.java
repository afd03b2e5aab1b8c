package com.ixvonix.lib;

import android.content.ComponentName;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps the user has hidden, in memory, and who to tell when the set changes. Items are told
 * apart by the component they start. Change it on the main thread only.
 */
public class HiddenAppsInfo {

    /** Told of each change to the hidden set. */
    public interface HiddenAppsModelListener {
        void onItemAdded(AppItem2 item);

        void onItemRemoved(AppItem2 item);

        void onItemsCleared();
    }

    private final ArrayList<AppItem2> mItems = new ArrayList<>();
    private final ArrayList<HiddenAppsModelListener> mListeners = new ArrayList<>();
    private boolean mVisibleInAllApps = true;
    private boolean mVisibleInSearch = true;

    public ArrayList<AppItem2> getItems() {
        return mItems;
    }

    public void addListener(HiddenAppsModelListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(HiddenAppsModelListener listener) {
        mListeners.remove(listener);
    }

    /** Adds the item unless its component is hidden already. animate is for the views only. */
    public void addItem(AppItem2 item, boolean animate) {
        if (contains(item)) {
            return;
        }
        mItems.add(item);
        for (HiddenAppsModelListener listener : new ArrayList<>(mListeners)) {
            listener.onItemAdded(item);
        }
    }

    public void removeItem(AppItem2 item, boolean animate) {
        AppItem2 found = item.getTargetComponent() != null ? findItem(item.getTargetComponent()) : null;
        AppItem2 removed = mItems.remove(item) ? item : (found != null && mItems.remove(found) ? found : null);
        if (removed == null) {
            return;
        }
        for (HiddenAppsModelListener listener : new ArrayList<>(mListeners)) {
            listener.onItemRemoved(removed);
        }
    }

    public void removeComponent(ComponentName componentName, boolean animate) {
        AppItem2 item = findItem(componentName);
        if (item != null) {
            removeItem(item, animate);
        }
    }

    public boolean contains(AppItem2 item) {
        return item.getTargetComponent() != null && findItem(item.getTargetComponent()) != null;
    }

    public AppItem2 findItem(ComponentName componentName) {
        for (AppItem2 item : mItems) {
            if (componentName.equals(item.getTargetComponent())) {
                return item;
            }
        }
        return null;
    }

    /** The keys of the hidden apps. */
    public java.util.Set<AppKey> getHiddenAppKeys() {
        java.util.Set<AppKey> keys = new java.util.HashSet<>();
        for (AppItem2 item : mItems) {
            if (item.getTargetComponent() != null) {
                keys.add(new AppKey(item.getTargetComponent()));
            }
        }
        return keys;
    }

    /** The hidden items of the package, or null when it has none. */
    public List<AppItem2> findItemsByPackage(String packageName) {
        List<AppItem2> found = null;
        for (AppItem2 item : mItems) {
            ComponentName cn = item.getTargetComponent();
            if (cn != null && cn.getPackageName().equals(packageName)) {
                if (found == null) {
                    found = new ArrayList<>();
                }
                found.add(item);
            }
        }
        return found;
    }

    /** The stored set changed as a whole: the copy here is dropped until it is read again. */
    public void notifyChanged() {
        mItems.clear();
        for (HiddenAppsModelListener listener : new ArrayList<>(mListeners)) {
            listener.onItemsCleared();
        }
    }

    public void setVisibleInAllApps(boolean visible) {
        mVisibleInAllApps = visible;
    }

    public void setVisibleInSearch(boolean visible) {
        mVisibleInSearch = visible;
    }

    public boolean isVisibleInAllApps() {
        return mVisibleInAllApps;
    }

    public boolean isVisibleInSearch() {
        return mVisibleInSearch;
    }
}
