/*
 * Supplies the intent opened for the low-battery dialog style. CleanerHelper picks either the
 * battery activity or its result screen, and the intent carries two native ad slots plus a
 * follow-up Launcher intent built with the SPLASH reason.
 */
package com.ixvonix.lib;

import org.jetbrains.annotations.NotNull;

import android.content.Context;
import android.content.Intent;

import com.android.launcher3.Launcher;
import com.obtetix.lib.mc.activities.MCBatteryActivity;
import com.obtetix.lib.mc.activities.MCBatteryResultActivity;

public final class LowBatteryLaunchProvider extends FeatureIntentProvider {
    public LowBatteryLaunchProvider() {
        super(DialogStyle.CleanWindowLowBattery);
    }

    @NotNull
    @Override
    public Intent createIntent(@NotNull Context context) {
        // Both classes are candidates; which one opens depends on what CleanerHelper reads for the
        // given key.
        final Class<?> cls = CleanerHelper.getActivityClass(context, "key_latest_battery_optimized", MCBatteryActivity.class, MCBatteryResultActivity.class);
        final BaseToolbarActivity.ActivityIntentBuilder intentBuilder =
                new BaseToolbarActivity.ActivityIntentBuilder(cls);
        intentBuilder.setProcessingNativeAd("YOUR_PROCESSING_AD_UNIT_ID", "battery_low_popup_processing_ad");
        intentBuilder.setDoneNativeAd("YOUR_DONE_AD_UNIT_ID", "battery_low_popup_done_ad");
        intentBuilder.setNextActivity(Launcher.buildLaunchIntent(context, Launcher.LaunchReason.SPLASH));

        return intentBuilder.createLaunchIntent(context);
    }
}
