/*
 * Public entry point that turns app actions into analytics events. Each onEvent variant returns
 * early on a null context, initialises the reporting agent once, and stamps the package name and
 * theme version into the extras Bundle. It then queues a CWReportEvent that is sent only when
 * sendAll runs. onEventRealTime skips the queue and calls Tracker directly. onCountEvent goes
 * through CWMoreTimeEvent, so identical events are merged into one counted record.
 */
package com.obtetix.lib.cw.tracker;

import androidx.annotation.NonNull;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.obtetix.lib.cw.CWConfig;
import com.obtetix.lib.cw.report.Tracker;
import com.obtetix.lib.cw.utils.CWDeviceUtils;

public class CWTracker {
  /**
   * Set after the first agent initialisation attempt and read by ensureInit without locking.
   */
  public static boolean isAgentInit = false;

  public static final String EXTRA_PKG_NAME = "pkgName";

  public static final String EXTRA_THEME_VERSION = "themeVersion";

  public static final String EVENT = "event";

  /**
   * Used as the default opertype value, not as an item name.
   */
  public static final String OPERATE_TYPE = "item";

  public static final String EVENT_SWITCH = "battery_switch";

  public static final String SWITCH = "switch";

  /**
   * Performs the one-time agent setup through ensureInit with the given context.
   */
  public static synchronized void init(Context context, String language, String country,
      String pkgName, String deviceId) {
    ensureInit(context);
  }

  public static void addCommonExtra(Bundle extraMap, Context context) {
    if (extraMap == null || context == null) {
      return;
    }

    // Writing these keys overwrites any pkgName or themeVersion the caller already put in the same
    // Bundle. Any failure is printed, and the caller carries on without these extras.
    try {
      // 当前的PackageName
      extraMap.putString(EXTRA_PKG_NAME, context.getPackageName());
      // 主题版本号
      extraMap.putString(EXTRA_THEME_VERSION,
          Integer.toString(CWConfig.getVersionCode()));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // 确保统计插件只初始化一次
  public static void ensureInit(@NonNull Context context) {
    if (!isAgentInit) {
      try {
        Tracker.onAgentInit(context, CWConfig.getAgentAppKey(),
            CWConfig.getAgentSecret(), context.getPackageName(),
            CWDeviceUtils.getGAID(context), false);
      } finally {
        // Because the flag is set in finally, a throwing onAgentInit is not retried on later
        // calls, while the exception still reaches the caller.
        isAgentInit = true;
      }
    }
  }

  public static void onEvent(Context context, String layout, String item) {
    if (context == null) {
      return;
    }

    ensureInit(context);

    // 添加一些通用字段，例如包名、主题版本号等字段
    Bundle extraMap = new Bundle();
    addCommonExtra(extraMap, context);

    // The event is only queued here; nothing is sent until CWReportEvent.sendAll runs.
    CWReportEvent.addEvent(new CWReportEvent(layout, item, OPERATE_TYPE, extraMap));
    Log.e("tracker", layout + "/" + item);
  }

  public static void onEvent(Context context, String layout,
      String item, String opertype, Bundle extraMap) {
    if (context == null) {
      return;
    }

    ensureInit(context);
    if (extraMap == null) {
      // A caller-supplied Bundle is written into directly and gains the common extras and a time
      // entry.
      extraMap = new Bundle();
    }
    // 添加一些通用字段，例如包名、主题版本号等字段
    addCommonExtra(extraMap, context);

    CWReportEvent.addEvent(new CWReportEvent(layout, item, opertype, extraMap));
    Log.e("tracker", layout + "/" + item);
  }

  public static void onEvent(Context context, String layout, String item,
      Bundle extraMap) {
    if (context == null) {
      return;
    }

    ensureInit(context);
    if (extraMap == null) {
      extraMap = new Bundle();
    }
    // 添加一些通用字段，例如包名、主题版本号等字段
    addCommonExtra(extraMap, context);

    CWReportEvent.addEvent(new CWReportEvent(layout, item, OPERATE_TYPE, extraMap));
    Log.e("tracker", layout + "/" + item);
  }

  public static void onEvent(Context context, String layout) {
    if (context == null) {
      return;
    }

    ensureInit(context);
    // 添加一些通用字段，例如包名、主题版本号等字段
    Bundle extraMap = new Bundle();
    addCommonExtra(extraMap, context);

    // With only a layout given, item is the fixed text event and opertype is the text item.
    CWReportEvent.addEvent(new CWReportEvent(layout, EVENT, OPERATE_TYPE, extraMap));
    Log.e("tracker", layout);
  }

  public static void onEventRealTime(Context context, String layout,
      String item, String opertype, Bundle extraMap) {
    if (context == null) {
      return;
    }

    ensureInit(context);

    if (extraMap == null) {
      extraMap = new Bundle();
    }
    // 添加一些通用字段，例如包名、主题版本号等字段
    addCommonExtra(extraMap, context);

    // The event is sent at once without a time extra, since no CWReportEvent is built on this
    // path.
    Tracker.onEventRealTime(context, layout, item, opertype, extraMap);
    Log.e("tracker", layout + "/" + item);
  }

  public static void onEventRealTime(Context context, String layout,
      String item, Bundle extraMap) {
    if (context == null) {
      return;
    }

    ensureInit(context);

    if (extraMap == null) {
      extraMap = new Bundle();
    }
    // 添加一些通用字段，例如包名、主题版本号等字段
    addCommonExtra(extraMap, context);

    // Same path as the five-argument form, with opertype fixed to the text item.
    Tracker.onEventRealTime(context, layout, item, OPERATE_TYPE, extraMap);
    Log.e("tracker", layout + "/" + item);
  }

  public static void onCountEvent(Context context, String layout,
      Bundle extraMap) {
    if (context == null) {
      return;
    }

    ensureInit(context);
    if (extraMap == null) {
      extraMap = new Bundle();
    }
    // 添加一些通用字段，例如包名、主题版本号等字段
    addCommonExtra(extraMap, context);

    // Calls that repeat the layout and the name, position and groupid extras before a flush are
    // merged into one event whose evtcnt counts them. The first call's time stamp is the one kept.
    CWMoreTimeEvent.addEvent(new CWMoreTimeEvent(layout, EVENT, OPERATE_TYPE, extraMap));
    Log.e("tracker", layout + "/" + EVENT);
  }
}
