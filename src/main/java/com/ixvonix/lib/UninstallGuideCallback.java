/*
 * Supplies the intent the uninstall guide window launches: the cleaner screen configured with
 * processing and done native ads, followed by the Launcher opened with reason SPLASH. The
 * constructor ties this provider to the CleanWindowUninstall dialog style, the same style
 * GuideWindowController gives that window.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import android.content.Context;
import android.content.Intent;

import com.android.launcher3.Launcher;
import com.obtetix.lib.mc.activities.MCCleanerActivity;

public final class UninstallGuideCallback extends FeatureIntentProvider {
    @Override
    @NotNull
    public Intent createIntent(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        BaseToolbarActivity.ActivityIntentBuilder intentBuilder = new BaseToolbarActivity.ActivityIntentBuilder(MCCleanerActivity.class);
        intentBuilder.setProcessingNativeAd("<UNINSTALL_PROCESSING_AD_UNIT_ID>", "uninstall_app_popup_processing_ad");
        intentBuilder.setDoneNativeAd("<UNINSTALL_DONE_AD_UNIT_ID>", "uninstall_app_popup_done_ad");
        // Set before createLaunchIntent so the built intent carries the follow-up Launcher intent.
        intentBuilder.setNextActivity(Launcher.buildLaunchIntent(context, Launcher.LaunchReason.SPLASH));
        Intent intent = intentBuilder.createLaunchIntent(context);
        Intrinsics.checkNotNullExpressionValue(intent, "intentBuilder.createLaunchIntent(context)");
        return intent;
    }

    public UninstallGuideCallback() {
        super(DialogStyle.CleanWindowUninstall);
    }
}
