package com.ixvonix.lib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.themes.model.LocalThemeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the theme packages installed on the device: the other packages that carry the raw
 * resource ThemeController reads a theme from (ThemeController.THEME_CONFIG_RES).
 */
public class LocalThemeLoader {
    /** ThemeController.THEME_CONFIG_RES. */
    static final String THEME_CONFIG_RES = "theme_config";

    /** Scans on the worker thread and answers on the main thread. */
    public static void load(@NonNull final Callback2<List<LocalThemeItem>> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        LauncherApplication.getWorkerHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<LocalThemeItem> themes = findThemes(LauncherApplication.getInstance());
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(themes);
                        }
                    });
                } catch (final RuntimeException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                }
            }
        });
    }

    /** The installed theme package of that name as an item, or null when it is no theme. */
    @Nullable
    public static LocalThemeItem load(@NonNull Context context, @NonNull String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            Resources res = pm.getResourcesForApplication(info);
            if (res.getIdentifier(THEME_CONFIG_RES, "raw", packageName) == 0) {
                return null;
            }
            LocalThemeItem item = new LocalThemeItem(packageName);
            item.setTitle(pm.getApplicationLabel(info));
            return item;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    static List<LocalThemeItem> findThemes(@NonNull Context context) {
        PackageManager pm = context.getPackageManager();
        List<LocalThemeItem> themes = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if (context.getPackageName().equals(info.packageName)) {
                continue;
            }
            Resources res;
            try {
                res = pm.getResourcesForApplication(info);
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
            if (res.getIdentifier(THEME_CONFIG_RES, "raw", info.packageName) != 0) {
                LocalThemeItem item = new LocalThemeItem(info.packageName);
                item.setTitle(pm.getApplicationLabel(info));
                themes.add(item);
            }
        }
        return themes;
    }
}
