/*
 * Keeps the set of hidden launcher apps in the hidden_apps table, one row per flattened component
 * with its title and rank, and mirrors it in the in-memory HiddenAppsInfo. Every database change
 * runs through the worker looper's handler, and each item added to or removed from the in-memory
 * set is applied through runOnMainThread after the table change. Result callbacks run on the
 * worker thread, so they may fire before the main-thread update has happened. The constructor also
 * reads the two visibility preferences into both the manager's flags and the in-memory set.
 */
package com.ixvonix.lib;


import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

import java.util.ArrayList;
import java.util.List;

public class HiddenAppsManager {

    public static final String TAG = "c80";

    /**
     * Static, so it is shared by every instance; only the load query and its cursor loop run under
     * it.
     */
    public static final Object LOCK = new Object();

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Built on AppModel's worker looper; every database task is queued here, so tasks run one at a
     * time in the order posted.
     */
    public final Handler workerHandler;
    public final PackageManager packageManager;

    public Context context;
    public HiddenAppsDbHelper dbHelper;

    /**
     * Its items are added and removed only through runOnMainThread; the two getters below return
     * this same object.
     */
    public HiddenAppsInfo visibilityState = new HiddenAppsInfo();

    /**
     * Both start false and are set by loadPreferences, which the constructor calls, defaulting to
     * true when the preference is unset.
     */
    public boolean visibleInAllApps = false;
    public boolean visibleInSearch = false;

    public HiddenAppsManager(Context context) {
        this.context = context;
        dbHelper = new HiddenAppsDbHelper(context);
        workerHandler = new Handler(AppModel.getWorkerLooper());
        packageManager = context.getPackageManager();
        loadPreferences();
    }


    public HiddenAppsInfo getVisibilityState() {
        return visibilityState;
    }

    public HiddenAppsInfo getHiddenAppsInfo() {
        return visibilityState;
    }


    public boolean isVisibleInAllApps() {
        return visibleInAllApps;
    }


    public boolean isVisibleInSearch() {
        return visibleInSearch;
    }

    /**
     * Reads every row in rank order, checks that each component still resolves as a launcher
     * activity, and posts each resolved app to the in-memory set one at a time. Components that no
     * longer resolve are collected and deleted after the cursor is closed, outside LOCK.
     */
    public void loadHiddenApps() {
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = dbHelper.getWritableDatabase();

                List<String> invalidComponents = new ArrayList<>();

                String[] columns = {
                        "component",
                        "title",
                        "rank"
                };

                synchronized (LOCK) {
                    // Ordering by rank means the posted additions reach the main thread in rank
                    // order.
                    Cursor c = db.query("hidden_apps", columns, null, null, null, null, "rank ASC");

                    try {
                        final int componentColumn = c.getColumnIndexOrThrow("component");
                        final int titleColumn = c.getColumnIndexOrThrow("title");
                        final int rankColumn = c.getColumnIndexOrThrow("rank");

                        while (c.moveToNext()) {
                            final String componentName = c.getString(componentColumn);

                            // Empty components are skipped without being deleted.
                            if (TextUtils.isEmpty(componentName)) {
                                continue;
                            }

                            // The stored string is unflattened back into a ComponentName and
                            // resolved as a launcher-category activity.
                            final Intent intent = new Intent().addCategory(Intent.CATEGORY_LAUNCHER).setComponent(ComponentName.unflattenFromString(componentName));
                            final ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);


                            Logger.debug(TAG, "componentName: " + componentName + ", resolveInfo: " + resolveInfo);
                            // Apps that can no longer be resolved are removed from the table below
                            if (resolveInfo == null) {
                                invalidComponents.add(componentName);
                                continue;
                            }


                            final AppItem2 item = AppItem2.fromActivityInfo(resolveInfo.activityInfo, context);
                            // The stored rank replaces whatever rank the item was built with.
                            item.rank = c.getInt(rankColumn);

                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    visibilityState.addItem(item, false);
                                }
                            });

                        }
                    } catch (Exception e) {
                        // An exception stops the loop; apps already posted stay in the set, and
                        // the collected stale rows are still deleted below.
                        e.printStackTrace();
                    } finally {
                        PreferenceHelper.closeCursor(c);
                    }
                }

                if (!invalidComponents.isEmpty()) {
                    for (String component : invalidComponents) {
                        // Each stale component is deleted with its own statement, outside any
                        // transaction.
                        db.delete("hidden_apps", "component = ?", new String[]{component});
                    }
                }
            }
        });
    }

    /**
     * Both preferences default to true, and each value is pushed to visibilityState as soon as it
     * is read.
     */
    public void loadPreferences() {
        String allAppsPrefKey = context.getString(R.string.pref_key_visible_in_all_apps);
        visibleInAllApps = PreferenceHelper.getPreferences(context).getBoolean(allAppsPrefKey, true);

        visibilityState.setVisibleInAllApps(visibleInAllApps);

        String searchPrefKey = context.getString(R.string.pref_key_visible_in_search);
        visibleInSearch = PreferenceHelper.getPreferences(context).getBoolean(searchPrefKey, true);

        visibilityState.setVisibleInSearch(visibleInSearch);
    }

    /**
     * The insert and the in-memory update are done by InsertTask on the worker thread.
     */
    public void addApp(final AppItem2 shortcutItem, final ResultCallback addResult) {
        runOnWorkerThread(new InsertTask(this, shortcutItem, addResult));
    }

    /**
     * Deletes the item's row and removes it from the in-memory set only if a row was deleted. The
     * callback still gets the item when nothing was deleted; an empty component ends the task with
     * no callback at all.
     */
    public void removeApp(final AppItem2 shortcutItem, final ResultCallback removeResult) {
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = dbHelper.getWritableDatabase();

                String component = shortcutItem.getTargetComponent().flattenToString();
                if (TextUtils.isEmpty(component)) {
                    return;
                }

                final int deletedRows = db.delete("hidden_apps", "component = ?", new String[]{component});
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (deletedRows != 0) {
                            visibilityState.removeItem(shortcutItem, false);
                        }
                    }
                });

                if (removeResult != null) {
                    ArrayList<AppItem2> deletedApps = new ArrayList<>();
                    deletedApps.add(shortcutItem);

                    removeResult.onResult(deletedApps);
                }
            }
        });
    }

    /**
     * Like removeApp but keyed by component name; the callback list holds the matching item found
     * in visibilityState from the worker thread, or is empty when none is found.
     */
    public void removeComponent(final ComponentName componentName, final ResultCallback removeResult) {
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                String component = componentName.flattenToString();
                if (TextUtils.isEmpty(component)) {
                    return;
                }

                final int deletedRows = db.delete("hidden_apps", "component = ?", new String[]{component});
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (deletedRows != 0) {
                            visibilityState.removeComponent(componentName, false);
                        }
                    }
                });

                if (removeResult != null) {
                    ArrayList<AppItem2> deletedApps = new ArrayList<>();
                    AppItem2 deletedApp = visibilityState.findItem(componentName);
                    if (deletedApp != null) {
                        deletedApps.add(deletedApp);
                    }
                    removeResult.onResult(deletedApps);
                }
            }
        });
    }

    /**
     * The items are looked up on the main thread first, then deleted on the worker thread; only
     * items whose row was deleted are passed to the callback.
     */
    public void removeAppsByPackage(final String packageName, final ResultCallback removeResult) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final List<AppItem2> items = visibilityState.findItemsByPackage(packageName);
                runOnWorkerThread(new Runnable() {
                    @Override
                    public void run() {
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        // A null lookup ends the task with no callback.
                        if (items == null) {
                            return;
                        }

                        final ArrayList<AppItem2> removed = new ArrayList<>();
                        for (final AppItem2 item : items) {
                            String component = item.getTargetComponent().flattenToString();
                            // An empty component returns from the whole task, so later items are
                            // skipped and the callback is not called.
                            if (TextUtils.isEmpty(component)) {
                                return;
                            }

                            final int deletedRows = db.delete("hidden_apps", "component = ?", new String[]{component});
                            if (deletedRows != 0) {
                                removed.add(item);
                            }
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (deletedRows != 0) {
                                        visibilityState.removeItem(item, false);
                                    }
                                }
                            });
                        }

                        if (removeResult != null) {
                            removeResult.onResult(removed);
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs inline when already on the main thread, otherwise queues on mainHandler, so callers on
     * the main thread see the change at once.
     */
    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Same rule for the worker looper: tasks started from the worker thread run inline rather than
     * being queued behind the current one.
     */
    public void runOnWorkerThread(Runnable runnable) {
        if (Looper.myLooper() == workerHandler.getLooper()) {
            runnable.run();
        } else {
            workerHandler.post(runnable);
        }
    }

    public void reloadVisibility() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                visibilityState.notifyChanged();
            }
        });
    }

    /**
     * Replaces the whole table in one transaction: all rows are deleted, then each item with a
     * non-empty component is inserted, and inserts the table rejects return -1 and are left out of
     * the result. On any exception the transaction rolls back, the result list is emptied, and the
     * callback still runs with that empty list.
     */
    public void replaceHiddenApps(final List<AppItem2> items, final ResultCallback resultCallback) {
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<AppItem2> hiddenApps = new ArrayList<>();
                boolean stored = false;
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    db.delete("hidden_apps", null, null);

                    // One ContentValues is reused; each loop pass overwrites all three keys, so no
                    // value carries over between items.
                    ContentValues values = new ContentValues();
                    String component;
                    String label;
                    int rank;

                    for (final AppItem2 item : items) {
                        component = item.getTargetComponent().flattenToString();
                        if (TextUtils.isEmpty(component)) {
                            continue;
                        }
                        label = item.title.toString();
                        rank = item.rank;
                        values.put("component", component);
                        values.put("title", label);
                        values.put("rank", rank);
                        long rowId = db.insertWithOnConflict("hidden_apps", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                        if (rowId != -1) {
                            hiddenApps.add(item);
                        }
                    }
                    // Marking success before endTransaction in finally is what commits the delete
                    // and the inserts together.
                    db.setTransactionSuccessful();
                    stored = true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    hiddenApps.clear();
                } finally {
                    db.endTransaction();
                }

                // After a rollback the old rows remain, so the in-memory set is left as it was.
                if (stored) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            visibilityState.notifyChanged();
                            for (AppItem2 item : hiddenApps) {
                                visibilityState.addItem(item, false);
                            }
                        }
                    });
                }

                if (resultCallback != null) {
                    resultCallback.onResult(hiddenApps);
                }
            }
        });
    }

    /**
     * Called on the worker thread with the apps each operation affected, for removals as well as
     * additions.
     */
    public interface ResultCallback {
        void onResult(ArrayList<AppItem2> addedApps);
    }

    /**
     * Inserts one row, ignoring conflicts, then applies the result on the main thread; the
     * callback receives the item even when the insert was ignored.
     */
    private static class InsertTask implements Runnable {

        private final HiddenAppsManager manager;
        private final AppItem2 shortcutItem;
        private final ResultCallback callback;

        public InsertTask(HiddenAppsManager manager, AppItem2 shortcutItem, ResultCallback callback) {
            this.manager = manager;
            this.shortcutItem = shortcutItem;
            this.callback = callback;
        }


        @Override
        public void run() {
            final SQLiteDatabase db = manager.dbHelper.getWritableDatabase();
            final String component = shortcutItem.getTargetComponent().flattenToString();
            if (TextUtils.isEmpty(component)) {
                return;
            }
            String label = shortcutItem.title.toString();
            int rank = shortcutItem.rank;

            ContentValues values = new ContentValues();
            values.put("component", component);
            values.put("title", label);
            values.put("rank", rank);

            final long rowId = db.insertWithOnConflict("hidden_apps", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            // The row id is passed along so the main-thread step can tell whether the row was
            // stored.
            manager.runOnMainThread(new InsertTask.InsertCallback(this, rowId));

            if (callback != null) {
                ArrayList<AppItem2> added = new ArrayList<>();
                added.add(shortcutItem);
                callback.onResult(added);
            }
        }

        /**
         * Runs on the main thread with the insert's row id, where -1 means SQLite stored nothing.
         */
        private static class InsertCallback implements Runnable {

            private final InsertTask insertTask;
            private final long rowId;

            public InsertCallback(InsertTask insertTask, long rowId) {
                this.insertTask = insertTask;
                this.rowId = rowId;
            }

            @Override
            public void run() {
                // Only items that were actually stored are added to the hidden set
                if (rowId != -1) {
                    insertTask.shortcutItem.container = -1;
                    insertTask.manager.visibilityState.addItem(insertTask.shortcutItem, false);
                }
            }
        }
    }
}
