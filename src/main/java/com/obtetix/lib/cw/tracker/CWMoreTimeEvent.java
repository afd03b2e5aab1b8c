/*
 * Collapses repeated count events into one cached instance per key, then flushes them together.
 * addEvent builds a key from layout, item, opertype and three extras. It keeps the first event for
 * a key in a list, which sets the send order, and in a map, which is used for lookup, and raises
 * that event's stored evtcnt on each repeat. sendAllRealTimeMoreEvents swaps out the list, empties
 * the map and sends each cached event, so counting starts again after every flush.
 */
package com.obtetix.lib.cw.tracker;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class CWMoreTimeEvent extends CWReportEvent {
  public static final String KEY_COUNT = "evtcnt";

  public static final String KEY_POSITION = "position";

  public static final String KEY_GROUPID = "groupid";

  public static final String KEY_NAME = "name";

  public static String[] keys =
      new String[] { KEY_NAME, KEY_POSITION, KEY_GROUPID };

  /**
   * Holds first-seen events in insertion order; each flush replaces this list rather than clearing
   * it, so the send loop works on its own snapshot.
   */
  public static List<CWMoreTimeEvent> sRealTimeCachedMoreList =
      new ArrayList<>();

  public static ConcurrentHashMap<String, CWMoreTimeEvent> sRealTimeEventMoreMap =
      new ConcurrentHashMap<>();

  private void absorb(CWMoreTimeEvent event) {
    event.setEventCount(event.getEventCount() + 1);
  }

  public static synchronized void addEvent(CWMoreTimeEvent event) {
    final String key = getKey(event);

    CWMoreTimeEvent cache = sRealTimeEventMoreMap.get(key);

    if (cache != null) {
      // A repeat only raises the cached event's count, so a third identical call leaves evtcnt at
      // 3; the new event and its extras, including its time, are dropped.
      cache.absorb(cache);
    } else {
      event.setEventCount(1);
      sRealTimeCachedMoreList.add(event);
      sRealTimeEventMoreMap.put(key, event);
    }
  }

  public static boolean checkExtra(CWMoreTimeEvent event,
      CWMoreTimeEvent other) {
    // Returns true when name, position and groupid all match; two nulls count as equal and one
    // null as different.
    for (int i = 0; i < keys.length; ++i) {
      String value = event.extraMap.getString(keys[i]);
      String otherValue = other.extraMap.getString(keys[i]);
      if (value != null && !value.equals(otherValue)) {
        return false;
      } else if (value == null && otherValue != null) {
        return false;
      }
    }

    return true;
  }

  public static String getKey(CWMoreTimeEvent event) {
    // Null extras concatenate as the text null, so layout a, item event and opertype item with no
    // extras give aeventitemnullnullnull.
    return event.layout + event.item + event.opertype
        + event.extraMap.getString(KEY_NAME)
        + event.extraMap.getString(KEY_POSITION)
        + event.extraMap.getString(KEY_GROUPID);
  }

  public static synchronized void sendAll() {
    Log.e("event", "msendAll");
    sendAllRealTimeMoreEvents();
  }

  public static synchronized void sendAllRealTimeMoreEvents() {
    List<CWMoreTimeEvent> tmpCache = sRealTimeCachedMoreList;
    sRealTimeCachedMoreList = new ArrayList<>();

    // Clearing the map together with the list means the next addEvent for the same key starts a
    // new event at count 1.
    sRealTimeEventMoreMap.clear();
    for (CWReportEvent event : tmpCache) {
      event.sendRealTime();
      Log.e("event", event.toString());
    }
  }

  public CWMoreTimeEvent(String layout, String item, String opertype,
      Bundle extraMap) {
    super(true, layout, item, opertype, extraMap);
  }

  public int getEventCount() {
    // A missing count reads as 0; a non-numeric value makes parseInt throw NumberFormatException.
    String count = extraMap.getString(KEY_COUNT, "0");
    return Integer.parseInt(count);
  }

  public void setEventCount(int count) {
    extraMap.putString(KEY_COUNT, String.valueOf(count));
  }
}
