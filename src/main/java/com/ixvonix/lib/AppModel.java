package com.ixvonix.lib;

import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.android.launcher3.AppInfo;
import com.android.launcher3.Launcher;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The launcher's apps and the hidden ones among them. Hiding an app takes it off the home screen;
 * restoring it puts it back.
 */
public class AppModel {

    private static HandlerThread sWorkerThread;

    private final Context mContext;
    private final HiddenAppsManager mHiddenAppsManager;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private List<AppInfo> mApps = new ArrayList<>();
    private Launcher mLauncher;
    private final List<ItemInfo> mWidgetItems = new ArrayList<>();
    private final List<FolderInfo> mFolders = new ArrayList<>();
    private BadgeData mBadgeStore;
    /** The apps taken off the home screen by Remove (they stay in all apps). */
    private final Set<ComponentName> mRemoved = new HashSet<>();

    public AppModel(Context context) {
        mContext = context;
        mHiddenAppsManager = new HiddenAppsManager(context);
        mHiddenAppsManager.loadHiddenApps();
        LauncherAppsCompat.getInstance(context).addPackageChangeListener(mPackageListener);
    }

    /** Installed, changed and removed packages: their apps join, change or leave the home screen and all apps. */
    private final LauncherAppsCompat.PackageChangeListener mPackageListener = new LauncherAppsCompat.PackageChangeListener() {
        @Override
        public void onPackageRemoved(String packageName, PackageRecord user) {
            List<AppInfo> removed = packageApps(mApps, packageName);
            List<AppInfo> apps = new ArrayList<>(mApps);
            apps.removeAll(removed);
            mApps = apps;
            for (FolderInfo folder : mFolders) {
                for (ItemInfo item : new ArrayList<>(folder.contents)) {
                    ComponentName cn = item instanceof AppInfo ? ((AppInfo) item).componentName
                            : item instanceof AppItem2 ? ((AppItem2) item).getTargetComponent() : null;
                    if (cn != null && packageName.equals(cn.getPackageName())) {
                        folder.remove(item);
                    }
                }
            }
            mRemoved.removeIf(cn -> packageName.equals(cn.getPackageName()));
            mHiddenAppsManager.removeAppsByPackage(packageName, null);
            rebindLauncher();
            if (appsView() != null) {
                appsView().removeApps(removed);
            }
        }

        @Override
        public void onPackageAdded(String packageName, PackageRecord user) {
            List<AppInfo> added = loadPackageApps(packageName);
            for (AppInfo app : added) {
                addInstalledApp(app.componentName);
            }
            if (appsView() != null) {
                appsView().addApps(added);
            }
        }

        @Override
        public void onPackageChanged(String packageName, PackageRecord user) {
            List<AppInfo> updated = loadPackageApps(packageName);
            keepPlaces(updated);
            for (AppInfo app : updated) {
                updateAppInfo(app);
            }
            rebindLauncher();
            if (appsView() != null) {
                appsView().updateApps(updated);
            }
        }

        @Override
        public void onPackagesAvailable(String[] packages, PackageRecord user, boolean replacing) {
        }

        @Override
        public void onPackagesUnavailable(String[] packages, PackageRecord user, boolean replacing) {
        }

        @Override
        public void onPackagesSuspended(String[] packages, PackageRecord user) {
        }

        @Override
        public void onPackagesUnsuspended(String[] packages, PackageRecord user) {
        }
    };

    /** The launcher's all-apps panel once made, else null. */
    private com.android.launcher3.allapps.AllAppsSearchContainerView appsView() {
        return mLauncher != null ? mLauncher.getAppsViewIfMade() : null;
    }

    /** The launcher activities the package has now. */
    private List<AppInfo> loadPackageApps(String packageName) {
        android.content.pm.PackageManager pm = mContext.getPackageManager();
        List<AppInfo> apps = new ArrayList<>();
        for (android.content.pm.ResolveInfo info : pm.queryIntentActivities(new android.content.Intent(
                android.content.Intent.ACTION_MAIN).addCategory(android.content.Intent.CATEGORY_LAUNCHER).setPackage(packageName), 0)) {
            apps.add(new AppInfo(info.activityInfo, pm));
        }
        return apps;
    }

    /** The apps take the screens and cells the model's apps of the same components have. */
    private void keepPlaces(List<AppInfo> apps) {
        for (AppInfo app : apps) {
            for (AppInfo old : mApps) {
                if (old.componentName.equals(app.componentName)) {
                    app.screenId = old.screenId;
                    app.cellX = old.cellX;
                    app.cellY = old.cellY;
                }
            }
        }
    }

    /** The apps of the package among the given ones. */
    private static List<AppInfo> packageApps(List<AppInfo> apps, String packageName) {
        List<AppInfo> found = new ArrayList<>();
        for (AppInfo app : apps) {
            if (packageName.equals(app.componentName.getPackageName())) {
                found.add(app);
            }
        }
        return found;
    }

    /** The looper of the thread the model's database work runs on. */
    public static synchronized Looper getWorkerLooper() {
        if (sWorkerThread == null || !sWorkerThread.isAlive()) {
            sWorkerThread = new HandlerThread("launcher-model");
            sWorkerThread.start();
        }
        return sWorkerThread.getLooper();
    }

    /** The launcher whose home screen shows the apps, or null when none is open. */
    public void setLauncher(Launcher launcher) {
        mLauncher = launcher;
    }

    public Launcher getLauncher() {
        return mLauncher;
    }

    public List<AppInfo> getApps() {
        return mApps;
    }

    /** The apps become these, each where the home screen had it. */
    public void setApps(List<AppInfo> apps) {
        keepPlaces(apps);
        mApps = apps;
    }

    /** Puts the fresh info in place of the app with the same component. */
    public void updateAppInfo(AppInfo info) {
        List<AppInfo> apps = mApps;
        if (apps == null || info == null || info.componentName == null) {
            return;
        }
        synchronized (apps) {
            for (int i = 0; i < apps.size(); i++) {
                if (info.componentName.equals(apps.get(i).componentName)) {
                    apps.set(i, info);
                    return;
                }
            }
        }
    }

    public HiddenAppsManager getHiddenAppsManager() {
        return mHiddenAppsManager;
    }

    /** The components of the hidden apps, as stored (read now, on the calling thread). */
    public Set<ComponentName> getHiddenComponents() {
        Set<ComponentName> hidden = new HashSet<>();
        Cursor c = mHiddenAppsManager.dbHelper.getReadableDatabase()
                .query("hidden_apps", new String[]{"component"}, null, null, null, null, null);
        try {
            while (c.moveToNext()) {
                ComponentName cn = ComponentName.unflattenFromString(c.getString(0));
                if (cn != null) {
                    hidden.add(cn);
                }
            }
        } finally {
            PreferenceHelper.closeCursor(c);
        }
        return hidden;
    }

    /** The apps not hidden, in order. */
    public List<AppInfo> getVisibleApps(List<AppInfo> apps) {
        Set<ComponentName> hidden = getHiddenComponents();
        List<AppInfo> visible = new ArrayList<>();
        for (AppInfo app : apps) {
            if (!hidden.contains(app.componentName)) {
                visible.add(app);
            }
        }
        return visible;
    }

    /** The list (from the selector) becomes the hidden set; the home screen is laid out again. */
    public void updateHiddenApps(List<AppItem2> items) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).rank = i;
        }
        mHiddenAppsManager.replaceHiddenApps(items, result -> rebindLauncher());
    }

    /** Hides the item (say, dropped on a hide target): it leaves the home screen. */
    public void hideItem(ItemInfo info) {
        if (!(info instanceof AppInfo) && !(info instanceof AppItem2)) {
            return;
        }
        AppItem2 item = info instanceof AppInfo ? ((AppInfo) info).toAppItem() : (AppItem2) info;
        if (item.getTargetComponent() == null) {
            return;
        }
        item.rank = mHiddenAppsManager.getHiddenAppsInfo().getItems().size();
        mHiddenAppsManager.addApp(item, result -> rebindLauncher());
    }

    /** Takes the item out of the hidden apps: it is on the home screen again. */
    public static void restoreItem(Launcher launcher, AppItem2 item) {
        final AppModel model = launcher.getAppModel();
        model.mHiddenAppsManager.removeApp(item, result -> model.rebindLauncher());
    }

    /** A hidden item dropped on the home screen is restored there. */
    public static void handleItemDrop(Launcher launcher, AppItem2 item) {
        restoreItem(launcher, item);
    }

    /**
     * A newly installed launcher activity joins the apps and the home screen, unless it is there
     * already or cannot be found.
     */
    public void addInstalledApp(final ComponentName component) {
        mMainHandler.post(() -> {
            for (AppInfo app : mApps) {
                if (app.componentName.equals(component)) {
                    return;
                }
            }
            try {
                android.content.pm.PackageManager pm = mContext.getPackageManager();
                List<AppInfo> apps = new ArrayList<>(mApps);
                apps.add(new AppInfo(pm.getActivityInfo(component, 0), pm));
                mApps = apps;
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                return;
            }
            rebindLauncher();
        });
    }

    /** The badges on the home screen's icons (BadgeManager keeps them up to date). */
    public synchronized BadgeData getBadgeStore() {
        if (mBadgeStore == null) {
            mBadgeStore = new BadgeData();
        }
        return mBadgeStore;
    }

    /** The launcher's own items on the home screen (tool icons, the boost widget), in the order added. */
    public List<ItemInfo> getWidgetItems() {
        return mWidgetItems;
    }

    /**
     * Puts the launcher's own items on the home screen (after the apps, in the first free cells),
     * lays it out again, then tells the callback.
     */
    public void addItems(Context context, final List<? extends ItemInfo> items, final ResultCallback callback) {
        mMainHandler.post(() -> {
            mWidgetItems.addAll(items);
            rebindLauncher();
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    /** The folders on the home screen, in the order made. */
    public List<FolderInfo> getFolders() {
        return mFolders;
    }

    /** A folder (say, one AppCategoryManager made for a category) goes on the home screen. */
    public void addFolder(final FolderInfo folder) {
        mMainHandler.post(() -> {
            if (!mFolders.contains(folder)) {
                mFolders.add(folder);
            }
            rebindLauncher();
        });
    }

    /** The item leaves the folder (to the home screen, unless hidden or removed). */
    public void removeFolderItem(FolderInfo folder, ItemInfo item) {
        folder.remove(item);
        rebindLauncher();
    }

    /** Remove took the item off the home screen: it stays off (an app stays in all apps). */
    public void removeItem(ItemInfo info) {
        if (!mWidgetItems.remove(info) && info instanceof AppInfo) {
            mRemoved.add(((AppInfo) info).componentName);
        }
    }

    /** An app dropped from all apps goes to that cell of the home screen (back after a Remove too). */
    public void placeApp(ComponentName component, long screenId, int cellX, int cellY) {
        for (AppInfo app : mApps) {
            if (app.componentName.equals(component)) {
                app.screenId = screenId;
                app.cellX = cellX;
                app.cellY = cellY;
            }
        }
        mRemoved.remove(component);
        rebindLauncher();
    }

    /** The apps that are in no folder and not removed: the folders show the others. */
    public List<AppInfo> withoutFolderItems(List<AppInfo> apps) {
        Set<ComponentName> inFolders = new HashSet<>();
        for (FolderInfo folder : mFolders) {
            for (ItemInfo item : folder.contents) {
                if (item instanceof AppInfo) {
                    inFolders.add(((AppInfo) item).componentName);
                } else if (item instanceof AppItem2) {
                    inFolders.add(((AppItem2) item).getTargetComponent());
                }
            }
        }
        List<AppInfo> rest = new ArrayList<>();
        for (AppInfo app : apps) {
            if (!inFolders.contains(app.componentName) && !mRemoved.contains(app.componentName)) {
                rest.add(app);
            }
        }
        return rest;
    }

    /** What adding items to the model reports. */
    public interface ResultCallback {
        void onSuccess();

        void onFailure(Throwable throwable);
    }

    private void rebindLauncher() {
        mMainHandler.post(() -> {
            if (mLauncher != null && !mLauncher.isDestroyed()) {
                mLauncher.bindApps(getVisibleApps(mApps));
            }
        });
    }
}
