/*
 * Holds one analytics event, made of a layout, an item, an opertype and a Bundle of string extras,
 * and queues such events for batch delivery. addEvent appends to a shared static list.
 * sendAllRealTimeEvents swaps that list for a fresh one under the class lock and hands each queued
 * event to Tracker.onEventRealTime. The builder-style helpers write into the same Bundle the
 * caller passed in, so that Bundle is changed in place.
 */
package com.obtetix.lib.cw.tracker;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.obtetix.lib.cw.report.Tracker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CWReportEvent {
  public String layout;

  public String item;

  public String opertype;

  public Bundle extraMap;

  public static List<CWReportEvent> sRealTimeCachedList = new ArrayList<>();

  public static synchronized void addEvent(CWReportEvent event) {
    sRealTimeCachedList.add(event);
  }

  public static synchronized void sendAll() {
    Log.e("event", "rsendAll");
    sendAllRealTimeEvents();
  }

  public static synchronized void sendAllRealTimeEvents() {
    List<CWReportEvent> tmpCache = sRealTimeCachedList;
    // Replacing the list, rather than iterating the live one, means each queued event is sent once
    // and later adds go into a new batch.
    sRealTimeCachedList = new ArrayList<>();

    for (CWReportEvent event : tmpCache) {
      event.sendRealTime();
      Log.e("event", event.toString());
    }
  }

  public CWReportEvent(String layout, String item, String opertype,
      Bundle extraMap) {
    this(true, layout, item, opertype, extraMap);
  }

  public CWReportEvent(boolean addTime, String layout, String item,
      String opertype, Bundle extraMap) {
    this.layout = layout;
    this.item = item;
    this.opertype = opertype;
    this.extraMap = extraMap;

    // The timestamp is written into extraMap itself, so extraMap must not be null when addTime is
    // true.
    if (addTime) {
      extraMap.putString("time", String.valueOf(System.currentTimeMillis()));
    }
  }

  public void addExtra(String key, String value) {
    // A null key or value is skipped rather than stored.
    if (key != null && value != null) {
      extraMap.putString(key, value);
    }
  }

  public void addJsonExtra(String json) {
    if (json == null) {
      return;
    }
    JSONObject jsonObject = null;
    try {
      // Malformed JSON is printed and ignored, which leaves the extras unchanged.
      jsonObject = new JSONObject(json);
      addJsonExtra(jsonObject);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public void addJsonExtra(JSONObject json) {
    if (json == null) {
      return;
    }
    for (Iterator<String> it = json.keys(); it.hasNext();) {
      String key = it.next();
      // optString turns every value into text, so numbers and nested objects are stored in their
      // string form.
      String value = json.optString(key);

      addExtra(key, value);
    }
  }

  public CWReportEvent duration(String duration) {
    addExtra("duration", duration);
    return this;
  }

  public CWReportEvent resourceNum(String num) {
    addExtra("resource", num);
    return this;
  }

  public CWReportEvent loadDuration(String duration) {
    addExtra("loadduration", duration);
    return this;
  }

  public CWReportEvent sourceType(String sourceType) {
    // Empty or null source types are left out entirely rather than stored as blank values.
    if (!TextUtils.isEmpty(sourceType)) {
      addExtra("sourceType", sourceType);
    }
    return this;
  }

  public String getLayout() {
    return layout;
  }

  public void sendRealTime() {
    // Passes a null context, whereas CWTracker.onEventRealTime forwards the caller's context.
    Tracker.onEventRealTime(null, layout, item, opertype, extraMap);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("layout=").append(layout);
    sb.append("  item=").append(item);
    sb.append("  opertype=").append(opertype);
    sb.append("  extra=").append(extraMap.toString());

    return sb.toString();
  }
}
