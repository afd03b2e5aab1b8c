/*
 * Lets the user pick installed apps to lock, then carries that choice through passcode setup and
 * the usage-access permission before enabling the lock. Installed apps load on a background
 * executor, are split into a preselected recommended group and the rest, and are shown through the
 * adapter, whose check events keep selectedApps in sync. The lock button stores the selected
 * package names and then goes to the passcode screen, the permission dialog or lockApps, whichever
 * step is still missing. onActivityResult resumes the same chain when those screens return.
 * lockApps records the enabled state, opens the manager screen and finishes.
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
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarel.applock.data.model.AppItem;
import com.gallarel.applock.data.model.AppsListItem;
import com.gallarel.applock.data.model.BaseItem;
import com.gallarel.applock.data.model.DirectItem;
import com.gallarel.applock.data.model.TitleItem;
import com.ixvonix.lib.AppLockBaseActivity;
import com.ixvonix.lib.AppLockListAdapter;
import com.ixvonix.lib.AppLockManager;
import com.ixvonix.lib.AppLockStatus;
import com.ixvonix.lib.AppLockUtils;
import com.ixvonix.lib.PermissionDialog;
import com.ixvonix.lib.PermissionUtils;
import com.ixvonix.lib.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppLockSelectActivity extends AppLockBaseActivity implements View.OnClickListener, AppLockListAdapter.OnAppCheckedListener {
    /**
     * Passed as the source argument when starting the passcode and manager screens.
     */
    public static final String className = AppLockSelectActivity.class.getName();
    public RecyclerView selectList;
    public Button lockButton;
    public ProgressBar loadingBar;

    /**
     * Rows handed to the adapter: a DirectItem, optional title rows and app rows.
     */
    public final List<BaseItem> listItems = new ArrayList<>();
    /**
     * Apps the lock button acts on; starts as the recommended group and changes through
     * onAppChecked.
     */
    public final List<AppItem> selectedApps = new ArrayList<>();
    public static final int PASSCODE_REQUEST = 1000;
    public boolean loaded;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_lock_select);
        bindViews();
        // initRecyclerView must run before loadApps, since showAppList calls getAdapter() on the
        // list.
        initRecyclerView();
        setupListeners();
        loadApps();

        final AppLockManager.Callback callback = AppLockManager.getInstance().getCallback();
        if (callback != null) {
            callback.onSelectCreate(source);
        }
    }

    private void bindViews() {
        selectList = findViewById(R.id.selectRV);
        lockButton = findViewById(R.id.lockBtn);
        loadingBar = findViewById(R.id.loadingProgressBar);
    }

    private void setupListeners() {
        lockButton.setOnClickListener(this);
    }

    private void loadApps() {
        loadingBar.setVisibility(View.VISIBLE);
        selectList.setVisibility(View.GONE);
        // The package scan and preference reads run off the main thread. Results go back to it
        // through a main-looper Handler because showAppList touches views.
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final List<AppsListItem> appsList = AppLockUtils.getInstalledApps(getApplicationContext());
                final Set<String> lockedApps = AppLockUtils.getStringSet(getApplicationContext(), null, "app_lock_packages");
                List<AppItem> recommendedApps = new ArrayList<>();
                List<AppItem> otherApps = new ArrayList<>();
                for (AppsListItem item : appsList) {
                    final String packageName = item.getPackageName();
                    // A stored set of locked packages, when not null, replaces the manager's
                    // recommendation entirely. For example, with stored {a} and installed apps a
                    // and b, a is recommended and b is other, whatever isRecommended says.
                    if (lockedApps != null) {
                        if (lockedApps.contains(packageName)) {
                            recommendedApps.add(new AppItem(item.getApplicationIcon(),
                                    item.getApplicationName(), packageName));
                        } else {
                            otherApps.add(new AppItem(item.getApplicationIcon(),
                                    item.getApplicationName(), packageName));
                        }
                    } else if (AppLockManager.getInstance().isRecommended(packageName)) {
                        recommendedApps.add(new AppItem(item.getApplicationIcon(),
                                item.getApplicationName(), packageName));
                    } else {
                        otherApps.add(new AppItem(item.getApplicationIcon(),
                                item.getApplicationName(), packageName));
                    }
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        showAppList(recommendedApps, otherApps);
                    }
                });
            }
        });
    }

    private void showAppList(List<AppItem> recommendedApps, List<AppItem> otherApps) {
        loadingBar.setVisibility(View.GONE);
        selectList.setVisibility(View.VISIBLE);
        // Rows are laid out as the DirectItem, then, when any app is recommended, a recommended
        // title, those apps preselected and an other title, then the other apps. With no
        // recommended apps, the other apps follow the DirectItem with no title.
        listItems.add(new DirectItem());
        if (recommendedApps.size() > 0) {
            listItems.add(new TitleItem(getString(R.string.app_lock_category_recommend)));
            for (AppItem item : recommendedApps) {
                item.setSelected(true);
                listItems.add(item);
                selectedApps.add(item);
            }
            listItems.add(new TitleItem(getString(R.string.app_lock_category_other)));
        }
        listItems.addAll(otherApps);
        // The count on the button starts at the number of preselected apps.
        lockButton.setText(getString(R.string.lock_now, selectedApps.size()));
        selectList.getAdapter().notifyDataSetChanged();
    }

    private void exitActivity() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // With an empty selection a click does nothing. Otherwise the chosen packages are stored
        // first, so they are kept even while passcode setup or permission is still outstanding.
        if (selectedApps.size() > 0) {
            final Set<String> apps = new HashSet<>(selectedApps.size());
            for (AppItem app : selectedApps) {
                apps.add(app.getPackageName());
                AppLockManager.getInstance().setLockedPackages(apps);
            }
            AppLockUtils.putStringSet(getApplicationContext(), apps, "app_lock_packages");

            // Steps are checked in order, passcode then permission. Each missing step hands off to
            // another screen and is continued from onActivityResult.
            if (AppLockStatus.needsPasscodeSetup(getApplicationContext())) {
                startActivityForResult(AppLockBaseActivity.createIntent(this, AppLockPasscodeActivity.class, className), PASSCODE_REQUEST);
            } else if (!PermissionUtils.hasPermission(getApplicationContext())) {
                showPermissionDialog();
            } else {
                lockApps();
            }
        }
    }

    private void initRecyclerView() {
        selectList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        AppLockListAdapter adapter = new AppLockListAdapter(false);
        selectList.setAdapter(adapter);
        adapter.setItems(listItems);
        adapter.setListener(this);
    }

    /**
     * Runs after a confirmed passcode. The permission check repeats the one in onClick that was
     * skipped while passcode setup was pending.
     */
    private void continueAfterPasscode() {
        if (!AppLockUtils.getBoolean(getApplicationContext(), false, "app_lock_passcode_success_sent")) {
            AppLockUtils.putBoolean(getApplicationContext(), true, "app_lock_passcode_success_sent");
        }
        if (!PermissionUtils.hasPermission(getApplicationContext())) {
            showPermissionDialog();
        } else {
            lockApps();
        }
    }

    /**
     * Final step, reached only once a passcode exists and usage access is granted; the callback
     * receives the selected package names with true.
     */
    private void lockApps() {
        final AppLockManager.Callback callback = AppLockManager.getInstance().getCallback();
        if (callback != null) {
            final List<String> apps = new ArrayList<>();
            for (AppItem item : selectedApps) {
                apps.add(item.getPackageName());
            }
            callback.onAppsLocked(apps, true);
        }
        if (!AppLockUtils.getBoolean(getApplicationContext(), false, "app_lock_set_success_sent")) {
            AppLockUtils.putBoolean(getApplicationContext(), true, "app_lock_set_success_sent");
        }
        Toast.makeText(this, getString(R.string.apps_locked_for_protection, selectedApps.size()),
                Toast.LENGTH_LONG).show();
        AppLockUtils.putBoolean(getApplicationContext(), true, "app_lock_state");
        // The enable time is written only when none is stored (it reads 0 by default), so locking
        // again keeps the first enable time.
        if (AppLockUtils.getLong(getApplicationContext(), 0L, "app_lock_enable_time") <= 0L) {
            AppLockUtils.putLong(getApplicationContext(), System.currentTimeMillis(), "app_lock_enable_time");
        }
        AppLockManager.onAppLockEnabled(this);
        // Finishing after starting the manager screen takes this screen off the back stack.
        startActivity(AppLockBaseActivity.createIntent(this, AppLockManagerActivity.class, className));
        finish();
    }

    private void showPermissionDialog() {
        PermissionDialog fragment = new PermissionDialog();
        fragment.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PASSCODE_REQUEST) {
            if (resultCode == RESULT_OK) {
                continueAfterPasscode();
            } else {
                // A cancelled or failed passcode setup closes the screen, and the package set
                // stored in onClick stays as written.
                exitActivity();
            }
        } else if (requestCode == PermissionDialog.REQUEST_USAGE_ACCESS) {
            // Without the permission the user only gets a toast and stays on this screen, where
            // tapping the lock button starts the chain again.
            if (!PermissionUtils.hasPermission(getApplicationContext())) {
                Toast.makeText(this, R.string.permission_lack, Toast.LENGTH_SHORT).show();
            } else {
                if (!AppLockUtils.getBoolean(getApplicationContext(), false, "app_lock_permission_success_sent")) {
                    AppLockUtils.putBoolean(getApplicationContext(), true, "app_lock_permission_success_sent");
                }
                lockApps();
            }
        }
    }

    @Override
    public void onAppChecked(AppItem item, boolean checked) {
        if (checked) {
            selectedApps.add(item);
        } else {
            // Removes the first element equal to item. The button below is disabled at zero, which
            // matches the empty-selection guard in onClick.
            selectedApps.remove(item);
        }
        lockButton.setText(getString(R.string.lock_now, selectedApps.size()));
        lockButton.setEnabled(selectedApps.size() > 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final AppLockManager.Callback callback = AppLockManager.getInstance().getCallback();
        if (callback != null) {
            callback.onSelectMenuItemSelected(item.getItemId());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        final AppLockManager.Callback callback = AppLockManager.getInstance().getCallback();
        if (callback != null) {
            callback.onSelectResume();
        }
    }
}
