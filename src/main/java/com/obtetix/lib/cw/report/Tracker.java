/*
 * A single shared instance holds an optional hook. The static entry points route to that instance,
 * which passes each call unchanged to the hook, or drops the call when no hook is set. Setting a
 * new hook replaces the old one, and passing null turns forwarding off.
 */
package com.obtetix.lib.cw.report;

import android.content.Context;
import android.os.Bundle;

/**
 * Forwards tracking calls to the hook set with enableReport(), if any.
 */
public final class Tracker {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    public static final Tracker sInstance = new Tracker();
    /**
     * Read again on each call, so a replacement hook takes effect from the next call onward.
     */
    public TrackerHook mListener = null;

    public static Tracker getInstance() {
        return sInstance;
    }

    public void enableReport(TrackerHook listener) {
        mListener = listener;
    }

    public static void onAgentInit(Context context, String key, String channel,
                                   String packageName, String version, boolean debugEnable) {
        getInstance().runOnAgentInit(context, key, channel, packageName, version, debugEnable);
    }

    private void runOnAgentInit(Context context, String key, String channel,
                                String packageName, String version, boolean debugEnable) {
        if (mListener != null) {
            mListener.onAgentInit(context, key, channel, packageName, version, debugEnable);
        }
    }

    public static void onAgentOnUse(Bundle bundle) {
        getInstance().runOnAgentOnUse(bundle);
    }

    private void runOnAgentOnUse(Bundle bundle) {
        if (mListener != null) {
            mListener.onAgentOnUse(bundle);
        }
    }

    public static void onEventRealTime(Context context, String category,
                                       String label, String value, Bundle bundle) {
        getInstance().runOnEventRealTime(context, category, label, value, bundle);
    }

    private void runOnEventRealTime(Context context, String category,
                                    String label, String value, Bundle bundle) {
        if (mListener != null) {
            mListener.onEventRealTime(context, category, label, value, bundle);
        }
    }

    /**
     * Implementations receive the arguments exactly as they were given to the static method of the
     * same name.
     */
    public interface TrackerHook {
        void onAgentInit(Context context, String key, String channel,
                         String packageName, String version, boolean debugEnable);

        void onAgentOnUse(Bundle bundle);

        void onEventRealTime(Context context, String category,
                             String label, String value, Bundle bundle);
    }
}
