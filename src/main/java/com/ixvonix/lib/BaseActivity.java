package com.ixvonix.lib;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.launcher3.utils.statistic_data.StatisticData;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The common base of the launcher's own screens: their names for analytics, the statistic data
 * they carry, the purchase state they share, and back handling.
 */
public class BaseActivity extends AppCompatActivity {

    public static final String EXTRA_KEY_STATISTIC_DATA = "EXTRA_KEY_STATISTIC_DATA";

    @Nullable
    public StatisticData statisticData;
    @Nullable
    public SkuManager skuManager;
    @Nullable
    public String pendingSku;

    public String getPageName() {
        return getClass().getSimpleName();
    }

    public String getScreenName() {
        return getPageName();
    }

    @Nullable
    public String getSubPageName() {
        return null;
    }

    @Nullable
    public String getSourceTag() {
        return null;
    }

    /** Where the screen was opened from, as its starter put it in the "start_from" extra. */
    @Nullable
    public String getPageFrom() {
        return getIntent() != null ? getIntent().getStringExtra("start_from") : null;
    }

    @Nullable
    public StatisticData getStatisticData() {
        return statisticData;
    }

    /** The StatisticData a bundle carries under EXTRA_KEY_STATISTIC_DATA, or null. */
    @Nullable
    public StatisticData parseStatisticData(@Nullable Bundle bundle) {
        Parcelable parcel = bundle != null ? bundle.getParcelable(EXTRA_KEY_STATISTIC_DATA) : null;
        return parcel instanceof StatisticData ? (StatisticData) parcel : null;
    }

    public void setUserProperty(String name, String value) {
        FirebaseAnalytics.getInstance(this).setUserProperty(name, value);
    }

    /** The screen's listener for purchase results, or null when it has none. */
    @Nullable
    public SkuManager.Listener getPurchaseListener() {
        return null;
    }

    public void handleBackPress() {
        performBack(true);
    }

    /** Goes back as the system would, unless the screen consumed the back press itself. */
    public void performBack(boolean superBackPress) {
        if (superBackPress) {
            super.onBackPressed();
        }
    }
}
