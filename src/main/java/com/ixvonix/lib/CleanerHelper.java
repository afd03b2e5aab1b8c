package com.ixvonix.lib;

import android.content.Context;

import androidx.annotation.NonNull;

import com.obtetix.lib.mc.activities.MCBoostActivity;
import com.obtetix.lib.mc.activities.MCBoostResultActivity;

import java.util.concurrent.TimeUnit;

/**
 * Chooses between a tool's scan screen and its result screen. A tool that ran a short while ago
 * (its key_latest_* time in Prefs2) shows its result screen again, in silence mode (it asks for
 * nothing); otherwise the tool's own screen runs.
 */
public class CleanerHelper {

    public static final long RESULT_SCREEN_INTERVAL_MS = TimeUnit.MINUTES.toMillis(5);

    /** latestKey: the tool's last-run time, key_latest_boosted, _cleaned, _cooled or _battery_optimized. */
    public static boolean shouldShowResult(@NonNull Context context, @NonNull String latestKey) {
        return System.currentTimeMillis() - Prefs2.getInstance().getLong(latestKey, 0) < RESULT_SCREEN_INTERVAL_MS;
    }

    /** The boost's result screen runs silently when memory does not need boosting. */
    public static boolean isSilenceMode(@NonNull Context context) {
        return !DeviceMetrics.shouldBoost(context);
    }

    @NonNull
    public static Class<?> getActivityClass(@NonNull Context context, @NonNull String latestKey, @NonNull Class<?> scanClass, @NonNull Class<?> resultClass) {
        return shouldShowResult(context, latestKey) ? resultClass : scanClass;
    }

    /** As the boost recommend: memory that needs boosting goes straight to the result screen's boost. */
    @NonNull
    public static Class<?> getBoostActivityClass(@NonNull Context context, boolean shouldBoost) {
        return shouldBoost ? MCBoostResultActivity.class : MCBoostActivity.class;
    }
}
