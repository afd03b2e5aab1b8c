/*
 * Builds the launch intent for the clean-window feature. CleanerHelper picks the target activity
 * using the DeviceMetrics.shouldBoost check. The intent carries the silence mode, an ad type from
 * RemoteConfigManager, the module name of LauncherApplication's junk-cleaner popup entry, fixed
 * exchange and done ad ids, and a Launcher intent to open next. The Intrinsics checks throw if the
 * context or any fetched value is null.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import android.content.Context;
import android.content.Intent;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherApplication;

public final class CleanWindowIntentProvider extends FeatureIntentProvider {
    public CleanWindowIntentProvider() {
        super(DialogStyle.CleanWindowClean);
    }

    @Override
    @NotNull
    public Intent createIntent(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Class boostClass = CleanerHelper.getBoostActivityClass(context, DeviceMetrics.shouldBoost(context));
        Intrinsics.checkNotNullExpressionValue(boostClass, "MCCleanerHelper.getMCBoo\u2026WithinThreshold(context))");
        BaseToolbarActivity.ActivityIntentBuilder intentBuilder = new BaseToolbarActivity.ActivityIntentBuilder(boostClass);
        intentBuilder.setSilenceMode(CleanerHelper.isSilenceMode(context));
        RemoteConfigManager config = RemoteConfigManager.getInstance();
        Intrinsics.checkNotNullExpressionValue(config, "FirebaseRemoteConfigManager.getInstance()");
        intentBuilder.setProcessingAdType(config.getMcBoostPopupAdType());
        ModuleAdName adName = LauncherApplication.sJunkCleanerPopupModuleAdName;
        Intrinsics.checkNotNullExpressionValue(adName, "LauncherApplication.sJunkCleanerPopupModuleAdName");
        intentBuilder.setModuleName(adName.getModuleName());
        intentBuilder.setExchangeAdId("/0000000000/Color_Phone_Launcher/launcher_boost_native");
        intentBuilder.setExchangeInterstitialAdId("/0000000000/Color_Phone_Launcher/launcher_boost_cp");
        intentBuilder.setDoneNativeAd("ca-app-pub-0000000000000000/0000000000", "clean_popup_done_ad");
        // The Launcher intent with reason SPLASH is stored as the "next_activity" extra.
        intentBuilder.setNextActivity(Launcher.buildLaunchIntent(context, Launcher.LaunchReason.SPLASH));
        // createLaunchIntent passes no source intent, so the intent carries only the builder's own
        // extras plus FLAG_ACTIVITY_NEW_TASK.
        Intent intent = intentBuilder.createLaunchIntent(context);
        Intrinsics.checkNotNullExpressionValue(intent, "intentBuilder.createLaunchIntent(context)");
        return intent;
    }
}
