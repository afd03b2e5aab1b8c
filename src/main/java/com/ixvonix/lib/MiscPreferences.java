/*
 * Wraps one private SharedPreferences file named misc_prefs behind typed getters and setters,
 * looking the file up through the launcher application on each call. Every write opens a fresh
 * editor and ends with apply(), which updates the in-memory values at once and saves to disk in
 * the background, so a read right after a write already sees the new value. Reads fall back to
 * fixed defaults when a key is absent: 0 for numbers, false for most flags, an empty string for
 * text, 1.0f for the icon scale, and true for two flags. A shared instance is handed out through a
 * holder class, and every instance reads and writes the same file.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.launcher3.LauncherApplication;

public class MiscPreferences {
    /**
     * Each key string is the identifier stored on disk; changing one leaves values saved under the
     * old string behind, and the new key reads back as its default until written.
     */
    public static final String showHotseatTextKey = "prefShowHotseatText";
    public static final String cmGameCountInfoKey = "prefCmGameCountInfo";
    public static final String cmGameCountInfoUpdateTimeKey = "prefCmGameCountInfoUpdateTime";
    public static final String greetingCountInfoKey = "prefGreetingCountInfo";
    public static final String greetingCountInfoUpdateTimeKey = "prefGreetingCountInfoUpdateTime";
    public static final String userPresentKey = "pref_user_present";
    public static final String launcherIconClickKey = "pref_launcher_icon_click";
    public static final String unreadMsgEnabledKey = "prefUnreadMsgEnabled";
    public static final String unreadMsgRecommendedListEnabledKey = "prefUnreadMsgRecommendedListEnabled";
    public static final String unreadMsgCommonListEnabledKey = "prefUnreadMsgCommonListEnabled";
    public static final String unreadMsgRequestPermissionWhenLaunchSmsKey = "prefUnreadMsgRequestPermissionWhenLaunchSms";
    public static final String unreadMsgFirstLaunchSettingsKey = "prefUnreadMsgFirstLaunchSettings";
    public static final String shownSubscribeStoreWhenSetupKey = "prefShownSubscribeStoreWhenSetup";
    public static final String checkToAddSubscribeStoreOnWorkspaceKey = "prefCheckToAddSubscribeStoreOnWorkspace";
    public static final String checkDatingShownKey = "prefCheckDatingShown";
    /**
     * Must stay equal to the literal passed in getPrefs, which does not reference this constant,
     * or the two would name different files.
     */
    public static final String prefsName = "misc_prefs";
    public static final String landingCompleteKey = "prefLandingComplete";
    public static final String requestApplyThemeKey = "prefRequestApplyTheme";
    public static final String boostAfterSetupCompleteKey = "prefBoostAfterSetupComplete";
    public static final String sentToInstallKikaAppsKey = "prefSentToInstallKikaApps";
    public static final String lastLocationLatitudeKey = "prefLastLocationLatitude";
    public static final String lastLocationLongitudeKey = "prefLastLocationLongitude";
    public static final String emojiListUpdateTimeKey = "pref_emoji_list_update_tie";
    public static final String promoteThemeIconListUpdateTimeKey = "prefAppsPromoteThemeIconListUpdateTime";
    public static final String synchronizeDefaultWorkspaceKey = "pref_synchronize_default_workspace";
    public static final String firstLaunchTimeKey = "pref_first_launch_time";
    public static final String iconResizeScaleKey = "pref_icon_resize_scale";
    public static final String desktopGridStyleKey = "pref_desktop_grid_style";
    public static final String lastPromptCleanerTimeKey = "prefLastPromptCleanerTime";
    public static final String appVersionKey = "prefAppVersion";
    public static final String installVersionKey = "prefInstallVersion";
    public static final String storagePermissionRequestedKey = "pref_first_start_permission_storage_requested";
    public static final String locationPermissionRequestedKey = "pref_first_start_permission_location_requested";
    public static final String displacementWallpaperUpdateTimeKey = "prefDisplacementWallpaperUpdateTime";
    public static final String currentDisplacementWallpaperKey = "prefCurrentDisplacementWallpaper";
    public static final String currentDisplacementWallpaperDirKey = "prefCurrentDisplacementWallpaperContentDir";
    public static final String previewDisplacementWallpaperDirKey = "prefPreviewDisplacementWallpaperContentDir";
    public static final String showRateUsTimeKey = "pref_show_rate_us_time";
    public static final String deviceIdentifierKey = "prefDeviceIdentifier";
    public static final String lastHighlightSearchBarTimestampKey = "prefLastHighlightSearchBarTimestamp";
    public static final String showDesktopHangingDecorationTimestampKey = "prefShowDesktopHangingDecorationTimestamp";

    public MiscPreferences() {
    }

    /**
     * The JVM initializes this nested class, and so builds the instance, only on the first call to
     * get(), and class initialization runs once even under concurrent callers.
     */
    public static class SingletonHolder {
        public static final MiscPreferences instance = new MiscPreferences();

        public static MiscPreferences get() {
            return instance;
        }
    }

    public static MiscPreferences getInstance() {
        return SingletonHolder.get();
    }

    /**
     * Depends on LauncherApplication.getInstance() returning the running application; the platform
     * caches preferences per file name, so repeated lookups return the same underlying store.
     */
    public SharedPreferences getPrefs() {
        return LauncherApplication.getInstance().getSharedPreferences("misc_prefs", Context.MODE_PRIVATE);
    }

    /**
     * The generic setters and getters let callers use any key, including constants above that have
     * no dedicated accessor, such as cmGameCountInfoKey or unreadMsgEnabledKey.
     */
    public void setInt(String prefKey, int value) {
        getPrefs().edit().putInt(prefKey, value).apply();
    }

    /**
     * Returns 0 both for a stored 0 and for a missing key, so the two cases cannot be told apart;
     * reading a key that was stored with a different type throws ClassCastException.
     */
    public int getInt2(String prefKey) {
        return getPrefs().getInt(prefKey, 0);
    }

    public void setLong(String prefKey, long value) {
        getPrefs().edit().putLong(prefKey, value).apply();
    }

    /**
     * Same rules as getInt2: 0 for a missing key, ClassCastException if the key holds an int or
     * another type.
     */
    public long getLong2(String prefKey) {
        return getPrefs().getLong(prefKey, 0);
    }

    /**
     * Defaults to false, so a fresh install reads as not landed until setLandingComplete(true) is
     * called.
     */
    public boolean isLandingComplete() {
        return getPrefs().getBoolean(landingCompleteKey, false);
    }

    public void setLandingComplete(boolean isComplete) {
        getPrefs().edit().putBoolean(landingCompleteKey, isComplete).apply();
    }

    public boolean isRequestApplyTheme() {
        return getPrefs().getBoolean(requestApplyThemeKey, false);
    }

    public void setRequestApplyTheme(boolean request) {
        getPrefs().edit().putBoolean(requestApplyThemeKey, request).apply();
    }

    public boolean isBoostAfterSetupComplete() {
        return getPrefs().getBoolean(boostAfterSetupCompleteKey, false);
    }

    public void setBoostAfterSetupComplete(boolean complete) {
        getPrefs().edit().putBoolean(boostAfterSetupCompleteKey, complete).apply();
    }

    public boolean isSentToInstallKikaApps() {
        return getPrefs().getBoolean(sentToInstallKikaAppsKey, false);
    }

    public void setSentToInstallKikaApps(boolean sent) {
        getPrefs().edit().putBoolean(sentToInstallKikaAppsKey, sent).apply();
    }

    /**
     * Coordinates are stored as the strings given, and a missing value reads as the empty string
     * rather than null, so callers must check for empty before parsing.
     */
    public void setLastLocationLatitude(String latitude) {
        getPrefs().edit().putString(lastLocationLatitudeKey, latitude).apply();
    }

    public String getLastLocationLatitude() {
        return getPrefs().getString(lastLocationLatitudeKey, "");
    }

    public void setLastLocationLongitude(String longitude) {
        getPrefs().edit().putString(lastLocationLongitudeKey, longitude).apply();
    }

    public String getLastLocationLongitude() {
        return getPrefs().getString(lastLocationLongitudeKey, "");
    }

    /**
     * A missing value reads as 0, which callers can use to detect that no first launch time was
     * ever written.
     */
    public void setFirstLaunchTime(long firstLaunchTime) {
        getPrefs().edit().putLong(firstLaunchTimeKey, firstLaunchTime).apply();
    }

    public long getFirstLaunchTime() {
        return getPrefs().getLong(firstLaunchTimeKey, 0);
    }

    public void setIconResizeScale(float scale) {
        getPrefs().edit().putFloat(iconResizeScaleKey, scale).apply();
    }

    /**
     * Defaults to 1.0f rather than 0 when no scale has been stored.
     */
    public float getIconResizeScale() {
        return getPrefs().getFloat(iconResizeScaleKey, 1.0f);
    }

    public void setDesktopGridStyle(String gridStyle) {
        getPrefs().edit().putString(desktopGridStyleKey, gridStyle).apply();
    }

    public String getDesktopGridStyle() {
        return getPrefs().getString(desktopGridStyleKey, "");
    }

    /**
     * A missing value reads as 0, the same default as every other time-like getter here.
     */
    public void setLastPromptCleanerTime(long lastPromptCleanerTime) {
        getPrefs().edit().putLong(lastPromptCleanerTimeKey, lastPromptCleanerTime).apply();
    }

    public long getLastPromptCleanerTime() {
        return getPrefs().getLong(lastPromptCleanerTimeKey, 0);
    }

    /**
     * Both permission flags default to false, so each reads as not yet requested until its setter
     * writes true.
     */
    public void setStoragePermissionRequested(boolean requested) {
        getPrefs().edit().putBoolean(storagePermissionRequestedKey, requested).apply();
    }

    public boolean isStoragePermissionRequested() {
        return getPrefs().getBoolean(storagePermissionRequestedKey, false);
    }

    public void setLocationPermissionRequested(boolean requested) {
        getPrefs().edit().putBoolean(locationPermissionRequestedKey, requested).apply();
    }

    public boolean isLocationPermissionRequested() {
        return getPrefs().getBoolean(locationPermissionRequestedKey, false);
    }

    public void setDisplacementWallpaperUpdateTime(long refreshTime) {
        getPrefs().edit().putLong(displacementWallpaperUpdateTimeKey, refreshTime).apply();
    }

    public long getDisplacementWallpaperUpdateTime() {
        return getPrefs().getLong(displacementWallpaperUpdateTimeKey, 0);
    }

    /**
     * Both strings go through one editor and one apply(), so the image path and its directory
     * change together in memory and a reader never sees one updated without the other.
     */
    public void setCurrentDisplacementWallpaper(String imagePath, String contentDir) {
        getPrefs().edit().putString(currentDisplacementWallpaperKey, imagePath)
                .putString(currentDisplacementWallpaperDirKey, contentDir).apply();
    }

    /**
     * Read separately from the directory, so two calls are needed to get both values stored by
     * setCurrentDisplacementWallpaper.
     */
    public String getCurrentDisplacementWallpaper() {
        return getPrefs().getString(currentDisplacementWallpaperKey, "");
    }

    public String getCurrentDisplacementWallpaperDir() {
        return getPrefs().getString(currentDisplacementWallpaperDirKey, "");
    }

    /**
     * Written alone, without the image path key, unlike setCurrentDisplacementWallpaper.
     */
    public void setPreviewDisplacementWallpaperDir(String contentDir) {
        getPrefs().edit().putString(previewDisplacementWallpaperDirKey, contentDir).apply();
    }

    /**
     * Stores a caller-supplied long; the getter returns 0 until this has been called once.
     */
    public void setUserPresent(long timestamp) {
        getPrefs().edit().putLong(userPresentKey, timestamp).apply();
    }

    public long getUserPresent() {
        return getPrefs().getLong(userPresentKey, 0);
    }

    public void setLauncherIconClick(long timestamp) {
        getPrefs().edit().putLong(launcherIconClickKey, timestamp).apply();
    }

    public long getLauncherIconClick() {
        return getPrefs().getLong(launcherIconClickKey, 0);
    }

    public void setShowRateUsTime(long timestamp) {
        getPrefs().edit().putLong(showRateUsTimeKey, timestamp).apply();
    }

    public long getShowRateUsTime() {
        return getPrefs().getLong(showRateUsTimeKey, 0);
    }

    /**
     * A missing identifier reads as the empty string, so callers see empty rather than null before
     * one is stored.
     */
    public void setDeviceIdentifier(String deviceIdentifier) {
        getPrefs().edit().putString(deviceIdentifierKey, deviceIdentifier).apply();
    }

    public String getDeviceIdentifier() {
        return getPrefs().getString(deviceIdentifierKey, "");
    }

    public void setLastHighlightSearchBarTimestamp(long timestamp) {
        getPrefs().edit().putLong(lastHighlightSearchBarTimestampKey, timestamp).apply();
    }

    public long getLastHighlightSearchBarTimestamp() {
        return getPrefs().getLong(lastHighlightSearchBarTimestampKey, 0);
    }

    public void setShowDesktopHangingDecorationTimestamp(long timestamp) {
        getPrefs().edit().putLong(showDesktopHangingDecorationTimestampKey, timestamp).apply();
    }

    public long getShowDesktopHangingDecorationTimestamp() {
        return getPrefs().getLong(showDesktopHangingDecorationTimestampKey, 0);
    }

    /**
     * Pairs with getBoolean2, which returns false for a missing key, unlike isShowHotseatText and
     * isSubscribeStoreShown, which return true.
     */
    public void setBoolean(String prefKey, boolean value) {
        getPrefs().edit().putBoolean(prefKey, value).apply();
    }

    public boolean getBoolean2(String prefKey) {
        return getPrefs().getBoolean(prefKey, false);
    }

    /**
     * Defaults to true, so hotseat text shows until setBoolean(showHotseatTextKey, false) stores
     * false; no dedicated setter exists here.
     */
    public boolean isShowHotseatText() {
        return getPrefs().getBoolean(showHotseatTextKey, true);
    }

    /**
     * Also defaults to true: on a fresh install it returns true, after resetSubscribeStoreShown it
     * returns false, and only setBoolean with this key can store true again.
     */
    public boolean isSubscribeStoreShown() {
        return getPrefs().getBoolean(shownSubscribeStoreWhenSetupKey, true);
    }

    /**
     * Writes false rather than removing the key, since removing it would make the getter fall back
     * to its default of true.
     */
    public void resetSubscribeStoreShown() {
        getPrefs().edit().putBoolean(shownSubscribeStoreWhenSetupKey, false).apply();
    }
}
