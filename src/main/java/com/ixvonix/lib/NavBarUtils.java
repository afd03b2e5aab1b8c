/*
 * Static helpers for device-specific display handling: brand and ROM detection from Build fields,
 * switching immersive system UI flags on and off for a decor view, reading the navigation bar
 * height and presence from framework resources, and a lazily cached screen size. The brand checks
 * share romAdapter. The first check that matches stores an adapter, and from then on every brand
 * check and getRomProperty defer to it, so their answers depend on which check ran first.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.android.launcher3.LauncherApplication;

import java.util.List;
import java.util.Locale;

public class NavBarUtils {

    public static final String navBarShowKey = "config_showNavigationBar";
    public static final String navBarHeightKey = "navigation_bar_height";
    public static final String boolType = "bool";
    public static final String dimenType = "dimen";
    public static final String androidPackage = "android";
    @Nullable
    public static Point screenSize;
    public static String cachedValue;
    @Nullable
    public static BaseToggle romAdapter;

    public static boolean isXiaomiMi8() {
        if (TextUtils.isEmpty(Build.MODEL)) {
            return false;
        }

        // Build.MODEL is checked for emptiness before use, and the prefix test ignores case
        // because the model is upper-cased first.
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER) && Build.MODEL.toUpperCase().startsWith("MI 8");
    }

    public static boolean isFlymeOs4() {
        return Build.DISPLAY.startsWith("Flyme OS 4");
    }

    public static boolean isMeizu() {
        if (Build.BRAND == null) {
            return false;
        }

        // Lower-casing with an English locale keeps the substring test independent of the device
        // locale.
        return Build.BRAND.toLowerCase(Locale.ENGLISH).indexOf("meizu") > -1;
    }

    public static void setImmersiveFlags(@Nullable View decorView) {
        if (decorView == null) {
            return;
        }

        int flags = decorView.getSystemUiVisibility();
        // Existing bits are kept and these are added; the layout flags let content draw under the
        // bars, while the hide flags remove the bars.
        flags |= (BuildFlags.IMMERSIVE_SUPPORTED ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : 0) |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN;

        decorView.setSystemUiVisibility(flags);
    }

    public static void clearImmersiveFlags(@Nullable View decorView) {
        if (decorView == null) {
            return;
        }

        // Only hide-navigation, plus IMMERSIVE_STICKY where supported, is cleared; every other
        // bit is kept.
        int flags = decorView.getSystemUiVisibility();
        // The layout and fullscreen flags set by setImmersiveFlags stay set, so content keeps its
        // full-screen layout after the navigation bar returns.
        flags &= ~(BuildFlags.IMMERSIVE_SUPPORTED ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : 0) &
                ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        decorView.setSystemUiVisibility(flags);
    }

    public static boolean isIntentResolvable(Context context, Intent intent) {
        List<ResolveInfo> activities = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
        // True when at least one activity can handle the intent.
        return activities.size() > 0;
    }

    public static boolean isMiui(Context defaultContext) {
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        }

        // If the manufacturer test fails, an explicitly targeted permission-editor intent is tried
        // next. If no activity resolves it, the build ID, brand and model strings are checked, and
        // any single match makes the result true.
        Intent miuiPermIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        miuiPermIntent.setClassName("com.android.settings",
                "com.miui.securitycenter.permission.AppPermissionsEditor");
        if (isIntentResolvable(defaultContext, miuiPermIntent)) {
            return true;
        }

        boolean result = false;
        if ("miui".equalsIgnoreCase(Build.ID)) {
            result = true;
        }
        if ("xiaomi".equalsIgnoreCase(Build.BRAND)) {
            result = true;
        }

        if (Build.MODEL != null) {
            String model = Build.MODEL.toLowerCase();
            if (model.contains("xiaomi")) {
                result = true;
            }
            if (model.contains("miui")) {
                result = true;
            }
        }
        return result;
    }

    public static boolean isHuawei() {
        // Once any brand check has stored an adapter, this answer comes from that adapter. For
        // example, after isVivo has stored a VivoAdapter, isHuawei returns VivoAdapter.isHuawei()
        // without reading Build.
        if (romAdapter != null) {
            return romAdapter.isHuawei();
        }

        if ("huawei".equalsIgnoreCase(Build.BRAND)
                || "huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
            romAdapter = new HuaweiAdapter();
            return true;
        }
        return false;
    }

    public static boolean isVivo() {
        if (romAdapter != null) {
            return romAdapter.isVivo();
        }

        if ("vivo".equalsIgnoreCase(Build.BRAND)
                || "vivo".equalsIgnoreCase(Build.MANUFACTURER)) {
            romAdapter = new VivoAdapter();
            return true;
        }
        return false;
    }

    public static boolean isLge() {
        if (romAdapter != null) {
            return romAdapter.isLge();
        }

        // Only the manufacturer is compared here, not the brand.
        if ("LGE".equalsIgnoreCase(Build.MANUFACTURER)) {
            romAdapter = new LgeAdapter();
            return true;
        }
        return false;
    }

    public static boolean isLenovo() {
        if (romAdapter != null) {
            return romAdapter.isLenovo();
        }

        if ("lenovo".equalsIgnoreCase(Build.BRAND)
                || "lenovo".equalsIgnoreCase(Build.MANUFACTURER)) {
            romAdapter = new LenovoAdapter();
            return true;
        }
        return false;
    }

    public static boolean isOppo() {
        if (romAdapter != null) {
            return romAdapter.isOppo();
        }

        if ("oppo".equalsIgnoreCase(Build.BRAND)
                || "oppo".equalsIgnoreCase(Build.MANUFACTURER)) {
            romAdapter = new OppoAdapter();
            return true;
        }
        return false;
    }

    public static boolean isSamsung() {
        if (romAdapter != null) {
            return romAdapter.isSamsung();
        }

        if ("samsung".equalsIgnoreCase(Build.BRAND)
                || "samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
            // This branch stores an AlwaysEnabledSetting rather than a brand-named adapter.
            romAdapter = new AlwaysEnabledSetting();
            return true;
        }
        return false;
    }

    public static int getNavigationBarHeight(@NonNull Resources res) {
        int resourceId = res.getIdentifier(navBarHeightKey, dimenType, androidPackage);
        // getIdentifier returns 0 when no such resource exists, so a missing dimension yields a
        // height of 0.
        if (resourceId > 0) {
            return res.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static boolean hasNavigationBar(@NonNull Resources res) {
        int id = res.getIdentifier(navBarShowKey, boolType, androidPackage);
        // True only when the framework defines the flag and its value is true.
        return id > 0 && res.getBoolean(id);
    }

    @NonNull
    public static synchronized Point getScreenSize() {
        // Computed once per process under the class lock and never refreshed, so later display
        // changes are not seen; callers get the shared Point itself.
        if (screenSize == null) {
            WindowManager wm = (WindowManager) LauncherApplication.getInstance()
                    .getSystemService(Context.WINDOW_SERVICE);
            screenSize = new Point();
            screenSize.x = 0;
            screenSize.y = 0;
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                // getRealSize includes system decorations such as the navigation bar, while
                // getSize reports the area available to apps; if wm is null, the cached size stays
                // 0 by 0.
                if (BuildFlags.REAL_SIZE_SUPPORTED) {
                    display.getRealSize(screenSize);
                } else {
                    display.getSize(screenSize);
                }
            }
        }

        return screenSize;
    }

    @Nullable
    public static String getRomProperty(@NonNull String property) throws Exception {
        // Returns null until some brand check has stored an adapter; any exception from the
        // adapter propagates to the caller.
        if (romAdapter != null) {
            return romAdapter.getProperty(property);
        }

        return null;
    }
}
