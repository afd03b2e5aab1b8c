package com.ixvonix.lib;

import android.content.Context;

/**
 * What the tool screens (boost, cleaner, cooler, battery and their guides) show of the host app:
 * its icon and its name, read from the application's own info.
 */
public class MCConfig {

    public static int getAppIconRes() {
        Context context = AppContextHolder2.getContext();
        return context == null ? 0 : context.getApplicationInfo().icon;
    }

    public static String getAppName() {
        Context context = AppContextHolder2.getContext();
        return context == null ? "" : context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** Set by the host app to handle clicks on the preview ad screens; none by default. */
    public static AdPreviewConfig.ActionCallback actionCallback;

    public static AdPreviewConfig.ActionCallback getActionCallback() {
        return actionCallback;
    }

    /*
     * Ad settings of the clean, cooler and battery result screens, used when their launch intent
     * carries none. The host app sets the ids; unset ids load no ad. Types are the processing ad
     * types of AdLoadingActivity; sources name the placement the ad events are reported under.
     */
    public static int processingAdType = 1;
    public static int resultAdType = 1;
    public static int interstitialAdType = 4;
    public static int coolerProcessingAdType = 1;
    public static String processingNativeAdId;
    public static String doneNativeAdId;
    public static String coolerProcessingNativeAdId;
    public static String coolerDoneNativeAdId;

    public static int getProcessingAdType() {
        return processingAdType;
    }

    public static int getResultAdType() {
        return resultAdType;
    }

    public static int getInterstitialAdType() {
        return interstitialAdType;
    }

    public static int getCoolerProcessingAdType() {
        return coolerProcessingAdType;
    }

    public static String getProcessingNativeAdId() {
        return processingNativeAdId;
    }

    public static String getDoneNativeAdId() {
        return doneNativeAdId;
    }

    public static String getCoolerProcessingNativeAdId() {
        return coolerProcessingNativeAdId;
    }

    public static String getCoolerDoneNativeAdId() {
        return coolerDoneNativeAdId;
    }

    public static String getPrimaryAdSource() {
        return "battery_processing";
    }

    public static String getSecondaryAdSource() {
        return "battery_done";
    }

    public static String getCoolerProcessingAdKey() {
        return "cooler_processing";
    }

    public static String getCoolerDoneAdKey() {
        return "cooler_done";
    }

    /** Reports the ad's events under the source (a placement name or an ad type). */
    public static AdEventListener createAdListener(Object source) {
        return BoostAdConfig.createAdListener(String.valueOf(source));
    }
}
