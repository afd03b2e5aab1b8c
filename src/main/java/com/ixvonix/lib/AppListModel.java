/*
 * Holds the ordered app list and notifies registered AppListListener objects after it changes.
 * Mutators such as setApps, pinApp, removeAppInfo and clearApps edit the apps list and then call
 * onAppsChanged on each listener in registration order. An optional HiddenAppsInfo filters apps
 * only when getVisibleApps is read. The model subscribes to it through setHiddenAppsInfo, and a
 * hidden-apps change or count change reported by it is forwarded to listeners as onAppsChanged.
 */
package com.ixvonix.lib;

import androidx.annotation.MainThread;

import android.content.ComponentName;
import android.text.TextUtils;

import com.android.launcher3.AppInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * 维护应用程序列表，过滤隐藏的应用程序并通知侦听器列表已更新。
 */
@MainThread
public final class AppListModel {

    public final List<AppInfo> apps = new ArrayList<>();
    public final List<AppListListener> listeners = new ArrayList<>();

    /**
     * Source of hidden keys for getVisibleApps; when it is null, no app is filtered. Change it
     * through setHiddenAppsInfo so the callbacks move along with it.
     */
    public HiddenAppsInfo hiddenAppsInfo;

    /**
     * Only onHiddenAppsChanged has an effect: it re-notifies listeners so they read getVisibleApps
     * again. Item added, item removed and reset events are ignored.
     */
    public final HiddenAppsInfo.HiddenAppsModelListener hiddenAppsCallback = new HiddenAppsInfo.HiddenAppsModelListener() {
        @Override
        public void onHiddenAppsChanged(boolean changed) {
            notifyListeners();
        }

        @Override
        public void onItemAdded(ShortcutItem item) {
        }

        @Override
        public void onItemRemoved(ShortcutItem item) {
        }

        @Override
        public void onReset(){}
    };

    public final HiddenAppsInfo.CountListener hiddenAppsCountListener = changed -> notifyListeners();

    public interface AppListListener {

        void onAppsChanged();

        void onAppsReset();
    }

    /**
     * Adding the same listener twice is a no-op, so it is called once per notification.
     */
    public void addListener(AppListListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Each listener first gets onAppsReset and then onAppsChanged, so the reset arrives before the
     * change for the now empty list.
     */
    public void clearApps() {
        apps.clear();

        for (AppListListener listener : listeners) {
            listener.onAppsReset();
        }

        notifyListeners();
    }

    /**
     * Leaves exactly one copy of the app, at the front. It removes the equal instance first, then
     * every other entry with the same component. Example: pinning C in [A, B, C] gives [C, A, B].
     */
    public void pinApp(AppInfo appInfo) {
        apps.remove(appInfo);
        ComponentName componentName = appInfo.componentName;
        removeMatchingComponent(componentName);

        apps.add(0, appInfo);

        notifyListeners();
    }

    /**
     * A null component, or one not in the list, changes nothing and sends no notification.
     */
    public void removeAppByComponent(ComponentName componentName) {
        AppInfo appInfo = findAppInfoByName(componentName);
        if (appInfo != null) {
            removeAppInfo(appInfo);
        }
    }

    private AppInfo findAppInfoByName(ComponentName componentName) {
        if (componentName == null) return null;
        for (AppInfo info : apps) {
            if (Objects.equals(componentName, info.componentName)) {
                return info;
            }
        }
        return null;
    }

    private void notifyListeners() {
        for (AppListListener listener : listeners) {
            listener.onAppsChanged();
        }
    }

    public void removeAppInfo(AppInfo appInfo) {
        apps.remove(appInfo);
        removeMatchingComponent(appInfo.componentName);

        notifyListeners();
    }

    public void removeListener(AppListListener listener) {
        listeners.remove(listener);
    }

    /**
     * 用新的应用程序列表替换当前列表。
     * @param appInfoList 一个新的应用程序列表，用于显示
     */
    public void setApps(List<? extends AppInfo> appInfoList) {
        apps.clear();
        apps.addAll(appInfoList);

        notifyListeners();
    }

    public int getAppCount() {
        return apps.size();
    }

    /**
     * 返回去掉隐藏应用后的应用程序列表。
     * @return app list
     */
    public List<AppInfo> getVisibleApps() {
        HiddenAppsInfo hiddenAppsInfo = this.hiddenAppsInfo;
        if (hiddenAppsInfo != null) {
            Set<AppKey> hiddenKeys = hiddenAppsInfo.getHiddenAppKeys();
            List<AppInfo> visibleApps = new ArrayList<>();
            for (AppInfo app : apps) {
                if (!hiddenKeys.contains(app.toComponentKey())) {
                    visibleApps.add(app);
                }
            }
            return visibleApps;
        } else {
            // Returns the live list rather than a copy, so a caller that modifies it changes the
            // model without any listener being notified.
            return apps;
        }
    }

    public AppInfo getAppInfo(ComponentName componentName) {
        if (componentName == null) return null;
        for (AppInfo app : apps) {
            if (Objects.equals(componentName, app.componentName)) {
                return app;
            }
        }
        return null;
    }

    /**
     * A null or empty package returns null, not an empty list. Otherwise it returns a new list in
     * model order, which may be empty.
     */
    public List<AppInfo> getAppsByPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        List<AppInfo> result = new ArrayList<>();
        for (AppInfo appInfo : apps) {
            ComponentName componentName = appInfo.componentName;
            if (Objects.equals(componentName.getPackageName(), packageName)) {
                result.add(appInfo);
            }
        }
        return result;
    }

    /**
     * Removes every entry whose component equals target; when target is null, that means every
     * entry with a null component. Removal goes through the iterator, so it is allowed during the
     * loop.
     */
    private void removeMatchingComponent(ComponentName target) {
        Iterator<AppInfo> infoIt = apps.iterator();
        ComponentName componentName = null;
        while (infoIt.hasNext()) {
            componentName = infoIt.next().componentName;
            if (Objects.equals(target, componentName)) {
                infoIt.remove();
            }
        }
    }

    /**
     * Detaches both callbacks from the previous source before attaching them to the new one, so
     * the old HiddenAppsInfo stops triggering notifications. Listeners are notified even when the
     * new value is null or the same object.
     */
    public void setHiddenAppsInfo(HiddenAppsInfo hiddenAppsInfo) {
        HiddenAppsInfo previous = this.hiddenAppsInfo;
        if (previous != null) {
            previous.removeModelListener(hiddenAppsCallback);
            previous.removeCountListener(hiddenAppsCountListener);
        }

        this.hiddenAppsInfo = hiddenAppsInfo;
        if (hiddenAppsInfo != null) {
            hiddenAppsInfo.addModelListener(hiddenAppsCallback);
            hiddenAppsInfo.addCountListener(hiddenAppsCountListener);
        }

        notifyListeners();
    }

}
