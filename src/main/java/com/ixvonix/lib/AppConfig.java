/*
 * Holds process-wide settings in static fields: ad switches and ids, app identity and version,
 * theme and card styling, and callback slots. Each is read through a static getter, and most are
 * written through a matching setter. Nothing is persisted or validated, so a value lasts until the
 * process ends or the next setter call. Every listener slot except the ad event listener sits
 * behind a WeakReference, so the config never keeps those listeners alive, and their getters
 * return null once a listener is collected. Several getters are aliases that read the same field.
 */
package com.ixvonix.lib;

import androidx.annotation.AnyRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.List;

public class AppConfig {
    /**
     * Returned by getChannel; it stays "Unspecified" until setSource runs.
     */
    public static String source = "Unspecified";
    public static int launchCount = 0;
    /**
     * The three ad index fields start at -1; setAdIndexRange writes the from and to bounds, and
     * nothing here writes adIndexDefault.
     */
    public static int adIndexDefault = -1;
    public static int adIndexFrom = -1;
    public static int adIndexTo = -1;
    public static String extraInfo = "";
    /**
     * These are the values reported until setAppVersion replaces extraInfo, versionCode and
     * versionName together.
     */
    public static int versionCode = 72;
    public static String versionName = "1.0.72";
    /**
     * Placeholder values returned by getAppKey and getAdUnitId until setAppKey and setAdUnitId
     * run.
     */
    public static String appKey = "YOUR_APP_KEY";
    public static String appAdId = "";
    public static String adUnitId = "YOUR_AD_UNIT_ID";
    public static String appName = "";
    /**
     * Null until setAppIds runs; getAdIdList and getAppIds both return it.
     */
    public static List<String> appIds;
    @Nullable
    public static ModuleAdName moduleAdName;
    @Nullable
    public static AdEventListener adEventListener;
    /**
     * Weak, so a registered listener can still be garbage collected; the matching getter then
     * returns null.
     */
    @Nullable
    public static WeakReference<DataMonitor.Listener> dataListener;
    @Nullable
    public static WeakReference<WallpaperCategoryFragment.OnCategorySelectedListener> categorySelectedListener;
    @Nullable
    public static WeakReference<BaseItemDetailActivity.ActionListener> actionListener;
    @Nullable
    public static WeakReference<BaseItemDetailActivity.LifecycleListener> lifecycleListener;
    public static boolean debugEnabled;
    /**
     * The ad format and mode switches all start false until their setters run.
     */
    public static boolean bannerEnabled;
    public static boolean interstitialEnabled;
    public static boolean nativeEnabled;
    public static boolean testMode;
    public static boolean splashEnabled;
    /**
     * Accent colour, ad width and ad scale start null and change only through setAdLayout.
     */
    public static Integer accentColor;
    public static Integer adWidth;
    public static Float adScale;
    /**
     * Read by both getThemeColor and getAdButtonColor, so setThemeColor changes the ad button
     * colour as well.
     */
    public static int themeColor = -12401054;
    /**
     * Detail screens: the category they were opened from, whether the designer line shows, the
     * ad label and close button, the ad button styling, and the slide and transition animations.
     */
    public static String categoryName;
    /**
     * Of these detail-screen settings, only adButtonStyled starts false, and categoryName starts
     * null.
     */
    public static boolean designerEnabled = true;
    public static boolean adLabelVisible = true;
    public static boolean adButtonStyled;
    public static boolean slideAnimationEnabled = true;
    public static boolean transitionEnabled = true;

    public static String getCategoryName() {
        return categoryName;
    }

    public static boolean hasDesigner() {
        return designerEnabled;
    }

    public static boolean isAdLabelVisible() {
        return adLabelVisible;
    }

    public static boolean isAdButtonStyled() {
        return adButtonStyled;
    }

    /** The ad's action button takes the theme colour. */
    public static int getAdButtonColor() {
        return themeColor;
    }

    public static boolean isSlideAnimationEnabled() {
        return slideAnimationEnabled;
    }

    public static boolean isTransitionEnabled() {
        return transitionEnabled;
    }

    /** The native ad module, the ad id list and the single ad id, in the order the ad code tries them. */
    @Nullable
    public static ModuleAdName getNativeAdKey() {
        // Reads the same field as getModuleAdName.
        return moduleAdName;
    }

    @Nullable
    public static List<String> getAdIdList() {
        return appIds;
    }

    public static String getAdId() {
        // Reads the same field as getAppAdId.
        return appAdId;
    }

    /** Brand strip icon of the brand interstitial; 0 shows none. */
    public static int brandIconRes;

    public static int getBrandIconRes() {
        return brandIconRes;
    }

    public static String getChannel() {
        return source;
    }

    public static Integer getAdWidth() {
        return adWidth;
    }

    public static Float getAdScale() {
        return adScale;
    }

    public static Integer getAccentColor() {
        return accentColor;
    }

    public static int getThemeColor() {
        return themeColor;
    }

    public static int getAdIndexTo() {
        return adIndexTo;
    }

    public static int getAdIndexFrom() {
        return adIndexFrom;
    }

    public static String getExtraInfo() {
        return extraInfo;
    }

    public static List<String> getAppIds() {
        return appIds;
    }

    public static String getAppName() {
        return appName;
    }

    @NonNull
    public static AdEventListener getAdEventListener() {
        return adEventListener;
    }

    @Nullable
    public static WallpaperCategoryFragment.OnCategorySelectedListener getCategorySelectedListener() {
        // Unwraps the weak slot, giving null when nothing was registered or when the listener has
        // been collected.
        return categorySelectedListener != null ? categorySelectedListener.get() : null;
    }

    @Nullable
    public static BaseItemDetailActivity.ActionListener getActionListener() {
        return actionListener == null ? null : actionListener.get();
    }

    @Nullable
    public static BaseItemDetailActivity.LifecycleListener getLifecycleListener() {
        return lifecycleListener == null ? null : lifecycleListener.get();
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static String getAdUnitId() {
        return adUnitId;
    }

    public static String getAppAdId() {
        return appAdId;
    }

    /**
     * Reports whatever setLaunchCount last stored, 0 by default; nothing here counts launches.
     */
    public static int getLaunchCount() {
        return launchCount;
    }

    public static String getAppKey() {
        return appKey;
    }

    @Nullable
    public static DataMonitor.Listener getDataListener() {
        return dataListener == null ? null : dataListener.get();
    }

    public static boolean isBannerEnabled() {
        return bannerEnabled;
    }

    public static boolean isInterstitialEnabled() {
        return interstitialEnabled;
    }

    public static boolean isNativeEnabled() {
        return nativeEnabled;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static boolean isSplashEnabled() {
        return splashEnabled;
    }

    public static ModuleAdName getModuleAdName() {
        return moduleAdName;
    }

    public static void clearLifecycleListener() {
        // Dropping the reference itself, not just its target, makes getLifecycleListener return
        // null at once.
        lifecycleListener = null;
    }

    public static void clearActionListener() {
        actionListener = null;
    }

    public static void setNativeEnabled(boolean enabled) {
        nativeEnabled = enabled;
    }

    public static void setThemeColor(int themeColor) {
        AppConfig.themeColor = themeColor;
    }

    /**
     * A null argument leaves the corresponding value unchanged.
     */
    public static void setAdLayout(@AnyRes @Nullable Integer adWidth, @Nullable Float adScale, @Nullable Integer accentColor) {
        // Each argument is checked on its own, e.g. setAdLayout(null, 0.8f, null) changes only
        // adScale; because null is skipped, no call here can set a field back to null.
        if (adWidth != null) AppConfig.adWidth = adWidth;
        if (adScale != null) AppConfig.adScale = adScale;
        if (accentColor != null) AppConfig.accentColor = accentColor;
    }

    public static void setAdUnitId(String adUnitId) {
        AppConfig.adUnitId = adUnitId;
    }

    public static void setAppName(String appName) {
        // Also sets adEventListener to null, because it delegates with a null listener.
        setAppName(appName, null);
    }

    public static void setAppName(String appName, @Nullable AdEventListener adEventListener) {
        AppConfig.appName = appName;
        // setAppName and setAppIds both overwrite adEventListener, so whichever runs last decides
        // it; a one-argument call after a two-argument one clears the listener.
        AppConfig.adEventListener = adEventListener;
    }

    public static void setAppIds(@Nullable List<String> appIds) {
        setAppIds(appIds, null);
    }

    public static void setAppIds(@Nullable List<String> appIds, @Nullable AdEventListener adEventListener) {
        // The list is stored by reference, so later changes to the caller's list show through
        // getAppIds.
        AppConfig.appIds = appIds;
        AppConfig.adEventListener = adEventListener;
    }

    public static void setAppAdId(String appAdId) {
        AppConfig.appAdId = appAdId;
    }

    public static void setAppKey(String appKey) {
        AppConfig.appKey = appKey;
    }

    public static void setAppVersion(String extraInfo, int versionCode, String versionName) {
        AppConfig.extraInfo = extraInfo;
        AppConfig.versionCode = versionCode;
        AppConfig.versionName = versionName;
    }

    public static void setLaunchCount(int launchCount) {
        AppConfig.launchCount = launchCount;
    }

    public static void setCategorySelectedListener(@NonNull WallpaperCategoryFragment.OnCategorySelectedListener listener) {
        // Each call replaces the previous slot; the caller must keep its own strong reference, or
        // getCategorySelectedListener may soon return null.
        categorySelectedListener = new WeakReference<>(listener);
    }

    public static void setDebugEnabled(boolean debugEnabled) {
        AppConfig.debugEnabled = debugEnabled;
    }

    public static void setActionListener(@Nullable BaseItemDetailActivity.ActionListener listener) {
        // A null listener still creates a slot, and that slot's get returns null just like an
        // empty one.
        actionListener = new WeakReference<>(listener);
    }

    public static void setLifecycleListener(@NonNull BaseItemDetailActivity.LifecycleListener listener) {
        lifecycleListener = new WeakReference<>(listener);
    }

    public static void setModuleAdName(ModuleAdName moduleAdName) {
        AppConfig.moduleAdName = moduleAdName;
    }

    public static void setSplashEnabled(boolean splashEnabled) {
        AppConfig.splashEnabled = splashEnabled;
    }

    public static void setDataListener(@Nullable DataMonitor.Listener listener) {
        dataListener = new WeakReference<>(listener);
    }

    public static void setSource(String source) {
        AppConfig.source = source;
    }

    public static void setAdIndexRange(int from, int to) {
        // Stores both bounds as given.
        adIndexTo = to;
        adIndexFrom = from;
    }

    public static void setInterstitialEnabled(boolean enabled) {
        interstitialEnabled = enabled;
    }

    public static void setBannerEnabled(boolean enabled) {
        bannerEnabled = enabled;
    }

    public static void setTestMode(boolean enabled) {
        testMode = enabled;
    }

    /** Card sizes at this value leave the card's layout size alone. */
    public static final int SIZE_UNSET = -1;
    /**
     * Both card override sizes start at SIZE_UNSET, so card layouts keep their own size until a
     * caller sets one.
     */
    public static final int DEFAULT_CARD_SIZE = SIZE_UNSET;
    public static int cardOverrideWidth = SIZE_UNSET;
    public static int cardOverrideHeight = SIZE_UNSET;
    /** Styling of the cards' "AD" tag; null keeps the layout's own. */
    @Nullable
    public static Integer tagTextColor;
    @Nullable
    public static Float tagTextSize;
    @Nullable
    public static Integer tagBackground;
    /**
     * Separate from transitionEnabled; the two flags are read by different getters and change
     * independently.
     */
    public static boolean transitionAnimationEnabled = true;

    public static int getCardOverrideWidth() {
        return cardOverrideWidth;
    }

    public static int getCardOverrideHeight() {
        return cardOverrideHeight;
    }

    @Nullable
    public static Integer getTagTextColor() {
        return tagTextColor;
    }

    @Nullable
    public static Float getTagTextSize() {
        return tagTextSize;
    }

    @Nullable
    public static Integer getTagBackground() {
        return tagBackground;
    }

    public static boolean isTransitionAnimationEnabled() {
        return transitionAnimationEnabled;
    }
}
