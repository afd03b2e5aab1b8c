package com.ixvonix.lib;

import android.content.Context;
import android.content.Intent;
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

    /** Extra createIntent puts the opening screen's name under; read into source. */
    public static final String EXTRA_SOURCE = "extra_source";
    /** Name of the screen that opened this one (createIntent's last argument), or null. */
    @Nullable
    public String source;

    /** An intent for cls that tells it which screen (source) opens it. */
    public static Intent createIntent(Context context, Class<?> cls, String source) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(EXTRA_SOURCE, source);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        source = getIntent() != null ? getIntent().getStringExtra(EXTRA_SOURCE) : null;
        // A screen with a purchase listener gets the app's SkuManager, loaded, with the listener on.
        if (getPurchaseListener() != null) {
            skuManager = BillingSkuManager.getInstance(this);
            skuManager.addListener(getPurchaseListener());
            skuManager.load();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (skuManager != null && getPurchaseListener() != null) {
            skuManager.removeListener(getPurchaseListener());
        }
    }

    /** Starts buying sku (a SkuManager.SkuType); the result goes to getPurchaseListener(). */
    public void purchase(String sku, String type) {
        if (skuManager instanceof BillingSkuManager) {
            pendingSku = sku;
            ((BillingSkuManager) skuManager).purchase(this, sku, type);
        }
    }

    /** Where the screen was opened from, for screens that report it; null by default. */
    @Nullable
    public String getPageSource() {
        return null;
    }

    /** Whether the screen logs its events; off by default. */
    public boolean isLoggingEnabled() {
        return false;
    }

    /** Whether the app lock may cover this screen; the lock screen itself says no. */
    public boolean shouldCheckLock() {
        return true;
    }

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
