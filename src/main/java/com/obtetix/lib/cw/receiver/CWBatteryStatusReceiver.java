/*
 * Reacts to battery broadcasts by asking the guide-window manager to open a battery window. A
 * stored flag switches all handling off. Otherwise, a low-battery broadcast or a changed-level
 * reading at or below the configured threshold opens a low-battery window in one of two styles. A
 * full-battery reading opens a full-battery window, once each time a stored power-connected flag
 * is true. Low-battery requests first pass through the manager's optional show interceptor, which
 * can veto them.
 */
package com.obtetix.lib.cw.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.obtetix.lib.cw.CWConfig;
import com.obtetix.lib.cw.manager.CWGuideWindowManager;
import com.obtetix.lib.cw.ui.CWGuideWindow;
import com.obtetix.lib.cw.utils.CWPackagesUtil;
import com.obtetix.lib.cw.utils.CWSharedPreferencesUtils;

public class CWBatteryStatusReceiver extends BroadcastReceiver {

    /**
     * Returns the plugged extra from a battery intent, or -1 when it is absent.
     */
    private int chageType(Intent intent) {
        return intent.getIntExtra("plugged", -1);
    }

    /**
     * Computes the charge as a whole percentage of scale, truncating toward zero; level 37 with
     * scale 50 gives 74, and level 1 with scale 3 gives 33.
     */
    private int getCurrentBattery(Intent intent) {
        int level = intent.getIntExtra("level", -1);
        int scale = intent.getIntExtra("scale", -1);
        float disCurBatteryDegree = level / (float) scale * 100;
        return (int) disCurBatteryDegree;
    }

    /**
     * Treats both charging and full status as charging; a missing status reads as -1 and counts as
     * not charging.
     */
    private boolean isCharging(Intent intent) {
        int status = intent.getIntExtra("status", -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (CWSharedPreferencesUtils.getBoolean(context, "pref_battery_activtity_show",
                false)) {
            return;
        }

        // Activation of this app's own package gates the low-battery broadcast path and the
        // full-battery window, but not the launcher-style level check below.
        boolean setDefaultInput = CWPackagesUtil.isActivated(context, context.getPackageName());
        if (Intent.ACTION_BATTERY_LOW.equalsIgnoreCase(intent.getAction())) {
            //At first, should check battery lock
            if (setDefaultInput && CWSharedPreferencesUtils.getBoolean(context,
                    "pref_key_battry_lock", true)
                    && CWSharedPreferencesUtils.getBoolean(context, "pref_key_battry", true)) {
                // Launcher style is the default; the plain low-battery style replaces it only when
                // launcher style is off in the config.
                int style = CWGuideWindow.TYPE_BATTERY_LOW_LAUNCHER_STYLE;
                if (!CWConfig.getUseLauncherStyle()) {
                    style = CWGuideWindow.TYPE_BATTERY_LOW;
                }
                CWGuideWindowManager.WindowShowInterceptor interceptor = CWGuideWindowManager.getInstance().getWindowShowInterceptor();
                // With no interceptor the window is shown; an interceptor returning true from
                // interceptShow suppresses it.
                boolean canShow = ((interceptor == null) || !interceptor.interceptShow(style));
                if (canShow) {
                    CWGuideWindowManager.getInstance().createLogWindow(context, style);
                }
            }
        } else if (Intent.ACTION_BATTERY_OKAY.equalsIgnoreCase(intent.getAction())) {
        } else if (Intent.ACTION_BATTERY_CHANGED.equalsIgnoreCase(intent.getAction())) {
            int style;
            int curDegree = getCurrentBattery(intent);
            // In launcher style, a level above the configured criterion ends handling. Any level
            // at or below it opens the launcher-style low window on every changed broadcast,
            // skipping the activation and preference checks and the full-battery logic.
            if (CWConfig.getUseLauncherStyle()) {
                if (curDegree > CWConfig.getLowBatteryDegreeCriteria()) {
                    return;
                } else {
                    style = CWGuideWindow.TYPE_BATTERY_LOW_LAUNCHER_STYLE;
                }
                CWGuideWindowManager.WindowShowInterceptor interceptor = CWGuideWindowManager.getInstance().getWindowShowInterceptor();
                boolean canShow = ((interceptor == null) || !interceptor.interceptShow(style));
                if (canShow) {
                    CWGuideWindowManager.getInstance().createLogWindow(context, style);
                }
                return;
            }

            if (!setDefaultInput
                    || !CWSharedPreferencesUtils.getBoolean(context,
                    "pref_key_battry_lock", true)
                    || !CWSharedPreferencesUtils.getBoolean(context, "pref_key_battry",
                    true)) {
                return;
            }

            // Only a full status continues, and the percentage must then also be exactly 100.
            int status = intent.getIntExtra("status", -1);
            if (status != BatteryManager.BATTERY_STATUS_FULL) {
                return;
            }
            if (100 == curDegree
                    && CWSharedPreferencesUtils.getBoolean(context,
                    "power_connected_key",
                    false)) {
                CWGuideWindowManager.getInstance().createLogWindow(context, CWGuideWindow.TYPE_BATTER_FULL);
                // Clearing the flag keeps repeated full broadcasts from reopening the window until
                // something sets the flag true again.
                CWSharedPreferencesUtils.setBoolean(context, "power_connected_key",
                        false);
            }
        }
    }
}
