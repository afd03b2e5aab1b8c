/*
 * Reads a theme package's raw JSON config on a background thread, turns it into a key-to-value
 * map, and serves drawables and colors from that package's resources by looking up names in the
 * map. Theme changes start at applyThemePackage, applyTheme or reloadCurrentTheme and go through
 * loadTheme. Its result is applied on the main thread, which replaces themeValues, clears the
 * drawable cache and then tells the weakly held listeners either that the theme changed or that
 * they should refresh. Getters read themeValues and load through loadDrawable, and some of them
 * share an eight-entry LRU cache that is emptied under memory pressure. A single shared instance
 * comes from getInstance.
 */
package com.ixvonix.lib;

import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.launcher3.LauncherApplication;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ThemeController {
    /**
     * LruCache's default sizeOf counts each entry as 1, so this caps the cache at 8 drawables
     * rather than at a byte size.
     */
    public static final int CACHE_SIZE = 8;
    /**
     * Looked up as a "raw" resource inside the theme package, and its text must parse as a single
     * JSON object.
     */
    public static final String THEME_CONFIG_RES = "theme_config";
    // -1 means no size limit when decoding a drawable
    public final static int NONE = -1;
    public final static String LOG_TAG = "gf0";

    /**
     * Replaced as a whole by applyThemeValues and cleared by resetTheme. Lookups in this class use
     * String keys, and values are either drawable resource names or color strings.
     */
    public ConcurrentHashMap<Object, String> themeValues = new ConcurrentHashMap<>();

    /**
     * Set to PENDING when loadTheme is called and to LOADING inside the background callable. It
     * returns to READY when the result or the error is delivered, so isReady is false for the
     * whole load.
     */
    public ThemeState state = ThemeState.READY;

    /**
     * Registered by the constructor, so cached drawables are dropped whenever the memory manager
     * reports pressure.
     */
    public MemoryManager.MemoryCallback memoryCallback =
            new MemoryManager.MemoryCallback() {
                @Override
                public void onLowMemory() {
                    drawableCache.evictAll();
                }

                @Override
                public void onTrimMemory(int level) {
                    // Levels below MODERATE, such as TRIM_MEMORY_BACKGROUND or the RUNNING_*
                    // levels, keep the cache, while MODERATE and COMPLETE empty it.
                    if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
                        drawableCache.evictAll();
                    }
                }
            };

    /**
     * 注册主题状态变化监听器
     */
    public Set<WeakReference<ThemeListener>> listeners = new HashSet<>();

    /**
     * Keyed by drawable resource name, and only loadDrawable with useCache true fills it. The key
     * ignores any size bound, so a cached entry is returned whatever bound is later asked for.
     */
    public LruCache<Object, Drawable> drawableCache =
            new LruCache<Object, Drawable>(CACHE_SIZE) {
                @Override
                public void entryRemoved(
                        boolean evicted, Object key, Drawable oldValue, Drawable newValue) {
                    super.entryRemoved(evicted, key, oldValue, newValue);
                }
            };

    /**
     * onThemeChanged is fired after a full apply with the caller package, or with null after a
     * reset. onRefresh is fired after a reload that keeps the stored theme package.
     */
    public interface ThemeListener {
        /**
         * 主题选中后调用
         *
         * @param theme 主题包名
         */
        void onThemeChanged(@Nullable String theme);

        /**
         * 主题刷新的时候调用, 重新获取主题相关资源
         */
        void onRefresh();
    }

    /**
     * 加载当前主题的配置,更新主题相关数据
     *
     * @param callerPackage 主题加载的调用者包名
     */
    private void loadTheme(
            final Context context, final String themePackage,
            final boolean folderReset, final boolean themeRefresh, final @NonNull String callerPackage) {
        // Set on the calling thread before subscribing, so isReady turns false at once, even
        // before the background work starts.
        state = ThemeState.PENDING;
        // The callable runs on the computation scheduler and its result is delivered on the main
        // thread. A null result still reaches onSuccess, which then only restores state.
        Single.fromCallable(
                new Callable<HashMap<Object, String>>() {
                    @Override
                    public HashMap<Object, String> call() throws Exception {
                        state = ThemeState.LOADING;
                        Resources resources = PackageEventFilter.getPackageResources(context, themePackage);
                        // Without the package's resources there is nothing to read; the null map
                        // makes onSuccess skip applying and leaves the current values in place.
                        if (resources == null) {
                            return null;
                        }

                        StringBuilder themeConfig = new StringBuilder();
                        InputStream is = null;
                        try {
                            // getIdentifier returns 0 when the raw resource is absent;
                            // openRawResource then throws NotFoundException, which is logged below
                            // and rethrown so the Single ends in onError.
                            int configResId =
                                    resources.getIdentifier(THEME_CONFIG_RES, "raw", themePackage);
                            is = resources.openRawResource(configResId);
                            BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                            // Reads in 1024-char chunks and appends only count chars each time.
                            // For example, a 2500-char file is read as 1024, 1024 and 452.
                            char[] cbuf = new char[1024];
                            int count;
                            while ((count = br.read(cbuf)) != -1) {
                                themeConfig.append(cbuf, 0, count);
                            }
                            is.close();
                        } catch (Resources.NotFoundException nfe) {
                            Log.e(LOG_TAG, "Fail to find theme config resources", nfe);
                            throw nfe;
                        } catch (IOException ioe) {
                            Log.e(LOG_TAG, "Fail to load theme config.", ioe);
                            throw ioe;
                        } finally {
                            // Closes the stream when reading failed before the close above; a
                            // close error here is only printed, so it does not replace the
                            // exception already being thrown.
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Malformed text makes the JSONObject constructor throw JSONException,
                        // which also ends in onError.
                        JSONObject json = new JSONObject(themeConfig.toString());
                        Logger.debug(LOG_TAG, "Theme config: " + json);

                        return LauncherThemeParser.parseLauncherTheme(json);
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new SingleSubscriber<HashMap<Object, String>>() {
                            @Override
                            public void onSuccess(HashMap<Object, String> themeConfigMap) {
                                if (themeConfigMap != null) {
                                    // 更新关联包名
                                    if (folderReset) {
                                        // The stored theme package is updated before the values
                                        // are applied and listeners are notified, because
                                        // loadDrawable resolves names against
                                        // getCurrentThemePackage.
                                        AppStateManager.getInstance().setThemePackage(themePackage);
                                    }
                                    // Done on the main thread so the clear-and-fill of themeValues
                                    // and the cache eviction happen before any listener callback
                                    // below.
                                    applyThemeValues(themeConfigMap);

                                    if (folderReset) {
                                        // Wallpaper, change notification and preview happen only
                                        // on a full apply; a reload with folderReset false just
                                        // asks listeners to refresh.
                                        WallpaperUtils.applyStoredWallpaper();

                                        // Listeners receive the caller package here, not
                                        // themePackage.
                                        notifyThemeChanged(callerPackage);
                                        Context context =
                                                LauncherApplication.getInstance();
                                        if (context != null) {
                                            // fromLauncher is true when the caller is this app
                                            // itself, for example every call through applyTheme.
                                            launchPreview(
                                                    context, context.getPackageName().equals(callerPackage));
                                        }
                                    } else {
                                        dispatchRefresh();
                                    }
                                }
                                // Reached on both outcomes of a successful emission, including the
                                // null-map case.
                                state = ThemeState.READY;
                            }

                            @Override
                            public void onError(Throwable error) {
                                Log.e(LOG_TAG, "Fail to parse theme config", error);
                                state = ThemeState.READY;
                            }
                        });
    }

    /**
     * Runs only when the newly applied values declare a non-empty live_wallpaper_style. It takes
     * the theme package's launch intent and points it at a fixed activity class inside that
     * package; if the package has no launch intent, nothing is started.
     */
    private void launchPreview(Context context, boolean fromLauncher) {
        if (!hasLiveWallpaperStyle()) {
            return;
        }
        String pkn = getCurrentThemePackage();
        PackageManager pm = context.getPackageManager();
        Intent launchIntent = null == pm ? null : pm.getLaunchIntentForPackage(pkn);
        if (launchIntent != null) {
            // setClassName replaces only the component, so the rest of the launch intent is kept
            // as the package manager built it.
            launchIntent.setClassName(pkn, "com.bralerix.plugin.activity.PreviewActivity");
            launchIntent.putExtra("STARTING_APPLICATION", context.getPackageName());
            launchIntent.putExtra("extra_skip_recommend_layout", fromLauncher);
            context.startActivity(launchIntent);
        }
    }

    /**
     * The JVM initializes this holder class, and with it INSTANCE, on first access, which gives a
     * lazily created shared instance without explicit locking.
     */
    public static class InstanceHolder {
        public static final ThemeController INSTANCE = new ThemeController();

        public static ThemeController get() {
            return INSTANCE;
        }
    }

    public static ThemeController getInstance() {
        return ThemeController.InstanceHolder.get();
    }

    /**
     * Each construction registers its own memoryCallback with MemoryManager.
     */
    public ThemeController() {
        MemoryManager.INSTANCE.register(memoryCallback);
    }

    /**
     * Checks only that the key is present, not that its value parses or names an existing
     * resource.
     */
    private boolean hasKey(@NonNull String key) {
        return themeValues.containsKey(key);
    }

    /**
     * Loads at full size and bypasses the cache, so each call decodes the drawable again.
     */
    private Drawable loadDrawableNoCache(Context context, String drawableName) {
        return loadDrawableDefaultSize(context, drawableName, false);
    }

    private Drawable loadDrawableDefaultSize(Context context, String drawableName, boolean useCache) {
        // A bound of (NONE, NONE) makes loadDrawable skip sampled decoding.
        return loadDrawable(context, drawableName, useCache, new Point(NONE,NONE));
    }

    /**
     * Steps: reject an empty name, try the cache, resolve the name in the current theme package,
     * decode (sampled when a full bound is given), then cache on success. Any failure yields null
     * instead of an exception.
     */
    private Drawable loadDrawable(Context context, String drawableName, boolean useCache, @Nullable Point maxBound) {
        if (TextUtils.isEmpty(drawableName)) {
            return null;
        }

        if (useCache) {
            Drawable cached = drawableCache.get(drawableName);
            if (null != cached) {
                return cached;
            }
        }

        // The name is resolved only against the currently stored theme package, so it must be set
        // before the getters are called.
        String pkn = getCurrentThemePackage();
        Resources resources = getThemeResources(context);
        if (resources == null) {
            return null;
        }
        // An unknown name gives id 0; resources.getDrawable(0) then throws NotFoundException,
        // which the generic catch turns into null.
        int id = resources.getIdentifier(drawableName, "drawable", pkn);
        Drawable drawable = null;
        try {
            // Both dimensions must be set for sampling. getWallpaper passes the screen size, for
            // example (1080, 2340); a bound with either side NONE falls through to a full decode.
            if (maxBound != null && maxBound.x != NONE && maxBound.y != NONE) {
                Bitmap bitmap = BitmapCodec.decodeSampledBitmap(resources, id, maxBound.x, maxBound.y);
                if (null != bitmap) {
                    // The bitmap is wrapped with the launcher's own Resources rather than the
                    // theme package's.
                    drawable = new BitmapDrawable(LauncherApplication.getInstance().getResources(), bitmap);
                }
            }
            // A full-resolution load is used when there is no usable bound or when the sampled
            // decode returned null.
            if (null == drawable) {
                drawable = resources.getDrawable(id);
            }

            // Only non-null results are cached, so a missing resource is looked up again on every
            // call.
            if (null != drawable && useCache) {
                drawableCache.put(drawableName, drawable);
            }
        } catch (OutOfMemoryError e) {
            // Out-of-memory errors are reported to Crashlytics before returning null; other
            // exceptions return null without a record.
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        }catch (Exception ignored) {
            return null;
        }
        return drawable;
    }

    private Resources getThemeResources(Context context) {
        String pkn = getCurrentThemePackage();
        return PackageEventFilter.getPackageResources(context, pkn);
    }

    /**
     * Returns 0, the same value as Color.TRANSPARENT, both when the key is absent and when parsing
     * throws IllegalArgumentException; callers use the matching has method to tell these apart from a
     * real transparent color.
     */
    private int getColorValue(@NonNull String key) {
        if (hasKey(key)) {
            String color = themeValues.get(key);
            int c = 0;
            try {
                // Accepts forms such as "#RRGGBB" or "#AARRGGBB"; for example "#80FF0000" gives
                // 0x80FF0000, which is half-transparent red.
                c = Color.parseColor(color);
            } catch (IllegalArgumentException ignored) {

            }
            return c;
        }
        return 0;
    }

    /**
     * Not cached, so each call reloads the folder icon from the theme package.
     */
    public Drawable getFolderIcon(Context context) {
        if (themeValues.containsKey("folder_icon")) {
            return loadDrawableNoCache(
                    context,
                    themeValues.get("folder_icon"));
        } else {
            return null;
        }
    }

    /**
     * Page indicators and the icon-set layers go through the shared cache at their default size.
     */
    public Drawable getActivePageIndicator(Context context) {
        if (themeValues.containsKey("active_page_indicator")) {
            return loadDrawableDefaultSize(
                    context,
                    themeValues.get("active_page_indicator") ,
                    true);
        } else {
            return null;
        }
    }

    public Drawable getAllAppsIcon(Context context) {
        if (themeValues.containsKey("all_apps_icon")) {
            return loadDrawableNoCache(
                    context,
                    themeValues.get("all_apps_icon"));
        } else {
            return null;
        }
    }

    public Drawable getHotseatBackground(Context context) {
        if (themeValues.containsKey("hotseat_background")) {
            return loadDrawableNoCache(
                    context,
                    themeValues.get("hotseat_background") );
        } else {
            return null;
        }
    }

    public Drawable getIconSetBackground(Context context) {
        if (themeValues.containsKey("icon_set_background")) {
            return loadDrawableDefaultSize(
                    context,
                    themeValues.get("icon_set_background") ,
                    true);
        } else {
            return null;
        }
    }

    public Drawable getIconSetForeground(Context context) {
        if (themeValues.containsKey("icon_set_foreground")) {
            return loadDrawableDefaultSize(
                    context,
                    themeValues.get("icon_set_foreground") ,
                    true);
        } else {
            return null;
        }
    }

    /**
     * The icon name comes from the category resolver, not from themeValues, and is looked up as a
     * drawable in the current theme package.
     */
    public Drawable getComponentIcon(Context context, ComponentName cn) {
        AppCategory cat = AppCategoryResolver.getInstance().getCategory(cn);
        if (cat != null) {
            return loadDrawableNoCache(context, cat.getIconName());
        } else {
            return null;
        }
    }

    public Drawable getIconSetMask(Context context) {
        if (themeValues.containsKey("icon_set_mask")) {
            return loadDrawableDefaultSize(
                    context, themeValues.get("icon_set_mask") , true);
        } else {
            return null;
        }
    }

    public int getBubbleTextColor(Context context) {
        if (themeValues.containsKey("bubble_text_color")) {
            // Parsed without a catch, so a malformed value makes Color.parseColor throw
            // IllegalArgumentException to the caller. An absent key gives 0.
            return Color.parseColor(
                    themeValues.get("bubble_text_color") );
        } else {
            return 0;
        }
    }

    public Drawable getInactivePageIndicator(Context context) {
        if (themeValues.containsKey("inactive_page_indicator")) {
            return loadDrawableDefaultSize(
                    context,
                    themeValues.get("inactive_page_indicator") ,
                    true);
        } else {
            return null;
        }
    }

    /**
     * @note 这里传递的主题包名,是当前加载谁的主题.
     */
    public void applyThemePackage(String themePackage, @NonNull String callerPackage) {
        // The choice and the load both start on the main thread. Choosing this app's own package
        // clears the theme instead of loading a config.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Context context = LauncherApplication.getInstance();
                if (context.getPackageName().equals(themePackage)) {
                    resetTheme();
                } else {
                    // folderReset true makes the load store the package, restore the wallpaper,
                    // notify onThemeChanged and possibly launch the preview.
                    loadTheme(context, themePackage, true, true, callerPackage);
                }

            }
        });
    }

    public void applyTheme(String themePackage) {
        // Passing this app's own package as caller makes launchPreview run with fromLauncher true.
        applyThemePackage(themePackage, LauncherApplication.getInstance().getPackageName());
    }

    public void resetTheme() {
        // Clears the stored package first, then the cache and values, so getters find neither
        // names nor a package. state is not changed here.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppStateManager.getInstance().setThemePackage(null);
                drawableCache.evictAll();
                themeValues.clear();
                WallpaperUtils.applyStoredWallpaper();

                // 重置主题后 themePackage=null
                notifyThemeChanged(null);
            }
        });
    }

    public Drawable getOverviewPanelBackground(Context context) {
        if (themeValues.containsKey("overview_panel_background")) {
            return loadDrawableNoCache(
                    context,
                    themeValues.get("overview_panel_background") );
        } else {
            return null;
        }
    }

    public Drawable getWallpaper(Context context) {
        if (themeValues.containsKey("wallpaper")) {
            // Bounded by the screen size so a large wallpaper is decoded sampled; it is never
            // cached.
            return loadDrawable(context, themeValues.get("wallpaper") , false,  NavBarUtils.getScreenSize());
        } else {
            return null;
        }
    }

    public Drawable getWeatherClockWidgetBackground(Context context) {
        // The weather-clock drawables use fixed resource names rather than themeValues entries, so
        // they depend only on the theme package containing them.
        return loadDrawableNoCache(
                context,
                "pack_extra_res_weather_clock_widget_background");
    }

    public Drawable getWeatherClockWidgetLeft(Context context) {
        return loadDrawableNoCache(
                context,
                "pack_extra_res_weather_clock_widget_left");
    }

    public Drawable getWeatherClockWidgetRight(Context context) {
        return loadDrawableNoCache(
                context,
                "pack_extra_res_weather_clock_widget_right");
    }

    public int getWeatherClockTextColor() {
        // Returns 0 both for an absent key and for an unparsable value; hasWeatherClockTextColor
        // tells the absent case apart.
        return getColorValue("weather_clock_widget_text_color");
    }

    public boolean hasWeatherClockTextColor() {
        return hasKey("weather_clock_widget_text_color");
    }

    public boolean hasDesktopSearchBarBgColor() {
        return hasKey("desktop_search_bar_bg_color");
    }

    public boolean hasDesktopSearchBarStrokeColor() {
        return hasKey("desktop_search_bar_stroke_color");
    }

    /**
     * Pair each search-bar getter with its has method, because 0 is also returned when the key is
     * absent.
     */
    public int getDesktopSearchBarBgColor() {
        return getColorValue("desktop_search_bar_bg_color");
    }

    public int getDesktopSearchBarStrokeColor() {
        return getColorValue("desktop_search_bar_stroke_color");
    }

    public String getCurrentThemePackage() {
        // The current theme package is kept in AppStateManager. loadTheme rewrites it only on a
        // full apply, and resetTheme sets it to null.
        return AppStateManager.getInstance().getThemePackage();
    }

    public boolean isReady() {
        return state == ThemeState.READY;
    }

    public boolean hasLiveWallpaperStyle() {
        // False both when the key is absent and when its value is empty.
        return !TextUtils.isEmpty(themeValues.get("live_wallpaper_style"));
    }

    /**
     * Prunes references whose listener has been collected in the same pass, using the iterator's
     * remove so the loop can keep going over the set.
     */
    private void notifyThemeChanged(@Nullable String pkn) {
        Iterator<WeakReference<ThemeListener>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<ThemeListener> reference = iterator.next();
            ThemeListener l = reference.get();
            if (l != null) {
                l.onThemeChanged(pkn);
            } else {
                iterator.remove();
            }
        }
    }

    /**
     * Same pruning walk as notifyThemeChanged, but calls onRefresh.
     */
    private void dispatchRefresh() {
        Iterator<WeakReference<ThemeListener>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<ThemeListener> reference = iterator.next();
            ThemeListener l = reference.get();
            if (l != null) {
                l.onRefresh();
            } else {
                iterator.remove();
            }
        }
    }

    private void runOnMainThread(@NonNull Runnable action) {
        // Runs inline when already on the main thread, so the action finishes before the caller
        // returns. Otherwise it is posted and runs later.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            action.run();
        } else {
            new Handler(Looper.getMainLooper()).post(action);
        }
    }

    /**
     * Only a weak reference is kept, so the caller must hold the listener strongly elsewhere.
     * WeakReference does not override equals, so adding the same listener twice stores two entries
     * and it is notified twice.
     */
    public void addListener(@NonNull final ThemeListener l) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listeners.add(new WeakReference<ThemeListener>(l));
            }
        });
    }

    /**
     * Compares by identity and removes every entry for l, including duplicates, along with no
     * others.
     */
    public void removeListener(@NonNull final ThemeListener l) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Iterator<WeakReference<ThemeListener>> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().get() == l) {
                        iterator.remove();
                    }
                }
            }
        });
    }

    private void applyThemeValues(@NonNull Map<Object, String> values) {
        // The cache is evicted along with the values because it is keyed by resource name only.
        // Otherwise a drawable from the old theme could be returned for the same name under the
        // new one.
        drawableCache.evictAll();
        themeValues.clear();

        themeValues.putAll(values);
    }

    /**
     * Shows the theme toast on the main thread when the flag is true; with false it does nothing.
     */
    public void refreshWidgets(final boolean showWallpaperToast) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (showWallpaperToast) {
                    WallpaperUtils.showThemeToast();
                }
            }
        });
    }

    /**
     * Returns when no theme is stored, resets when the stored package is no longer installed, and
     * otherwise reloads it with folderReset false. In that case the stored package is not
     * rewritten and listeners get onRefresh instead of onThemeChanged.
     */
    public void reloadCurrentTheme(final boolean isCreateForRefresh) {
        String reloadTargetPkn = getCurrentThemePackage();
        if (TextUtils.isEmpty(reloadTargetPkn)) {
            Logger.debug(LOG_TAG, "No theme config applied.");
            return;
        }

        Context context = LauncherApplication.getInstance();
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which is how an uninstalled theme is detected here.
            context.getPackageManager().getPackageInfo(reloadTargetPkn, 0);
        } catch (PackageManager.NameNotFoundException nfe) {
            resetTheme();
            return;
        }

        loadTheme(context, reloadTargetPkn, false, isCreateForRefresh, context.getPackageName());
    }

    public enum ThemeState {
        /**
         * 主题就绪, 可正常获取主题资源
         */
        READY,
        /**
         * 加载中, 暂不可用
         */
        LOADING,
        /**
         * 准备加载
         */
        PENDING
    }
}
