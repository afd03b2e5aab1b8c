package com.ixvonix.lib;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.launcher3.LauncherApplication;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * Tells which installed packages are themes, from what they ship, so package events of other apps
 * can be ignored. A theme package carries the raw resource ThemeController reads
 * (ThemeController.THEME_CONFIG_RES); one whose config declares another theme_type than
 * "launcher" is an add-on (LauncherThemeParser applies only "launcher"); a plugin package carries
 * the preview activity ThemeController starts after applying a theme. A package once seen as one
 * of these is remembered, so the event of its removal (when it can no longer be read) still
 * passes.
 */
public final class PackageEventFilter {
    static final String PLUGIN_PREVIEW_ACTIVITY = "com.bralerix.plugin.activity.PreviewActivity";

    private static final Set<String> themes = Collections.synchronizedSet(new HashSet<String>());
    private static final Set<String> addons = Collections.synchronizedSet(new HashSet<String>());
    private static final Set<String> plugins = Collections.synchronizedSet(new HashSet<String>());

    private PackageEventFilter() {
    }

    /** The resources of an installed package, or null when the name is empty or not installed. */
    @Nullable
    public static Resources getPackageResources(@Nullable Context context, @Nullable String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        if (context == null) {
            context = LauncherApplication.getInstance();
        }
        try {
            return context.getPackageManager().getResourcesForApplication(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The theme_type of the package's theme config; null without one, "" when it is unreadable. */
    @Nullable
    private static String readThemeType(String packageName) {
        Resources res = getPackageResources(null, packageName);
        if (res == null) {
            return null;
        }
        int id = res.getIdentifier(ThemeController.THEME_CONFIG_RES, "raw", packageName);
        if (id == 0) {
            return null;
        }
        try (InputStream in = res.openRawResource(id)) {
            byte[] data = new byte[in.available()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            return new JSONObject(new String(data, 0, n, "UTF-8")).optString(LauncherThemeParser.THEME_TYPE_KEY);
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isThemePackage(@Nullable String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        String type = readThemeType(packageName);
        if (type == null) {
            return themes.contains(packageName);
        }
        themes.add(packageName);
        return true;
    }

    public static boolean isThemeAddonPackage(@Nullable String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        String type = readThemeType(packageName);
        if (type == null) {
            return addons.contains(packageName);
        }
        boolean addon = !LauncherThemeParser.LAUNCHER_TYPE.equals(type);
        if (addon) {
            addons.add(packageName);
        }
        return addon;
    }

    public static boolean isThemePluginPackage(@Nullable String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        Context context = LauncherApplication.getInstance();
        try {
            context.getPackageManager().getActivityInfo(
                    new ComponentName(packageName, PLUGIN_PREVIEW_ACTIVITY), 0);
            plugins.add(packageName);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return plugins.contains(packageName);
        }
    }
}
