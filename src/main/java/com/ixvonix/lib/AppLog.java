/*
 * Sends error and verbose messages to Android's Log, writing only when Log.isLoggable enables the
 * tag at that level. The error helpers all pass through logWithFlag, filling in TAG_ERROR and a
 * fixed "Error!" message where the caller gives none. Verbose output goes through logMessage,
 * which shortens the tag and asks a MessageSupplier for text.
 */
package com.ixvonix.lib;

import android.text.TextUtils;
import android.util.Log;

public final class AppLog {

    public static final String TAG_APP = "AcmeApps";
    public static final String TAG_MEME = "Meme";
    public static final String TAG_ERROR = "Error";

    public static void logError(String tag, String msg, Throwable t) {
        final boolean limit = true;
        logWithFlag(tag, msg, t, limit);
    }

    public static void logWithFlag(String tag, String msg, Throwable t, boolean b) {
        if (isLoggable(tag))
            Log.e(tag, msg, t);
    }

    public static void logErrorTagged(String msg, Throwable t) {
        logWithFlag(TAG_ERROR, msg, t, true);
    }

    public static void logErrorTaggedFlag(String msg, Throwable t, boolean b) {
        logWithFlag(TAG_ERROR, msg, t, b);
    }

    public static void logException(Throwable t) {
        logWithFlag(TAG_ERROR, "Error!", t, true);
    }

    public static void logExceptionFlag(Throwable t, boolean b) {
        logWithFlag(TAG_ERROR, "Error!", t, b);
    }

    public static boolean isLoggable(String tag) {
        return Log.isLoggable(tag, Log.ERROR);
    }

    /**
     * Shortens tags of 23 characters or more to their first 20 characters.
     */
    public static String truncateTag(String tag) {
        // Example: a 25-character tag comes back as its first 20 characters, and a 22-character
        // tag is returned unchanged; a null tag throws NullPointerException.
        int tagLength = tag.length();
        return (tagLength >= 23) ? tag.substring(0, 20) : tag;
    }

    /**
     * The supplier is called only after the verbose check passes, so the message is never built
     * when verbose logging is off; a null or empty message is not written.
     */
    public static void logMessage(String tag, MessageSupplier fetcher) {
        if (fetcher == null) {
            return;
        }

        tag = truncateTag(tag);
        if (isVerbose(tag)) {
            String msg = fetcher.message();
            if (!TextUtils.isEmpty(msg)) {
                Log.v(tag, msg);
            }
        }
    }

    public static boolean isVerbose(String tag) {
        return Log.isLoggable(tag, Log.VERBOSE);
    }

    public interface MessageSupplier {

        String message();
    }
}
