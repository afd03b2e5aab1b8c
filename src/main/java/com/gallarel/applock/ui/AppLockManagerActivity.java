/*
 * Lets the user choose which installed apps are locked and saves that choice when the screen
 * pauses. onCreate sets up the list, then loadApps reads installed apps and the saved locked set
 * on a background executor, splits apps into recommended and other groups with their checked
 * state, and posts the result back to the main thread. Check changes update the in-memory
 * lockedPackages set and AppLockManager at once; onPause, once loading has finished, writes the
 * enable flag, first-enable time and package set to storage and starts or stops locking. A
 * usage-access prompt is shown when that access is missing.
 */
package com.gallarel.applock.ui;

import androidx.annotation.Nullable;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarel.applock.data.model.AppItem;
import com.gallarel.applock.data.model.AppsListItem;
import com.gallarel.applock.data.model.BaseItem;
import com.gallarel.applock.data.model.TitleItem;
import com.ixvonix.lib.AppLockListAdapter;
import com.ixvonix.lib.AppLockManager;
import com.ixvonix.lib.AppLockUtils;
import com.ixvonix.lib.BaseActivity;
import com.ixvonix.lib.PermissionDialog;
import com.ixvonix.lib.PermissionUtils;
import com.ixvonix.lib.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppLockManagerActivity extends BaseActivity
    implements AppLockListAdapter.OnAppCheckedListener, PermissionDialog.Listener {

    public TextView directDetailTextView;
    public RecyclerView appsRecyclerView;
    public ProgressBar loadingProgressBar;
    /**
     * Handed to the adapter in setupRecyclerView and filled later by updateList, which then calls
     * notifyDataSetChanged; it is changed only on the main thread.
     */
    public final List<BaseItem> items = new ArrayList<>();
    public PermissionDialog permissionDialog;
    /**
     * Current set of locked package names, seeded from storage when loading finishes and edited by
     * onAppChecked; its size drives the header text and the enable flag.
     */
    public final Set<String> lockedPackages = new HashSet<>();
    /**
     * Stays false until the saved set has been merged into lockedPackages.
     */
    private boolean appsLoaded;

    private void showPermissionDialog() {
        // permissionDialog stays non-null while shown, so a second call does not stack another
        // dialog.
        if (!PermissionUtils.hasUsageAccess(getApplicationContext()) && permissionDialog == null) {
            permissionDialog = new PermissionDialog();
            permissionDialog.show(getSupportFragmentManager(), null);
        }
    }

    private void bindViews() {
        directDetailTextView = (TextView) findViewById(R.id.directDetailTV);
        appsRecyclerView = (RecyclerView) findViewById(R.id.selectRV);
        loadingProgressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
    }

    private void loadApps() {
        // Loading animation
        loadingProgressBar.setVisibility(View.VISIBLE);
        appsRecyclerView.setVisibility(View.GONE);
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final List<AppsListItem> apps = AppLockUtils.getInstalledApps(getApplicationContext());
                // Loading all locked packages.
                final Set<String> lockedSet = AppLockUtils.getStringSet(getApplicationContext(),
                    null, "app_lock_packages");
                final List<AppItem> recommendedItems = new ArrayList<>();
                final List<AppItem> otherItems = new ArrayList<>();
                for (AppsListItem app : apps) {
                    String packageName = app.getPackageName();
                    AppItem item = new AppItem(app.getApplicationIcon(), app.getApplicationName(),
                        packageName);
                    // Each item is checked when its package is in the saved set; the recommended
                    // test only picks the group.
                    if (AppLockManager.getInstance().isRecommended(packageName)) {
                        recommendedItems.add(item);
                        item.setSelected(lockedSet != null && lockedSet.contains(packageName));
                    } else {
                        otherItems.add(item);
                        item.setSelected(lockedSet != null && lockedSet.contains(packageName));
                    }
                }
                // Move back to UI thread and update apps list.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Merging on the main thread keeps lockedPackages single-threaded; setting
                        // appsLoaded here lets onPause save from now on.
                        if (lockedSet != null) {
                            lockedPackages.addAll(lockedSet);
                        }
                        appsLoaded = true;
                        updateList(recommendedItems, otherItems);
                    }
                });
            }
        });
    }

    private void updateList(List<AppItem> recommendedItems, List<AppItem> otherItems) {
        loadingProgressBar.setVisibility(View.GONE);
        appsRecyclerView.setVisibility(View.VISIBLE);

        // Titles are added only when there are recommended apps; with none, other apps are listed
        // without headings. Example: 2 recommended and 5 others give 9 rows: title, 2 apps, title,
        // 5 apps.
        if (recommendedItems.size() > 0) {
            // Create title item for recommended apps
            items.add(new TitleItem(getString(R.string.app_lock_category_recommend)));
            items.addAll(recommendedItems);
            // Create title item for other apps
            items.add(new TitleItem(getString(R.string.app_lock_category_other)));
        }

        items.addAll(otherItems);
        directDetailTextView.setText(getString(R.string.apps_locked_for_protection,
            lockedPackages.size()));
        // getAdapter is non-null here because setupRecyclerView runs before loadApps in onCreate.
        appsRecyclerView.getAdapter().notifyDataSetChanged();
    }

    private void setupRecyclerView() {
        appsRecyclerView.setLayoutManager(new LinearLayoutManager(this,
            LinearLayoutManager.VERTICAL, false));
        AppLockListAdapter adapter = new AppLockListAdapter(true);
        appsRecyclerView.setAdapter(adapter);
        adapter.setItems(items);
        adapter.setListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On return from the usage-access request the dialog is dismissed only when access is now
        // granted; dismissAllowingStateLoss avoids a failure if state was already saved, and
        // clearing the field lets showPermissionDialog prompt again later.
        if (requestCode == PermissionDialog.REQUEST_USAGE_ACCESS) {
            if (PermissionUtils.hasUsageAccess(getApplicationContext())) {
                if (permissionDialog != null) {
                    permissionDialog.dismissAllowingStateLoss();
                    permissionDialog = null;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_lock_manager);
        bindViews();
        setupRecyclerView();
        loadApps();

        AppLockManager.EventListener callback = AppLockManager.getInstance().getEventListener();
        if (callback != null) {
            callback.onManagerShown(source);
        }
        showPermissionDialog();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AppLockManager.EventListener callback = AppLockManager.getInstance().getEventListener();
        if (callback != null) {
            callback.onManagerMenuItemSelected(item.getItemId());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Pausing before the list is loaded saves nothing, so the stored set is not replaced by a
        // partial one.
        if (!appsLoaded) {
            super.onPause();
            return;
        }
        // Locking counts as enabled whenever at least one package is selected.
        final boolean lockEnabled = lockedPackages.size() > 0;
        AppLockUtils.putBoolean(getApplicationContext(), lockEnabled, "app_lock_state");

        // Set the start time of APP LOCK if it is not set: if lock is enabled and start time is
        // less than or equal to 0, update value to current time.
        if (lockEnabled && AppLockUtils.getLong(getApplicationContext(), 0, "app_lock_enable_time") <= 0) {
            AppLockUtils.putLong(getApplicationContext(), System.currentTimeMillis(),
                "app_lock_enable_time");
        }
        // Save locked packages
        AppLockUtils.putStringSet(getApplicationContext(), lockedPackages, "app_lock_packages");
        // The saved set and flag are written before locking is started or stopped, on every pause,
        // whether or not the choice changed.
        if (lockEnabled) {
            AppLockManager.startLocking(this);
        } else {
            AppLockManager.stopLocking(this);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLockManager.EventListener callback = AppLockManager.getInstance().getEventListener();
        if (callback != null) {
            callback.onManagerResumed();
        }
    }

    @Override
    public void onPermissionDialogClosed() {
        // Closing the permission dialog, whatever its outcome, also closes the manager.
        finish();
    }

    @Override
    public void onAppChecked(AppItem item, boolean isLocked) {
        // Set add and remove ignore duplicates and missing names, so repeated toggles of one
        // package keep the count right.
        if (isLocked) {
            lockedPackages.add(item.getPackageName());
        } else {
            lockedPackages.remove(item.getPackageName());
        }

        AppLockManager.EventListener callback = AppLockManager.getInstance().getEventListener();
        if (callback != null) {
            callback.onLockStateChanged(Arrays.asList(item.getPackageName()), isLocked);
        }
        // The updated set goes to AppLockManager straight away, while storage is written only in
        // onPause.
        AppLockManager.getInstance().setLockedPackages(lockedPackages);
        directDetailTextView.setText(getString(R.string.apps_locked_for_protection,
            lockedPackages.size()));
    }
}
