package com.ixvonix.lib;

import android.os.Bundle;

import com.android.launcher3.LauncherApplication;

/**
 * Ad units and ad events of the call screens: the after-call native ad, the theme-apply ad and
 * the theme-detail launch ad. Events go to EventTracker under "InCallAd" with the position.
 */
public final class InCallAdHelper {
    public static final String NATIVE_AD_POSITION = "call_finish_native";
    public static final String APPLY_AD_PLACEMENT = "theme_apply";
    public static final String LAUNCH_AD_PLACEMENT = "theme_detail_launch";

    private static final String NATIVE_AD_UNIT = "/YOUR_NETWORK_CODE/incall_call_finish_native";
    private static final String APPLY_AD_UNIT = "/YOUR_NETWORK_CODE/incall_theme_apply";
    private static final String LAUNCH_AD_UNIT = "/YOUR_NETWORK_CODE/incall_theme_detail_launch";
    /** Remote switch of the launch ad; on without a remote value. */
    public static final String KEY_LAUNCH_AD_ENABLED = "incall_launch_ad_enabled";

    private InCallAdHelper() {
    }

    public static String getNativeAdUnitId() {
        return NATIVE_AD_UNIT;
    }

    public static String getApplyAdId() {
        return APPLY_AD_UNIT;
    }

    public static String getLaunchAdId() {
        return LAUNCH_AD_UNIT;
    }

    public static boolean isLaunchAdEnabled() {
        String value = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getString(KEY_LAUNCH_AD_ENABLED);
        return value == null || value.isEmpty() || Boolean.parseBoolean(value);
    }

    /** Tag of the full-screen ad screen's events. */
    public static String getFullScreenAdTag() {
        return "incall_full_screen";
    }

    /** Layout of the full-screen ad screen. */
    public static int getFullScreenAdLayout() {
        return R.layout.activity_incall_full_screen_ad;
    }

    /** No intent is handed on: the full-screen ad screen always shows its ad. */
    public static FullScreenAdConfig.IntentMatcher getIntentMatcher() {
        return null;
    }

    public static void reportAdRequest(String position) {
        report(position, "request", null);
    }

    public static void reportAdLoaded(String position) {
        report(position, "loaded", null);
    }

    public static void reportAdFailed(String position, String error) {
        report(position, "failed", error);
    }

    public static void reportAdClicked(String position) {
        report(position, "click", null);
    }

    public static void reportAdImpression(String position) {
        report(position, "impression", null);
    }

    public static void reportAdOpened(String position) {
        report(position, "opened", null);
    }

    public static void reportAdClosed(String position) {
        report(position, "closed", null);
    }

    public static void reportAdShown(String position) {
        report(position, "show", null);
    }

    private static void report(String position, String label, String error) {
        Bundle params = null;
        if (error != null) {
            params = new Bundle();
            params.putString("error", error);
        }
        EventTracker.logEvent(LauncherApplication.getAppContext(), "InCallAd", position, label, params);
    }
}
