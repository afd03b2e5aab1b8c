package com.ixvonix.lib;

import android.content.Context;

import androidx.annotation.NonNull;

import com.obtetix.lib.mc.activities.MCBoostActivity;
import com.obtetix.lib.mc.activities.MCBoostResultActivity;

/**
 * Chooses between a tool's scan screen and its result screen. When memory does not need boosting
 * the device counts as already optimised: the result screen opens at once, in silence mode (it
 * asks for nothing).
 */
public class CleanerHelper {

    public static boolean shouldShowResult(@NonNull Context context) {
        return !DeviceMetrics.shouldBoost(context);
    }

    public static boolean isSilenceMode(@NonNull Context context) {
        return shouldShowResult(context);
    }

    @NonNull
    public static Class<?> getActivityClass(@NonNull Context context, @NonNull Class<?> scanClass, @NonNull Class<?> resultClass) {
        return shouldShowResult(context) ? resultClass : scanClass;
    }

    @NonNull
    public static Class<?> getBoostActivityClass(@NonNull Context context, boolean shouldBoost) {
        return shouldBoost ? MCBoostActivity.class : MCBoostResultActivity.class;
    }
}
