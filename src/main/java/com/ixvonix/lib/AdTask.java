/*
 * Wraps one ad unit from one ad network. The constructor picks a network-specific adapter once,
 * and isLoaded, load, getAd and destroy all delegate to that adapter. The nested Companion builds
 * a task from a JSON config entry and returns null rather than throwing when the entry is
 * unusable. load sits between the caller's listener and the adapter: it sends analytics events for
 * the request and for its success or failure, and forwards every adapter callback to the caller
 * unchanged.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.DefaultConstructorMarker;

import androidx.annotation.Nullable;
import org.jetbrains.annotations.NotNull;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.ads.AdSize;

import kotlin.NoWhenBranchMatchedException;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdTask {

    @NotNull
    public final AdNetwork adSource;

    @NotNull
    public final ModuleAdName moduleAdName;

    @NotNull
    public final String adId;

    /**
     * Chosen in the constructor from adSource and never reassigned, so every state query, load and
     * destroy reaches the same adapter instance.
     */
    public final AdLoader2 adapter;

    public static final String TAG = AdTask.class.getSimpleName();

    @NotNull
    public static final String PARALLEL_REQUEST_TYPE = "parallel";

    public static final String DEMAND_SOURCE_KEY = "demand_source";
    public static final String UNIT_ID_KEY = "unitID";

    public AdTask(@NotNull AdNetwork adSource, @NotNull String adId, @NotNull ModuleAdName moduleAdName) {
        this.adSource = (adSource);
        this.adId = (adId);
        this.moduleAdName = (moduleAdName);
        // Each network gets its own adapter type. Only ADX uses the module's ad size and only
        // ADMOB uses its ad-choices position, while all four adapters take the unit id and the
        // module's track item. Any other AdNetwork value throws NoWhenBranchMatchedException, so a
        // new enum constant needs its own case here before tasks can be built for it.
        switch (adSource) {
            case ADX:
                AdSize adSize = this.moduleAdName.getAdSize();
                adapter = new AdxAdTask(adId, this.moduleAdName.getTrackItem(), adSize);
                break;
            case ADX_INS:
                adapter = new AdxInsertAdTask(adId, this.moduleAdName.getTrackItem());
                break;
            case ADMOB:
                int adChoices = this.moduleAdName.getAdChoicePosition();
                adapter = new AdmobAdapter(adId, this.moduleAdName.getTrackItem(), adChoices);
                break;
            case BIDDER:
                adapter = new BidderAdapter(adId, this.moduleAdName.getTrackItem());
                break;

            default:
                 throw new NoWhenBranchMatchedException();
        }

    }

    public final boolean isLoaded() {
        return adapter.isLoaded();
    }

    private boolean isLoading() {
        return adapter.isLoading();
    }

    /**
     * There are three outcomes. A loading adapter returns with no callback at all. A loaded one
     * calls onAdLoaded at once, without a new request or a tracking event. Otherwise a request
     * goes out, and only the load result callbacks are tracked before being forwarded.
     */
    public final void load(@NotNull final AdEventListener callback) {
        // Logged before the state checks, so a call that ends up doing nothing still leaves a log
        // line.
        AdEventLogger.log(TAG, "loadAd, moduleAdName: " + (this.moduleAdName.getModuleName() + ", adSource: " + this.adSource.getKey()));
        // Checked before isLoaded so a pending request is not started twice; the caller's listener
        // is simply dropped in this case.
        if (isLoading()) {
            return;
        }
        if (isLoaded()) {
            callback.onAdLoaded();
           return;
        }

        // The wrapper adds tracking only to the two load-result callbacks; the other six pass
        // straight through to the caller.
        adapter.loadAd(new AdEventListener() {
            @Override
            public void onAdLoaded() {
                // The success and failure events carry the same ad_id, request type and location
                // and differ only in ad_request_result. Both are logged under the module's track
                // item with an empty action string, and the caller is notified only after the
                // event is sent.
                Bundle bundle = new Bundle();
                bundle.putString("ad_id", getAdId());
                bundle.putString("ad_request_result", "success");
                bundle.putString("ad_request_type", "parallel");
                bundle.putString("ad_location", getModuleAdName().getModuleName());
                EventTracker.logEvent(AdsManager.getContext(), "ad", getModuleAdName().getTrackItem(), "", bundle);
                callback.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(@Nullable String errorCode) {
                Bundle bundle = new Bundle();
                bundle.putString("ad_id", getAdId());
                bundle.putString("ad_request_result", "fail");
                bundle.putString("ad_request_type", "parallel");
                bundle.putString("ad_location", getModuleAdName().getModuleName());
                EventTracker.logEvent(AdsManager.getContext(), "ad", getModuleAdName().getTrackItem(), "", bundle);
                // The error code is forwarded exactly as received, which may be null.
                callback.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdFailed() {
                callback.onAdFailed();
            }

            @Override
            public void onAdImpression() {
                callback.onAdImpression();
            }

            @Override
            public void onAdOpened() {
                callback.onAdOpened();
            }

            @Override
            public void onAdClicked() {
                callback.onAdClicked();
            }

            @Override
            public void onAdLeftApplication() {
                callback.onAdLeftApplication();
            }

            @Override
            public void onAdClosed() {
                callback.onAdClosed();
            }
        });

        // This "load" event is logged after loadAd returns. An adapter that reports its result
        // synchronously therefore has its success or failure event recorded ahead of this one.
        Bundle params = new Bundle();
        params.putString("ad_id", this.adId);
        params.putString("ad_request_type", "parallel");
        params.putString("ad_location", this.moduleAdName.getModuleName());
        EventTracker.logEvent(AdsManager.getContext(), "ad", this.moduleAdName.getTrackItem(), "load", params);
    }

    @Nullable
    public final Object getAd() {
        return adapter.getAd();
    }

    @NotNull
    public final AdNetwork getAdSource() {
        return this.adSource;
    }

    @NotNull
    public final String getAdId() {
        return this.adId;
    }

    @NotNull
    public final ModuleAdName getModuleAdName() {
        return this.moduleAdName;
    }

    /**
     * Releases through the adapter only; the task keeps its fields, and later isLoaded calls
     * report whatever the adapter then reports.
     */
    public final void destroy() {
        adapter.destroyAd();
    }

    public static final AdTask.Companion COMPANION = new AdTask.Companion((DefaultConstructorMarker) null);

    @Override
    @NotNull
    public String toString() {
        return "ModuleAdName: " + this.moduleAdName.getModuleName() + ", AdSource: " + this.adSource;
    }

    public static final class Companion {

        @Nullable
        public final AdTask create(@NotNull JSONObject taskObj, @NotNull ModuleAdName moduleAdName) {
            // getString throws JSONException when demand_source or unitID is missing, which ends
            // in the null return. A task is built only when fromKey yields a network and the unit
            // id is non-empty, so a known source with unitID "" also returns null.
            try {
                String demandSource = taskObj.getString("demand_source");
                AdNetwork adSource = AdNetwork.Companion.fromKey(demandSource);
                String adId = taskObj.getString("unitID");
                if (adSource != null && !TextUtils.isEmpty(adId)) {
                   return new AdTask(adSource, adId, moduleAdName);
                }
            } catch (JSONException e) {
            }

            return null;
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
