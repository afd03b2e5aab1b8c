/*
 * Wraps one ad loader, chosen by ad network in the constructor, and keeps a loaded ad available
 * for a limited time. loadAd reuses a fresh ad, replaces an expired one, or starts a request. That
 * request's listener forwards every event to the caller, stamps loadTime on success and starts a
 * countdown that destroys the ad once cacheInterval seconds pass. consumeAd hands out the ad if it
 * is still fresh, then clears the timer and load time. Factory builds tasks from JSON
 * configuration, and analytics events are logged for loads, skips, results and timed-out ads.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.Nullable;
import org.jetbrains.annotations.NotNull;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import kotlin.NoWhenBranchMatchedException;

import org.json.JSONException;
import org.json.JSONObject;

public final class ModuleCachedAdTask {
    @NotNull
    public static final String SERIAL = "serial";
    /**
     * Shared factory for building tasks from JSON.
     */
    public static final ModuleCachedAdTask.Factory FACTORY = new ModuleCachedAdTask.Factory((DefaultConstructorMarker)null);
    /**
     * JSON keys read by Factory.create; demand_source and unitID are required, while
     * cache_interval and timeout are optional.
     */
    public static final String KEY_CACHE_INTERVAL = "cache_interval";
    public static final String KEY_DEMAND_SOURCE = "demand_source";
    public static final String KEY_TIMEOUT = "timeout";
    public static final String KEY_UNIT_ID = "unitID";
    public static final String TAG = ModuleCachedAdTask.class.getSimpleName();
    @NotNull
    public final AdNetwork adSource;
    @NotNull
    public final String adId;
    public final AdLoader2 adTask;
    /**
     * In seconds; 0 or less disables both expiry and the countdown.
     */
    public long cacheInterval;
    /**
     * Set only after a successful load with a positive interval, and cleared by reset.
     */
    public CountDownTimer countDownTimer;
    /**
     * Wall-clock milliseconds of the last successful load, or 0 after reset.
     */
    public long loadTime;
    @NotNull
    public final ModuleAdName moduleAdName;
    /**
     * Set from configuration and returned by getTimeout; nothing else in this class reads it.
     */
    public long timeout;

    public ModuleCachedAdTask(@NotNull AdNetwork adSource, @NotNull String adId, @NotNull ModuleAdName moduleAdName) {
        Intrinsics.checkNotNullParameter(adSource, "adSource");
        Intrinsics.checkNotNullParameter(adId, "adId");
        Intrinsics.checkNotNullParameter(moduleAdName, "moduleAdName");
        this.adSource = adSource;
        this.adId = adId;
        this.moduleAdName = moduleAdName;
        AdLoader2 loader;
        // Each network gets its own loader; an unmatched value throws
        // NoWhenBranchMatchedException.
        switch (adSource) {
            case ADMOB:
                loader = new AdmobAdapter(adId, moduleAdName.getTrackItem(), moduleAdName.getAdChoicePosition());
                break;
            case BIDDER:
                loader = new BidderAdapter(adId, moduleAdName.getTrackItem());
                break;
            case ADX:
                loader = new AdxAdTask(adId, moduleAdName.getTrackItem(), moduleAdName.getAdSize());
                break;
            case ADX_INS:
                loader = new AdxInsertAdTask(adId, moduleAdName.getTrackItem());
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        this.adTask = loader;
    }

    /**
     * These static accessors let the anonymous listener in loadAd read and write this instance's
     * state.
     */
    public static final long cacheIntervalMillisOf(ModuleCachedAdTask task) {
        return task.cacheIntervalMillis();
    }

    public static final long loadTimeOf(ModuleCachedAdTask task) {
        return task.loadTime;
    }

    public static final CountDownTimer countDownTimerOf(ModuleCachedAdTask task) {
        return task.countDownTimer;
    }

    public static final void setLoadTime(ModuleCachedAdTask task, long loadTime) {
        task.loadTime = loadTime;
    }

    public static final void setCountDownTimer(ModuleCachedAdTask task, CountDownTimer countDownTimer) {
        task.countDownTimer = countDownTimer;
    }

    /**
     * Example: a cacheInterval of 30 gives 30000 ms.
     */
    private final long cacheIntervalMillis() {
        return TimeUnit.SECONDS.toMillis(this.cacheInterval);
    }

    private final boolean isLoading() {
        return this.adTask.isLoading();
    }

    /**
     * Cancels any pending expiry countdown and clears loadTime; the loaded ad itself is left with
     * the loader.
     */
    public final void reset() {
        if (this.countDownTimer != null) {
            CountDownTimer timer = this.countDownTimer;
            if (timer != null) {
                timer.cancel();
            }

            this.countDownTimer = null;
        }

        this.loadTime = 0L;
    }

    /**
     * Returns the loaded ad if it is still fresh. Destroys it and returns null if it has expired,
     * and returns null if none is loaded. Always resets afterwards, so the countdown can no longer
     * destroy an ad that was handed out.
     */
    @Nullable
    public final Object consumeAd() {
        Object ad;
        if (this.adTask.isLoaded()) {
            if (!this.isExpired()) {
                ad = this.adTask.getAd();
            } else {
                this.destroyTimeoutAd();
                ad = null;
            }
        } else {
            ad = null;
        }

        this.reset();
        return ad;
    }

    /**
     * Destroys the loader's ad and logs a destroy_timeout_ad event with the loader's ad id.
     */
    public final void destroyTimeoutAd() {
        this.adTask.destroyAd();
        Bundle bundle = new Bundle();
        bundle.putString("ad_id", this.adTask.getAdId());
        EventTracker.logEvent(AdsManager.getContext(), "ad", this.moduleAdName.getTrackItem(), "destroy_timeout_ad", bundle);
    }

    @NotNull
    public final String getAdId() {
        return this.adId;
    }

    @NotNull
    public final AdNetwork getAdSource() {
        return this.adSource;
    }

    @NotNull
    public final ModuleAdName getModuleAdName() {
        return this.moduleAdName;
    }

    public final long getTimeout() {
        return this.timeout;
    }

    public final boolean isAdReady() {
        return this.adTask.isLoaded();
    }

    /**
     * An ad counts as expired only when it is loaded, expiry is enabled, and more than the
     * interval has passed since loadTime. With cacheInterval 30 and a load at 1,000,000 ms, a
     * check at 1,030,001 ms is expired and one at 1,030,000 is not.
     */
    public final boolean isExpired() {
        boolean expired;
        if (this.isAdReady() && this.cacheIntervalMillis() > 0L && System.currentTimeMillis() - this.loadTime > this.cacheIntervalMillis()) {
            expired = true;
        } else {
            expired = false;
        }

        return expired;
    }

    /**
     * For a fresh cached ad, adCallback gets onAdLoaded at once and no request is made. While a
     * request is in flight the call is only logged as skip_by_loading, and adCallback receives no
     * callback from this call.
     */
    public final void loadAd(@NotNull final AdEventListener adCallback) {
        Intrinsics.checkNotNullParameter(adCallback, "adCallback");
        StringBuilder message = new StringBuilder();
        message.append("ModuleCachedAdTaskCompat.loadAd, moduleAdName: ");
        message.append(this.moduleAdName.getModuleName());
        message.append(", adSource: ");
        message.append(this.adSource.getKey());
        AdEventLogger.log(TAG, message.toString());
        if (this.isLoading()) {
            Bundle bundle = new Bundle();
            bundle.putString("ad_id", this.adId);
            bundle.putString("ad_request_type", "serial");
            bundle.putString("ad_location", this.moduleAdName.getModuleName());
            EventTracker.logEvent(AdsManager.getContext(), "ad", this.moduleAdName.getTrackItem(), "skip_by_loading", bundle);
        } else {
            if (this.isAdReady()) {
                if (!this.isExpired()) {
                    adCallback.onAdLoaded();
                    return;
                }

                // An expired ad is destroyed and its timer and load time are cleared before a new
                // request starts.
                this.destroyTimeoutAd();
                this.reset();
            }

            // The wrapper forwards every callback to adCallback unchanged. It also tracks the load
            // time and logs the request result on success and failure.
            this.adTask.loadAd(new AdEventListener() {
                @Override
                public void onAdFailedToLoad(@Nullable String error) {
                    // The caller is told of the failure before the fail result is logged.
                    adCallback.onAdFailedToLoad(error);
                    Bundle bundle = new Bundle();
                    bundle.putString("ad_id", getAdId());
                    bundle.putString("ad_request_result", "fail");
                    bundle.putString("ad_request_type", "serial");
                    bundle.putString("ad_location", getModuleAdName().getModuleName());
                    EventTracker.logEvent(AdsManager.getContext(), "ad", getModuleAdName().getTrackItem(), "", bundle);
                }

                @Override
                public void onAdEvent() {
                    adCallback.onAdEvent();
                }

                @Override
                public void onAdClicked() {
                    adCallback.onAdClicked();
                }

                @Override
                public void onAdClosed() {
                    adCallback.onAdClosed();
                }

                @Override
                public void onAdImpression() {
                    adCallback.onAdImpression();
                }

                @Override
                public void onAdLeftApplication() {
                    adCallback.onAdLeftApplication();
                }

                @Override
                public void onAdLoaded() {
                    // loadTime and the countdown are set before the caller is told, so isExpired
                    // and consumeAd see current state from inside adCallback.onAdLoaded.
                    ModuleCachedAdTask.setLoadTime(ModuleCachedAdTask.this, System.currentTimeMillis());
                    long intervalMillis = ModuleCachedAdTask.this.cacheIntervalMillis();
                    if (intervalMillis > 0L) {
                        // Destroy the cached ad once the cache interval has elapsed
                        ModuleCachedAdTask.setCountDownTimer(ModuleCachedAdTask.this, (new CountDownTimer(intervalMillis, intervalMillis) {
                            @Override
                            public void onFinish() {
                                ModuleCachedAdTask.this.destroyTimeoutAd();
                                ModuleCachedAdTask.this.reset();
                            }

                            @Override
                            public void onTick(long millisUntilFinished) {
                            }
                        }).start());
                    }

                    adCallback.onAdLoaded();
                    Bundle bundle = new Bundle();
                    bundle.putString("ad_id", getAdId());
                    bundle.putString("ad_request_result", "success");
                    bundle.putString("ad_request_type", "serial");
                    bundle.putString("ad_location", getModuleAdName().getModuleName());
                    EventTracker.logEvent(AdsManager.getContext(), "ad", getModuleAdName().getTrackItem(), "", bundle);
                }

                @Override
                public void onAdOpened() {
                    adCallback.onAdOpened();
                }
            });
            // The load event is logged right after the request starts, whatever its outcome.
            Bundle bundle = new Bundle();
            bundle.putString("ad_id", this.adId);
            bundle.putString("ad_request_type", "serial");
            bundle.putString("ad_location", this.moduleAdName.getModuleName());
            EventTracker.logEvent(AdsManager.getContext(), "ad", this.moduleAdName.getTrackItem(), "load", bundle);
        }

    }

    public final void setCacheInterval(long cacheInterval) {
        this.cacheInterval = cacheInterval;
    }

    public final void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ModuleAdName: ");
        builder.append(this.moduleAdName.getModuleName());
        builder.append(", AdSource: ");
        builder.append(this.adSource);
        return builder.toString();
    }

    public static final class Factory {
        public Factory() {
        }

        /**
         * The marker argument is ignored and only delegates to the no-argument constructor.
         */
        public Factory(DefaultConstructorMarker constructorMarker) {
            this();
        }

        /**
         * Example: an object with a known demand_source, a non-empty unitID and cache_interval 30
         * yields a task whose ads expire 30 seconds after each load. timeout and cache_interval
         * stay 0 when absent.
         */
        @Nullable
        public final ModuleCachedAdTask create(@NotNull JSONObject taskObj, @NotNull ModuleAdName moduleAdName) {
            Intrinsics.checkNotNullParameter(taskObj, "taskObj");
            Intrinsics.checkNotNullParameter(moduleAdName, "moduleAdName");

            ModuleCachedAdTask task;
            try {
                AdNetwork.AdNetworkLookup companion = AdNetwork.Companion;
                // getString throws JSONException when a required key is missing, which makes
                // create return null.
                String demandSource = taskObj.getString(KEY_DEMAND_SOURCE);
                Intrinsics.checkNotNullExpressionValue(demandSource, "taskObj.getString(KEY_DEMAND_SOURCE)");
                AdNetwork adNetwork = companion.fromKey(demandSource);
                String unitId = taskObj.getString(KEY_UNIT_ID);
                // An unknown network key or an empty unit id gives null instead of a task.
                if (adNetwork != null && !TextUtils.isEmpty(unitId)) {
                    Intrinsics.checkNotNullExpressionValue(unitId, "unitId");
                    task = new ModuleCachedAdTask(adNetwork, unitId, moduleAdName);
                    // A value that is present but not numeric throws JSONException and discards
                    // the whole task.
                    if (taskObj.has(KEY_TIMEOUT)) {
                        task.setTimeout(taskObj.getLong(KEY_TIMEOUT));
                    }

                    if (taskObj.has(KEY_CACHE_INTERVAL)) {
                        task.setCacheInterval(taskObj.getLong(KEY_CACHE_INTERVAL));
                    }
                } else {
                    task = null;
                }
            } catch (JSONException e) {
                task = null;
            }

            return task;
        }
    }
}
