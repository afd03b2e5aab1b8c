package com.ixvonix.lib;

import android.os.Bundle;

/** The parameters of one analytics event. */
public final class EventParams {

    private EventParams() {
    }

    /** Collects an event's parameters into the Bundle that EventTracker.logEvent sends. */
    public static class EventParamsBuilder {
        private final Bundle bundle = new Bundle();

        public EventParamsBuilder put(String key, String value) {
            bundle.putString(key, value);
            return this;
        }

        public EventParamsBuilder addParam(String key, String value) {
            return put(key, value);
        }

        public Bundle getBundle() {
            return bundle;
        }
    }
}
