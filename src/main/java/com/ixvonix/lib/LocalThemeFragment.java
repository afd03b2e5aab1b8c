/*
 * Shows the installed themes in a three-column grid and keeps that list current. The list is
 * loaded through ThemeLoader and pushed into the adapter, and it is reloaded when ThemeController
 * reports a theme change or when a theme, plugin or addon package is added or removed. Tapping a
 * theme applies it and relaunches the launcher; long-pressing a removable theme puts its cell into
 * a remove state, and the remove button opens the system uninstall screen. Listeners are
 * registered in onCreateView and onViewCreated and are both removed in onDestroyView, so each view
 * lifetime adds and drops exactly one of each.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherApplication;
import com.android.launcher3.themes.model.LocalThemeItem;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

import java.util.List;

/**
 * 本地主题列表
 */
public class LocalThemeFragment extends Fragment {

    /**
     * Request code passed with the uninstall intent; onActivityResult here only forwards to super
     * and does not check it.
     */
    public static final int UNINSTALL_REQUEST_CODE = 101;
    /**
     * Prepended to the package name to build the "package:<name>" URI that
     * ACTION_UNINSTALL_PACKAGE takes as its data.
     */
    public static final String PACKAGE_PREFIX = "package:";

    public RecyclerView gridView;
    /**
     * Null until onViewCreated runs, which is why every callback that touches it checks for null
     * first.
     */
    public LocalThemeAdapter adapter;

    @NonNull
    public final BackgroundExecutor executor = new BackgroundExecutor();

    /**
     * Any theme change, whatever package it names, reloads the whole list; onRefresh is ignored.
     */
    public ThemeController.ThemeListener themeChangeListener = new ThemeController.ThemeListener() {
        @Override
        public void onThemeChanged(@Nullable String pkgName) {
            loadLocalThemes();
        }

        @Override
        public void onRefresh() {

        }
    };

    @NonNull
    public final LauncherAppsCompat.PackageChangeListener packageChangeListener = new LauncherAppsCompat.PackageChangeListener() {
        @Override
        public void onPackageRemoved(String packageName, PackageRecord user) {
            LocalThemeFragment.this.onPackageChanged(packageName);
        }

        @Override
        public void onPackagesUnsuspended(String[] packages, PackageRecord user) {
        }

        @Override
        public void onPackageAdded(String packageName, PackageRecord user) {
            LocalThemeFragment.this.onPackageChanged(packageName);
        }

        @Override
        public void onPackagesSuspended(String[] packages, PackageRecord user) {
        }

        @Override
        public void onPackageChanged(String packageName, PackageRecord user) {
        }

        @Override
        public void onPackagesAvailable(String[] packages, PackageRecord user, boolean replacing) {
        }

        @Override
        public void onPackagesUnavailable(String[] packages, PackageRecord user, boolean replacing) {
        }
    };

    /**
     * Reloads only when the package matches one of the three theme-related checks, so unrelated
     * installs cost nothing.
     */
    private void onPackageChanged(@Nullable String packageName) {
        if (PackageEventFilter.isThemePackage(packageName) || PackageEventFilter.isThemePluginPackage(packageName) || PackageEventFilter.isThemeAddonPackage(packageName)) {
            loadLocalThemes();
        }
    }

    private void loadLocalThemes() {
        // Results come back through the callback; an error is dropped, leaving the list the
        // adapter already shows.
        ThemeLoader.getInstance().loadThemes(new ValueCallback2<List<LocalThemeItem>>() {
            @Override
            public void onNext(List<LocalThemeItem> value) {
                // The load can report before the view is created, when there is no adapter yet to
                // receive the items.
                if (adapter != null) {
                    adapter.setItems(value);
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
    }

    /**
     * Posts to the main looper so the adapter is always updated on the UI thread, whichever thread
     * calls this.
     */
    public void refreshAdapter() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.resetRemoveState();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here and removed in onDestroyView, so the pair follows the view's lifetime
        // rather than the fragment's.
        LauncherAppsCompat.getInstance(getContext()).addPackageChangeListener(packageChangeListener);
        return inflater.inflate(R.layout.fragment_local_theme, container, false);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LauncherAppsCompat.getInstance(getContext()).removePackageChangeListener(packageChangeListener);
        // The theme listener was added in onViewCreated; removing it here stops reloads into a
        // view that is gone.
        ThemeController.getInstance().removeListener(themeChangeListener);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gridView = view.findViewById(R.id.local_grid_view);
        // Three columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        adapter = new LocalThemeAdapter();
        gridView.setLayoutManager(layoutManager);
        gridView.setAdapter(adapter);
        gridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change, including starting a drag, takes every cell out of the
                // remove state.
                refreshAdapter();
            }
        });
        adapter.setThemeItemListener(new LocalThemeAdapter.ThemeItemListener() {

            @Override
            public void onItemClick(LocalThemeItem item) {
                // The theme is applied before the launcher restarts; if the activity is already
                // gone, the theme is still applied but nothing is relaunched.
                ThemeController.getInstance().applyTheme(item.getPackageName());
                Activity activity = getActivity();
                if (activity != null) {
                    startActivity(Launcher.buildLaunchIntent(activity, Launcher.LaunchReason.APPLY_THEME));
                    activity.finish();
                }
            }

            @Override
            public void onItemLongClick(LocalThemeItem item) {
                // Non-removable themes, such as those the item marks as fixed, never enter the
                // remove state.
                if (item == null || !item.isRemovable()) {
                    return;
                }

                LocalThemeAdapter localAdapter = adapter;
                if (localAdapter != null) {
                    localAdapter.showRemoveState(item);

                    EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
                    builder.put("pkgName", item.getPackageName());
                    // Records that the remove option was shown, tagged with the theme's package
                    // name.
                    EventTracker.logEvent(LauncherApplication.getInstance(), "MineThemeFragment", "remove", "show", builder.getBundle());
                }
            }

            @Override
            public void onRemoveClick(LocalThemeItem item) {
                // The remove state is cleared first, so even a click on an item with no package
                // name leaves remove mode.
                if (adapter != null) {
                    adapter.resetRemoveState();
                }
                if (item == null || TextUtils.isEmpty(item.getPackageName())) {
                    return;
                }
                AppStateManager.getInstance().prepareForExternalActivity();
                String packageName = item.getPackageName();
                final Intent uninstall = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
                uninstall.setData(Uri.parse(PACKAGE_PREFIX + packageName));
                // Asks the uninstaller to return its outcome to onActivityResult instead of
                // finishing silently.
                uninstall.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                startActivityForResult(uninstall, UNINSTALL_REQUEST_CODE);

                EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
                builder.put("pkgName", item.getPackageName());
                // Logged after the uninstall screen is started, so it records the click, not
                // whether the uninstall succeeded.
                EventTracker.logEvent(LauncherApplication.getInstance(), "MineThemeFragment", "remove", "click", builder.getBundle());
            }
        });
        // The first load runs before the theme listener is added; a theme change in between is
        // still picked up by this load.
        loadLocalThemes();
        ThemeController.getInstance().addListener(themeChangeListener);
    }

}
