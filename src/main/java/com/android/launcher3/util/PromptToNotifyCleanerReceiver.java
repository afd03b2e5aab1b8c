package com.android.launcher3.util;

import kotlin.jvm.internal.DefaultConstructorMarker;

import androidx.annotation.Nullable;
import org.jetbrains.annotations.NotNull;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.BaseToolbarActivity;
import com.ixvonix.lib.CleanerHelper;
import kotlin.Metadata;
import com.obtetix.lib.mc.activities.MCBatteryActivity;
import com.obtetix.lib.mc.activities.MCBatteryResultActivity;
import com.obtetix.lib.mc.activities.MCCleanerActivity;
import com.obtetix.lib.mc.activities.MCCoolerActivity;
import com.obtetix.lib.mc.activities.MCCoolerResultActivity;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0006\u0018\0 \u000b2\u00020\u0001:\u0001\u000bB\u0007\u00a2\u0006\u0004\b\t\u0010\nJ#\u0010\u0007\u001a\u00020\u00062\b\u0010\u0003\u001a\u0004\u0018\u00010\u00022\b\u0010\u0005\u001a\u0004\u0018\u00010\u0004H\u0016\u00a2\u0006\u0004\b\u0007\u0010\b\u00a8\u0006\f", d2 = {"Lcom/android/launcher3/util/PromptToNotifyCleanerReceiver;",
        "Landroid/content/BroadcastReceiver;", "Landroid/content/Context;", "context", "Landroid/content/Intent;",
        "intent", "", "onReceive", "(Landroid/content/Context;Landroid/content/Intent;)V", "<init>", "()V", "Companion",
        "Example_Launcher_Android_Alpha_Release_PerCommit_exampleColorPhoneLauncherFormalVerRelease"}, k = 1, mv = {1, 1, 15}, pn = "", xi = 0, xs = "")
public final class PromptToNotifyCleanerReceiver extends BroadcastReceiver {

    public static final Companion COMPANION = new Companion(null);
    @NotNull
    public static final String EXTRA_REQUEST_CODE = "extra_request_code";

    @Override
    public void onReceive(@Nullable Context context, @Nullable Intent intent) {
        Intent launchIntent;
        if (!(context == null || intent == null)) {
            int requestCode = intent.getIntExtra(EXTRA_REQUEST_CODE, -1);
            if (requestCode >= 0) {
                if (requestCode == 102) {
                    launchIntent = new Intent(MCCleanerActivity.createIntent(context));
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(launchIntent);
                    EventTracker.logEvent(context, "prompt_cleaner_notification", "prompt_junk_cleaner", "click", null);
                } else if (requestCode == 103) {
                    if (CleanerHelper.shouldShowResult(context, "key_latest_cooled")) {
                        launchIntent = new BaseToolbarActivity.ActivityIntentBuilder(MCCoolerResultActivity.class)
                                .setSilenceMode(true)
                                .buildIntent(context, null);
                    } else {
                        launchIntent = new Intent(MCCoolerActivity.createIntent(context));
                    }
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(launchIntent);
                    EventTracker.logEvent(context, "prompt_cleaner_notification", "prompt_cpu_cooler", "click", null);
                } else if (requestCode == 104) {
                    if (CleanerHelper.shouldShowResult(context, "key_latest_battery_optimized")) {
                        launchIntent = new BaseToolbarActivity.ActivityIntentBuilder(MCBatteryResultActivity.class)
                                .setSilenceMode(true)
                                .buildIntent(context, null);
                    } else {
                        launchIntent = new Intent(MCBatteryActivity.createIntent(context));
                    }
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(launchIntent);
                    EventTracker.logEvent(context, "prompt_cleaner_notification", "prompt_battery", "click", null);
                }
            }
        }
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
