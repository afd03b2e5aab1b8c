/*
 * Stores recently used app components in the SQLite table recent_apps, keyed by the flattened
 * component string with a timestamp. Every database call runs on the handler for AppModel's worker
 * looper, and every update to the AppListModel listener runs on the main thread, through the
 * runOnWorkerThread and runOnMainThread helpers. Each write first checks that the component still
 * resolves to a launcher activity. loadRecentApps reads the rows newest first, builds AppInfo
 * objects for the components that still resolve, hands them to the listener, and then deletes the
 * rows that no longer resolve.
 */
package com.ixvonix.lib;

import android.content.pm.LauncherActivityInfo;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.launcher3.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class RecentAppsStore {

    public static final String TAG = "ua0";
    public Context context;
    public DatabaseHelper databaseHelper;
    public final Handler workerHandler;
    public IconCache model;

    /**
     * A static lock, shared by every instance, around the recent_apps query in loadRecentApps.
     */
    public static final Object LOCK = new Object();

    public RecentAppsStore(Context context, IconCache model) {
        this.context = context;
        this.databaseHelper = new DatabaseHelper(context);
        // runOnWorkerThread compares the current looper with this handler's looper to decide
        // whether to run a task inline.
        this.workerHandler = new Handler(AppModel.getWorkerLooper());
        this.model = model;
    }

    public void addRecentApp(final AppInfo appInfo) { runOnWorkerThread(new Runnable() {
        @Override
        public void run() {
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            // The flattened string is the key stored in, and matched against, the component
            // column.
            String component = appInfo.g.flattenToString();
            if (TextUtils.isEmpty(component)) return;

            // The component is resolved as a launcher intent for the user from PackageRecord; null
            // means there is no launchable activity, so nothing is written.
            LauncherActivityInfo activity = LauncherAppsCompat.getInstance(context).resolveActivity(
                    new Intent().addCategory(Intent.CATEGORY_LAUNCHER).setComponent(ComponentName.unflattenFromString(component)), PackageRecord.getUserHandle());
            if (activity == null) {
                return; // Do not insert invalid apps
            }

            ContentValues values = new ContentValues();
            values.put("component", component);
            values.put("timestamp", System.currentTimeMillis());

            // With CONFLICT_REPLACE, a row that breaks a uniqueness rule of the table replaces the
            // old row instead of failing. The call returns -1 on error.
            long result = db.insertWithOnConflict("recent_apps", null, values, SQLiteDatabase.CONFLICT_REPLACE);

            // The listener is told about the app only when the insert succeeded, and always on the
            // main thread.
            if (result != -1) { runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.pinApp(appInfo);
                }
            });
        }
        }
    });
    }

    public void notifyItemChanged(final HiddenAppsInfo info) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listener.notifyItemChanged(info);
            }
        });
    }

    /**
     * Clears the listener's apps only; the database rows are left in place.
     */
    public void onDataReset() { runOnMainThread(new Runnable() {
        @Override
        public void run() { listener.clearApps(); }
    });
    }

    /**
     * All main-thread callbacks in this class go to this model, which getListener exposes.
     */
    public AppListModel listener = new AppListModel();

    public AppListModel getListener() {
        return listener;
    }

    public void loadRecentApps() { runOnWorkerThread(new Runnable() {
        @Override
        public void run() {
            final LauncherAppsCompat launcherAppsCompat = LauncherAppsCompat.getInstance(context);
            final List<String> invalidComponents = new ArrayList<>();
            final List<AppInfo> appInfos = new ArrayList<>();

            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            String[] projection = {
                    "component",
                    "timestamp"
            };

            synchronized (LOCK) {
                // The rows are ordered by timestamp, newest first, so the listener receives the
                // most recent app first.
                Cursor cursor = db.query("recent_apps", projection, null, null,
                        null, null, "timestamp DESC");
                try {
                    int componentIndex = cursor.getColumnIndexOrThrow("component");
                    // This only checks that the column exists. A missing column throws, the catch
                    // below logs it, and whatever was collected so far is still delivered.
                    cursor.getColumnIndexOrThrow("timestamp");

                    while (cursor.moveToNext()) {
                        String component = cursor.getString(componentIndex);
                        // Empty components are skipped but are not marked for deletion.
                        if (TextUtils.isEmpty(component)) continue;

                        LauncherActivityInfo activity = launcherAppsCompat.resolveActivity(
                                new Intent().addCategory(Intent.CATEGORY_LAUNCHER).setComponent(ComponentName.unflattenFromString(component)), PackageRecord.getUserHandle());
                        if (activity == null) {
                            // The deletions wait until the loop ends, so no rows are deleted while
                            // the cursor is still reading the table.
                            invalidComponents.add(component); // Mark for removal
                            continue;
                        }

                        appInfos.add(new AppInfo(context, activity, PackageRecord.getUserHandle(), model));
                    }
                } catch (Exception e) { e.printStackTrace(); } finally {
                    // The cursor is closed on every path, including after an exception.
                    BuildFlags.closeQuietly(cursor);
                }
            }

            // The valid apps are posted before the stale rows are deleted, and those deletes run
            // outside LOCK.
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.setApps(appInfos);
                }
            });

            if (!invalidComponents.isEmpty()) {
                for (String component : invalidComponents) {
                    db.delete("recent_apps",
                            "component = ?",
                            new String[] { component });
                }
            }
        }
    });
    }

    public void removeShortcut(final AppItem2 item) { runOnWorkerThread(new Runnable() {
        @Override
        public void run() {
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            String component = item.getTargetComponent().flattenToString();
            if (TextUtils.isEmpty(component)) return;

            final int delete = db.delete("recent_apps", "component = ?",
                    new String[] { component });
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // The count of deleted rows was captured on the worker thread, so the listener
                    // changes only when a row was actually removed.
                    if (delete != 0) {
                        listener.removeAppByComponent(item.getTargetComponent());
                    }
                }
            });
        }
    });
    }


    public void removeComponent(final ComponentName component) { runOnWorkerThread(new Runnable() {
        @Override
        public void run() {
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            String name = component.flattenToString();
            if (TextUtils.isEmpty(name)) return;

            final int delete = db.delete("recent_apps", "component = ?",
                    new String[] { name });
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (delete != 0) {
                        listener.removeAppByComponent(component);
                    }
                }
            });
        }
    });
    }

    public void removePackage(final String packageName) { runOnWorkerThread(new Runnable() {
        @Override
        public void run() {
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            // The components to delete come from the apps the listener currently holds for this
            // package, not from a database query, so rows for apps that are not loaded stay in the
            // table.
            List<AppInfo> apps = listener.getAppsByPackage(packageName);
            if (apps == null) return;

            for (final AppInfo appInfo : apps) {
                String component = appInfo.g.flattenToString();
                // An empty component ends the whole task, and the remaining apps of the package
                // are not processed.
                if (TextUtils.isEmpty(component)) return;
                final int delete = db.delete("recent_apps", "component = ?",
                        new String[]{component});
                // Each deleted app gets its own main-thread post, so removals reach the listener
                // one at a time, in list order.
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (delete != 0) {
                            listener.removeAppInfo(appInfo);
                        }
                    }
                });
            }
        }
    });
    }

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public void runOnMainThread(Runnable r) {
        // On the main thread the task runs inline before this method returns; from any other
        // thread it is queued, and runs after tasks posted earlier.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    public void runOnWorkerThread(Runnable r) {
        // Running inline on the worker thread lets a task that is already on the worker start
        // another without waiting in the queue.
        if (Looper.myLooper() == workerHandler.getLooper()) {
            r.run();
        } else {
            workerHandler.post(r);
        }
    }
}
