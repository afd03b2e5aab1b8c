/*
 * Adds toolbar setup, analytics reporting, deferred service binding and intent building on top of
 * BaseActivity3. Each setContentView overload calls initToolbar after the layout is set, so the
 * toolbar is looked up only once views exist. onCreate reports the page named by getPage, and
 * finish logs a click event labelled with toString before closing. A subclass sets
 * serviceConnection and serviceClass and then calls scheduleServiceBinding; onDestroy undoes the
 * binding and clears both fields. ActivityIntentBuilder turns ad and navigation settings into a
 * launch intent, which navigateTo uses to open another activity.
 */
package com.ixvonix.lib;

import androidx.appcompat.app.ActionBar;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class BaseToolbarActivity extends BaseActivity3 {
    @NonNull
    public final Handler handler = new Handler();

    /**
     * Binds through the application context, and onDestroy unbinds through that same application
     * object. Returns without binding if either field is still null when the posted runnable
     * finally runs.
     */
    public final Runnable bindServiceRunnable = new Runnable() {
        @Override
        public void run() {
            if (serviceConnection == null || serviceClass == null) {
                return;
            }
            getApplication().bindService(new Intent(AppContextHolder2.getContext(), serviceClass), serviceConnection, BIND_AUTO_CREATE);
            // Records that an unbind is owed, which onDestroy checks.
            serviceBound = true;
        }
    };
    private boolean serviceBound = false;
    @Nullable
    public ServiceConnection serviceConnection = null;
    @Nullable
    public Class<?> serviceClass = null;
    public Toolbar toolbar;
    public String pageName;

    /**
     * When the layout has no R.id.toolbar view, toolbar stays null and the support action bar is
     * left untouched. The Up arrow follows showsToolbar(), so a subclass returning false keeps the
     * toolbar but hides the arrow.
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            final ActionBar bar = getSupportActionBar();
            if (bar != null) {
                bar.setDisplayHomeAsUpEnabled(showsToolbar());
            }
        }
    }

    /**
     * The bind is deferred to the main handler from AppContextHolder2, so serviceConnection and
     * serviceClass only need to be set before that runnable runs.
     */
    public void scheduleServiceBinding() {
        AppContextHolder2.getMainHandler().post(bindServiceRunnable);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * The current intent's extras are copied into the new intent (see buildIntent), and this
     * activity finishes in every case, so a null class just closes the screen. The slide animation
     * is applied right after finish so it covers this exit.
     */
    public void navigateTo(@Nullable Class<? extends BaseToolbarActivity> activityClass) {
        if (activityClass != null) {
            startActivity(new ActivityIntentBuilder(activityClass).buildIntent(this, getIntent()));
        }
        finish();
        overridePendingTransition(R.anim.mc_slide_left_in, R.anim.mc_slide_right_out);
    }

    /**
     * Every close path, including the Up and title items and navigateTo, passes through here and
     * logs one click event labelled with toString().
     */
    @Override
    public void finish() {
        AnalyticsEvents.selectContent("CATEGORY_CLICK", "click_back_icon", toString());
        super.finish();
    }

    public boolean showsToolbar() {
        return true;
    }

    public String getPage() {
        if (pageName != null) {
            return pageName;
        }
        final PageName annotation = getClass().getAnnotation(PageName.class);
        if (annotation != null) {
            pageName = annotation.value();
        } else {
            pageName = "page";
        }
        return pageName;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // super runs first, before the two analytics reports. Because getPage resolves the name at
        // this point, a pageName meant to override the annotation must be set before onCreate.
        super.onCreate(savedInstanceState);
        AnalyticsEvents.viewItem("CATEGORY_VIEW", getClass().getSimpleName());
        final Bundle params = new Bundle();
        params.putString("page_name", getPage());
        params.putString("launch_type", "app");
        AnalyticsAgent.reportOnUse(params);
    }

    @Override
    public void onDestroy() {
        // Unbinds only if a connection was set and bound. Clearing both fields also stops a pending
        // bindServiceRunnable from binding afterwards.
        if (serviceConnection != null) {
            if (serviceBound) {
                getApplication().unbindService(serviceConnection);
                serviceBound = false;
            }
            serviceConnection = null;
            serviceClass = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        switch (id) {
            // Both the home (Up) item and the title item close the screen; any other id goes to
            // the superclass.
            case android.R.id.title:
            case android.R.id.home: {
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        initToolbar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initToolbar();
    }

    @Override
    public String toString() {
        // Used as the analytics label in finish; for example, MainActivity titled "Home" yields
        // "MainActivity @ Home".
        return getClass().getSimpleName() + " @ " + getTitle();
    }

    /**
     * Runtime retention is required because getPage reads the annotation through reflection.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface PageName {
        String value();
    }

    /**
     * Fields left at their defaults are omitted from the intent, except processingAdType, which is
     * always written and defaults to 1. Setters return this so calls can be chained before
     * createLaunchIntent or buildIntent.
     */
    public static class ActivityIntentBuilder {

        public Class<?> activityClass;
        /**
         * Boxed so that null means "not set"; only a non-null value becomes the "silence_mode"
         * extra.
         */
        public Boolean silenceMode = null;
        public Intent nextActivityIntent = null;
        public int processingAdType = 1;
        public String[] multiPriceNativeAdIds = null;
        public String nativeAdId = null;
        public String exchangeAdId = null;
        public String exchangeInterstitialAdId = null;
        public String nativeAdCallbackKey = null;
        public String doneNativeAdId = null;
        public String doneNativeAdCallbackKey = null;
        public String moduleName;

        public ActivityIntentBuilder(Class<?> activityClass) {
            this.activityClass = activityClass;
        }

        public Intent createLaunchIntent(@NonNull Context context) {
            return buildIntent(context, null);
        }

        /**
         * FLAG_ACTIVITY_NEW_TASK lets the intent start from a non-activity Context. Extras from
         * launch are copied first, so any key the builder also writes, such as
         * "processing_ad_type", takes the builder's value. String extras are skipped when null or
         * empty, and the multi-price array is skipped unless it has at least one element.
         */
        public Intent buildIntent(@NonNull Context context, @Nullable Intent launch) {
            final Intent intent = new Intent(context, activityClass);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (launch != null) {
                intent.putExtras(launch);
            }

            if (silenceMode != null) {
                intent.putExtra("silence_mode", silenceMode);
            }

            if (nextActivityIntent != null) {
                intent.putExtra("next_activity", nextActivityIntent);
            }

            if (moduleName != null) {
                intent.putExtra("module_ad_module_name", moduleName);
            }

            intent.putExtra("processing_ad_type", processingAdType);
            if (!TextUtils.isEmpty(nativeAdId)) {
                intent.putExtra("processing_native_ad_id", nativeAdId);
            }

            if (multiPriceNativeAdIds != null && multiPriceNativeAdIds.length > 0) {
                intent.putExtra("multi_price_processing_native_ad_id", multiPriceNativeAdIds);
            }

            if (!TextUtils.isEmpty(nativeAdCallbackKey)) {
                intent.putExtra("processing_native_ad_callback_key", nativeAdCallbackKey);
            }

            if (!TextUtils.isEmpty(exchangeAdId)) {
                intent.putExtra("processing_exchange_ad_id", exchangeAdId);
            }

            if (!TextUtils.isEmpty(exchangeInterstitialAdId)) {
                intent.putExtra("processing_exchange_interstitial_ad_id", exchangeInterstitialAdId);
            }

            if (!TextUtils.isEmpty(doneNativeAdId)) {
                intent.putExtra("done_native_ad_id", doneNativeAdId);
            }

            if (!TextUtils.isEmpty(doneNativeAdCallbackKey)) {
                intent.putExtra("done_native_ad_callback_key", doneNativeAdCallbackKey);
            }
            return intent;
        }

        public ActivityIntentBuilder setDoneNativeAd(String adId, String callbackKey) {
            doneNativeAdId = adId;
            doneNativeAdCallbackKey = callbackKey;
            return this;
        }

        /**
         * Shares nativeAdCallbackKey with setProcessingNativeAd, so whichever of the two is called
         * last decides the callback key in the intent.
         */
        public ActivityIntentBuilder setMultiPriceNativeAds(@NonNull String callbackKey, String... adIds) {
            multiPriceNativeAdIds = adIds;
            nativeAdCallbackKey = callbackKey;
            return this;
        }

        public ActivityIntentBuilder setNextActivity(Intent intent) {
            nextActivityIntent = intent;
            return this;
        }

        public ActivityIntentBuilder setProcessingAdType(int adType) {
            processingAdType = adType;
            return this;
        }

        public ActivityIntentBuilder setExchangeAdId(String adId) {
            exchangeAdId = adId;
            return this;
        }

        public ActivityIntentBuilder setExchangeInterstitialAdId(String adId) {
            exchangeInterstitialAdId = adId;
            return this;
        }

        public ActivityIntentBuilder setProcessingNativeAd(String adId, String callbackKey) {
            nativeAdId = adId;
            nativeAdCallbackKey = callbackKey;
            return this;
        }

        public ActivityIntentBuilder setModuleName(String moduleName) {
            this.moduleName = moduleName;
            return this;
        }

        public ActivityIntentBuilder setSilenceMode(boolean silenceMode) {
            this.silenceMode = silenceMode;
            return this;
        }
    }
}
