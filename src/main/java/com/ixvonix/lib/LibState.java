/*
 * Keeps process-wide settings (mode, campaign details, report URL, enabled and debug flags,
 * source) in public static fields with matching getters and setters, so every caller in the
 * process shares one copy. Because the fields are public, code can also write them directly,
 * bypassing the setters, and no access is synchronized.
 */
package com.ixvonix.lib;

public class LibState {
    public static final String LIB_TAG = "clean_window_lib";
    public static int mode;

    public static int getMode() {
        return mode;
    }

    /**
     * String fields start as empty strings rather than null, and source starts as "Unspecified";
     * the int fields start at 0 and the booleans at false until a setter runs.
     */
    public static String campaign = "";

    public static int position;
    public static String tag = "";

    public static String getCampaign() {
        return campaign;
    }

    public static String reportUrl = "";

    public static String getReportUrl() {
        return reportUrl;
    }

    public static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static String source = "Unspecified";

    public static String getSource() {
        return source;
    }

    public static int getPosition() {
        return position;
    }

    public static String getTag() {
        return tag;
    }

    public static boolean debug;

    public static boolean isDebug() {
        return debug;
    }

    /**
     * Sets campaign, position and tag together in one call, whereas setPosition below changes
     * position alone.
     */
    public static void setCampaignInfo(String campaign, int position, String tag) {
        LibState.campaign = campaign;
        LibState.position = position;
        LibState.tag = tag;
    }

    public static void setMode(int mode) {
        LibState.mode = mode;
    }

    public static void setReportUrl(String reportUrl) {
        LibState.reportUrl = reportUrl;
    }

    public static void setEnabled(boolean enabled) {
        LibState.enabled = enabled;
    }

    public static void setDebug(boolean debug) {
        LibState.debug = debug;
    }

    public static void setSource(String source) {
        LibState.source = source;
    }

    public static void setPosition(int position) {
        LibState.position = position;
    }
}
