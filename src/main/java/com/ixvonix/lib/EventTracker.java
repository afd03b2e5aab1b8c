/*
 * Routes analytics events through one shared instance to a single replaceable listener. The static
 * logEvent and logEventRealTime calls fetch INSTANCE and forward every argument unchanged to
 * onEvent or onEventRealTime. Until setListener is called, or after it is given null, events are
 * silently dropped.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.os.Bundle;

/**
 * Event tracker, dispatches events to the registered listener.
 */
public final class EventTracker {

  public static void logEvent(Context context, String category, String name,
      String label, Bundle params) {

    getInstance().dispatchEvent(context, category, name, label, params);
  }

  public static void logEventRealTime(Context context, String category, String name,
      String label, Bundle params) {

    getInstance().dispatchEventRealTime(context, category, name, label, params);
  }

  public static EventTracker getInstance() {
    return INSTANCE;
  }

  public static final EventTracker INSTANCE = new EventTracker();

  /**
   * Holds only one listener; setting another replaces the previous one rather than adding to it.
   */
  public EventListener listener = null;

  private void dispatchEvent(Context context, String category, String name,
      String label, Bundle params) {

    if (listener != null) {
      listener.onEvent(context, category, name, label, params);
    }
  }

  private void dispatchEventRealTime(Context context, String category, String name,
      String label, Bundle params) {

    if (listener != null) {
      listener.onEventRealTime(context, category, name, label, params);
    }
  }

  public void setListener(EventListener listener) {
    this.listener = listener;
  }

  public static interface EventListener {
    void onEvent(Context context, String category, String name,
        String label, Bundle params);

    void onEventRealTime(Context context, String category, String name,
        String label, Bundle params);
  }
}
