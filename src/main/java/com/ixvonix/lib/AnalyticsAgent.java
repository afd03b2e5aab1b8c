/*
 * Forwards analytics calls to a single pluggable listener. The static report methods go through
 * the shared instance, and each dispatch method reads listener once into a local before calling
 * the matching AgentListener method. With no listener set through setListener, every report is
 * dropped silently. Because the field is read only once, clearing the listener between the null
 * check and the call cannot cause a NullPointerException.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.os.Bundle;

public final class AnalyticsAgent {
    public static final AnalyticsAgent instance = new AnalyticsAgent();
    /**
     * Null until setListener runs. The field is public, so it can also be assigned directly,
     * replacing any earlier listener.
     */
    public AgentListener listener = null;

    public static AnalyticsAgent getInstance() {
        return instance;
    }

    public static void reportInit(Context context, String appKey, String channelId, String appVersionName, String openId, boolean usedInPush) {
        getInstance().dispatchInit(context, appKey, channelId, appVersionName, openId, usedInPush);
    }

    public static void reportOnUse(Bundle extras) {
        getInstance().dispatchOnUse(extras);
    }

    public static void reportRealTimeEvent(Context context, String category, String object, String type, Bundle params) {
        getInstance().dispatchRealTimeEvent(context, category, object, type, params);
    }

    private void dispatchInit(Context context, String appKey, String channelId, String appVersionName, String openId, boolean usedInPush) {
        AgentListener current = listener;
        if (current != null) {
            current.onAgentInit(context, appKey, channelId, appVersionName, openId, usedInPush);
        }
    }

    private void dispatchOnUse(Bundle extras) {
        AgentListener current = listener;
        if (current != null) {
            current.onAgentOnUse(extras);
        }
    }

    private void dispatchRealTimeEvent(Context context, String category, String object, String type, Bundle params) {
        AgentListener current = listener;
        if (current != null) {
            current.onEventRealTime(context, category, object, type, params);
        }
    }

    public void setListener(AgentListener listener) {
        this.listener = listener;
    }

    public interface AgentListener {
        void onAgentInit(Context context, String appKey, String channelId, String appVersionName, String openId, boolean usedInPush);

        void onAgentOnUse(Bundle extras);

        void onEventRealTime(Context context, String category, String object, String type, Bundle params);
    }
}
