package com.ixvonix.lib;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.settings.TermsOfUseActivity;

/**
 * Pages a screen links to. The subscription screen's privacy-policy and terms links both open the
 * terms page (which shows R.string.privacy_url).
 */
public class DayBoundaryHelper {

    public static final DayBoundaryHelper instance = new DayBoundaryHelper();

    /** Moves the calendar back to 00:00:00.000 of its day. */
    public static void truncateToDay(@NonNull java.util.Calendar calendar) {
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 0);
        calendar.set(java.util.Calendar.MINUTE, 0);
        calendar.set(java.util.Calendar.SECOND, 0);
        calendar.set(java.util.Calendar.MILLISECOND, 0);
    }

    /** The terms page, told which screen opened it (as "start_from"). */
    @Nullable
    public Intent getRelatedIntent(@NonNull String screenName) {
        Intent intent = new Intent(LauncherApplication.getInstance(), TermsOfUseActivity.class);
        intent.putExtra("start_from", screenName);
        return intent;
    }
}
