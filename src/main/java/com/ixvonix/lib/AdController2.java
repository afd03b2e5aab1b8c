/*
 * Loads, caches and shows ads from the Google Mobile Ads SDK, combining interstitials with native
 * ads fetched through NetworkEngine. Interstitials are created per request in loadInterstitialAd
 * and enter the static interstitialAds map, keyed by ad unit id, only once they finish loading.
 * isAdLoaded, showInterstitial, requestAd and clearAds then work on that map. Native ads are
 * requested through NetworkEngine.loadNativeAdWithAdChoices and handed out later via hasUnifiedAd
 * and takeUnifiedAd. The fallback methods chain the two: a failed native load starts an
 * interstitial load for AppConfig's unit id, and results reach callers through AdCallback or
 * AdLoadListener.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.obtetix.lib.activities.AdmobBrandInterstitialAcitivity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdController2 {
    public static final String TAG = "AdController";

    /**
     * Static, so every AdController2 instance shares it. A unit id maps to the latest
     * InterstitialAd that reported onAdLoaded, so a later successful load for the same id replaces
     * the earlier object.
     */
    public static ConcurrentHashMap<String, InterstitialAd> interstitialAds = new ConcurrentHashMap<>();

    /**
     * The JVM initializes this holder lazily and once, so INSTANCE is created on the first
     * getInstance call or the first direct access to the field.
     */
    public static class InstanceHolder {
        public static final AdController2 INSTANCE = new AdController2();

        public static AdController2 getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Returns the live map rather than a copy, under a raw type, so writes through it land in the
     * shared cache.
     */
    public static ConcurrentHashMap getInterstitialAds() {
        return interstitialAds;
    }

    public static AdController2 getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Reloads only an ad that is already cached and is neither loaded nor loading. Unknown ids do
     * nothing, so the first load of a unit must go through loadInterstitialAd.
     */
    public static void requestAd(String adUnitId) {
        if (interstitialAds != null && interstitialAds.containsKey(adUnitId)) {
            if (interstitialAds.get(adUnitId) != null) {
                if (!interstitialAds.get(adUnitId).isLoaded() && !interstitialAds.get(adUnitId).isLoading()) {
                    interstitialAds.get(adUnitId).loadAd(new AdRequest.Builder().build());
                }
            }
        }
    }

    /**
     * True only for a cached ad that reports isLoaded; empty or uncached ids give false.
     */
    public boolean isAdLoaded(@NonNull String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return false;
        }
        if (interstitialAds != null && interstitialAds.containsKey(adUnitId)) {
            if (interstitialAds.get(adUnitId) != null) {
                return interstitialAds.get(adUnitId).isLoaded();
            }
        }
        return false;
    }

    /**
     * Asks NetworkEngine whether it holds a native ad for this unit; the interstitial cache is not
     * consulted.
     */
    public boolean isAdReady(String adUnitId) {
        return NetworkEngine.getInstance().hasUnifiedAd(adUnitId);
    }

    /**
     * Check if toggle is enabled to display google ads
     */
    public boolean isGoogleAdsAllowed() {
        // isToggleEnabled returns true for any name, so the result here comes down to the device
        // check below.
        if(!isToggleEnabled("global_toggle") || !isToggleEnabled("google_toggle")){
            return false;
        }else{
            // Build.BRAND is lower-cased before the compare, so any casing of the brand matches,
            // while the model string must match exactly.
            if((Build.BRAND.toLowerCase().equals("huawei") && "FRD-L04".equals(Build.MODEL))){
                return false;
            }else{
                return true;
            }
        }
    }

    /**
     * Each call builds a new InterstitialAd on the application context, so the ad does not hold on
     * to the caller's Context. The callback hears of start, load, failure and close, and the ad
     * joins the cache only on success.
     */
    public void loadInterstitialAd(Context context, @NonNull String adUnitId, final boolean reloadOnClose, final AdCallback callback) {
        if (TextUtils.isEmpty(adUnitId) || context == null) {
            if (callback != null) {
                callback.AdFailed("context or admob_ad_unit_id is null");
            }
            return;
        }
        final InterstitialAd ad = new InterstitialAd(context.getApplicationContext());
        ad.setAdUnitId(adUnitId);
        ad.setAdListener(new AdListener() {
            public void onAdClosed() {
                super.onAdClosed();
                if (callback != null) {
                    callback.AdClosed();
                }
                // requestAd finds this same object in the cache, because onAdLoaded stored it
                // before it could be shown.
                if (reloadOnClose) {
                    AdController2.requestAd(adUnitId);
                }
            }

            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Maps the SDK error code to a label: 0 gives INTERNAL_ERROR, 1 the
                // invalid-request label, 2 NETWORK_ERROR, 3 NO_FILL, and any other code keeps
                // UNKNOWN. For example, code 3 passes the != 0 and != 1 tests and lands on
                // NO_FILL.
                String errorReason = "UNKNOWN";
                if (errorCode != 0) {
                    if (errorCode != 1) {
                        if (errorCode == 2) {
                            errorReason = "NETWORK_ERROR";
                        } else if (errorCode == 3) {
                            errorReason = "NO_FILL";
                        }
                    } else {
                        errorReason = "NVALID_REQUEST";
                    }
                } else {
                    errorReason = "INTERNAL_ERROR";
                }
                Log.e(AdController2.TAG, "AdFailedToLoad errorCode: " + errorCode + " errorMsg: " + errorReason);
                if (callback != null) {
                    callback.AdFailed(errorReason);
                }
            }

            // The callback sees the ad before it is put in the map, so a callback that calls
            // isAdLoaded or showInterstitial at once still finds the previous entry for this unit,
            // if there is one.
            public void onAdLoaded() {
                super.onAdLoaded();
                if (callback != null) {
                    callback.AdLoaded(ad);
                }
                if (AdController2.getInterstitialAds() != null) {
                    AdController2.getInterstitialAds().put(adUnitId, ad);
                }
            }

            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        // A freshly built ad is neither loading nor loaded, so this branch sends the request and
        // reports AdStart.
        if (!ad.isLoading() && !ad.isLoaded()) {
            ad.loadAd(new AdRequest.Builder().build());
            if (callback != null) {
                callback.AdStart();
            }
        } else if (callback != null) {
            callback.AdFailed("InterstitialAd is not init");
        }
    }

    /**
     * Same as loadInterstitialAd with no callback, so the only visible effect is the cache entry
     * once the ad loads. Bad input is logged instead of reported.
     */
    public void preloadInterstitialAd(Context context, @NonNull String adUnitId, final boolean reloadOnClose) {
        if (TextUtils.isEmpty(adUnitId) || context == null) {
            Log.e(TAG, "preLoadInterstitialAd: " + adUnitId);
            return;
        }

        loadInterstitialAd(context, adUnitId, reloadOnClose, null);
    }

    /**
     * Requests a native ad through NetworkEngine and does nothing with the result here, so the
     * loaded ad stays with NetworkEngine for isAdReady, getAdObject or showBrandOrInterstitial to
     * find. Each close triggers a fresh request for the same unit.
     */
    public void preloadBrandAd(Context context, @NonNull String adUnitId) {
        if (TextUtils.isEmpty(adUnitId) || context == null) {
            Log.e(TAG, "preLoadInterstitialAd: " + adUnitId);
            return;
        }

        NetworkEngine.getInstance().loadNativeAdWithAdChoices(context, adUnitId, new NetworkEngine.NetworkCallback() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onLoaded(Object ad) {

            }

            @Override
            public void onImpression() {

            }

            @Override
            public void onClicked() {

            }

            @Override
            public void onOpened() {

            }

            @Override
            public void onClosed() {
                preloadBrandAd(context, adUnitId);
            }

            @Override
            public void onFailed(String reason) {

            }
        }, false, 3);
    }

    /**
     * Passes the callback the ad that takeUnifiedAd returns, not the ad argument of onLoaded. With
     * reloadOnClose set, the reload runs on impression, not on close, and uses a null callback, so
     * its result stays inside NetworkEngine for a later take. The final 3 is the AdChoices
     * placement that loadAdWithLimit lets callers choose.
     */
    public void loadAd3(Context context, String adUnitId, final AdCallback callback, final boolean reloadOnClose) {
        if (context == null || TextUtils.isEmpty(adUnitId)) {
            if (callback != null) {
                callback.AdFailed("context is null or admob_ad_unit_id is't exist");
            }
            return;
        }

        NetworkEngine.getInstance().loadNativeAdWithAdChoices(context, adUnitId, new NetworkEngine.NetworkCallback() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onLoaded(Object ad) {
                // With a null callback the ad is not taken, which leaves it in NetworkEngine for a
                // later caller.
                if (NetworkEngine.getInstance().hasUnifiedAd(adUnitId)) {
                    if (callback != null) {
                        callback.AdLoaded(NetworkEngine.getInstance().takeUnifiedAd(adUnitId));
                    }
                }
            }

            @Override
            public void onFailed(String adErrorCode) {
                if (callback != null) {
                    callback.AdFailed("admob has Failed, errorCode: " + adErrorCode);
                }
            }

            @Override
            public void onImpression() {
                if (reloadOnClose) {
                    loadAd3(context, adUnitId, null, reloadOnClose);
                }
            }

            @Override
            public void onClicked() {

            }

            @Override
            public void onOpened() {

            }

            @Override
            public void onClosed() {
                if (callback != null) {
                    callback.AdClosed();
                }
            }
        }, false, 3);
    }

    /**
     * Like loadAd3, but adChoicesPlacement is passed on. The reload on impression still goes
     * through loadAd3 with its fixed argument 3.
     */
    public void loadAdWithLimit(Context context, String adUnitId, final AdCallback callback, final boolean reloadOnClose, int adChoicesPlacement) {
        if (context == null || TextUtils.isEmpty(adUnitId)) {
            if (callback != null) {
                callback.AdFailed("context is null or admob_ad_unit_id is't exist");
            }
            return;
        }

        NetworkEngine.getInstance().loadNativeAdWithAdChoices(context, adUnitId, new NetworkEngine.NetworkCallback() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onLoaded(Object ad) {
                // Returning before the take leaves the ad in NetworkEngine when nobody is
                // listening.
                if (callback == null) {
                    return;
                }

                if (NetworkEngine.getInstance().hasUnifiedAd(adUnitId)) {
                    callback.AdLoaded(NetworkEngine.getInstance().takeUnifiedAd(adUnitId));
                }
            }

            @Override
            public void onFailed(String errorCode) {
                if (callback != null) {
                    callback.AdFailed("admob has Failed, errorCode: " + errorCode);
                }
            }

            @Override
            public void onImpression() {
                if (reloadOnClose) {
                    loadAd3(context, adUnitId, null, reloadOnClose);
                }
            }

            @Override
            public void onClicked() {

            }

            @Override
            public void onOpened() {

            }

            @Override
            public void onClosed() {
                if (callback != null) {
                    callback.AdClosed();
                }
            }
        }, false, adChoicesPlacement);
    }

    /**
     * Load ad with built-in fall back to an interstitial when loadAd3 fails.
     */
    public void loadAdWithFallback(Context context, String adUnitId, final AdCallback callback){
        // A missing callback stops the call, since every event is forwarded to it.
        if(context == null || callback == null || TextUtils.isEmpty(adUnitId)){
            return;
        }

        loadAd3(context, adUnitId, new AdCallback() {
            @Override
            public void AdClosed() {
                callback.AdClosed();
            }

            // The native failure reason is dropped, and an interstitial for
            // AppConfig.getAdUnitId() is loaded without reload on close. The caller then gets that
            // load's AdStart, AdLoaded or AdFailed, so AdLoaded may carry either a native ad or an
            // InterstitialAd.
            @Override
            public void AdFailed(final String reason) {
                //fall back using admob
                loadInterstitialAd(context, AppConfig.getAdUnitId(), false, new AdCallback() {
                    @Override
                    public void AdClosed() {
                        callback.AdClosed();
                    }

                    @Override
                    public void AdFailed(String reason) {
                        callback.AdFailed(reason);
                    }

                    @Override
                    public void AdLoaded(Object ad) {
                        callback.AdLoaded(ad);
                    }

                    @Override
                    public void AdStart() {
                        callback.AdStart();
                    }
                });
            }

            @Override
            public void AdLoaded(Object ad) {
                callback.AdLoaded(ad);
            }

            @Override
            public void AdStart() {
                callback.AdStart();
            }
        }, false);
    }

    /**
     * Load ad with built-in fall back to an interstitial when loadAd3 fails.
     */
    public void loadAdWithSimpleCallback(Context context, String adUnitId, final AdLoadListener listener){
        // Only load results reach the listener; close and start events from both paths are
        // dropped. A native ad arrives from takeUnifiedAd, and on failure the fallback arrives as
        // the InterstitialAd object.
        if(context == null || listener == null || TextUtils.isEmpty(adUnitId)){
            return;
        }

        loadAd3(context, adUnitId, new AdCallback() {
            @Override
            public void AdClosed() {

            }

            @Override
            public void AdFailed(String reason) {
                //fall back using admob
                loadInterstitialAd(context, AppConfig.getAdUnitId(), false, new AdCallback() {
                    @Override
                    public void AdClosed() {

                    }

                    @Override
                    public void AdFailed(String reason) {
                        listener.AdFailed(reason);
                    }

                    @Override
                    public void AdLoaded(Object ad) {
                        listener.AdLoaded(ad);
                    }

                    @Override
                    public void AdStart() {

                    }
                });
            }

            @Override
            public void AdLoaded(Object ad) {
                listener.AdLoaded(ad);
            }

            @Override
            public void AdStart() {

            }
        }, false);
    }

    /***
     * Detaches the listeners of all cached interstitial ads and clears the cache
     ***/
    public void clearAds() {
        // Listeners are detached before clearing so that a cached ad can no longer run the
        // loadInterstitialAd listener, which would put it back in the map or request a reload
        // after close.
        if (interstitialAds != null && !interstitialAds.isEmpty()) {
            for (Map.Entry<String, InterstitialAd> entry : interstitialAds.entrySet()) {
                if (entry.getValue() != null) {
                    entry.getValue().setAdListener(null);
                }
            }
            interstitialAds.clear();
        }
    }

    /**
     * Get ad object for taking
     * @param adUnitId
     * @return ad object
     */
    public Object getAdObject(String adUnitId){
        // While BuildConfig.ENABLE_TRACKING is set, this returns null whatever NetworkEngine
        // holds.
        if (TextUtils.isEmpty(adUnitId) || BuildConfig.ENABLE_TRACKING) {
            return null;
        }

        return NetworkEngine.getInstance().takeUnifiedAd(adUnitId);
    }

    /**
     * Shows the ad only when isAdLoaded passes. The return value says whether show() was called,
     * not whether the ad appeared.
     */
    public boolean showInterstitial(@NonNull String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return false;
        }

        boolean isDisplayed = false;

        if (isAdLoaded(adUnitId)) {
            interstitialAds.get(adUnitId).show();
            isDisplayed = true;
        }

        return isDisplayed;
    }

    /**
     * Show brand ad and if not available fall back to the cached interstitial
     */
    public boolean showBrandOrInterstitial(Context context, String adUnitId){
        // In this mode the fixed unit's interstitial is shown if it is cached, yet the method
        // returns false either way.
        if(BuildConfig.ENABLE_TRACKING){
            showInterstitial("ca-app-pub-0000000000000000/0000000001");
            return false;
        }

        if (context == null || TextUtils.isEmpty(adUnitId)) {
            return false;
        }

        boolean hasBrandAd = NetworkEngine.getInstance().hasUnifiedAd(adUnitId);
        if(hasBrandAd){ //show brand
            Intent intent = new Intent(context, AdmobBrandInterstitialAcitivity.class);
            intent.putExtra("extra_show_brand", true);
            intent.putExtra("extra_show_id", adUnitId);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity, such
            // as the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // True means the activity was started; it receives the unit id in extra_show_id and
            // extra_show_brand set to true.
            return true;
        }else{ //show the cached interstitial
            // Falls back to the app-wide unit from AppConfig, not to adUnitId, so a cached
            // interstitial under adUnitId is not used here.
            return showInterstitial(AppConfig.getAdUnitId());
        }
    }

    /**
     * Builds a view for a NativeAppInstallAd or a NativeContentAd: each subview is filled and
     * registered, and setNativeAd runs last, after all of them are registered. Any other object
     * gives null, and so does any exception during inflation or binding, which is only printed.
     * The view is inflated without a parent, so the caller attaches it.
     */
    public View createNativeAdView(Context context, Object nativeAd) {
        View adView = null;
        try {
            if (nativeAd instanceof NativeAppInstallAd) {
                NativeAppInstallAdView installAdView = (NativeAppInstallAdView)LayoutInflater.from(context).inflate(R.layout.splash_ad_admob_app_install_ad_view, null, false);
                TextView headlineView = (TextView)installAdView.findViewById(R.id.nativeAdTitle);
                MediaView mediaView = (MediaView) installAdView.findViewById(R.id.nativeAdMedia);
                ImageView iconView = (ImageView)installAdView.findViewById(R.id.nativeAdIcon);
                TextView callToActionView = (TextView)installAdView.findViewById(R.id.nativeAdCallToAction);
                TextView bodyView = (TextView)installAdView.findViewById(R.id.nativeAdBody);
                NativeAd.Image image = ((NativeAppInstallAd)nativeAd).getIcon();

                headlineView.setText(((NativeAppInstallAd)nativeAd).getHeadline());
                // The icon is optional, but the headline, call-to-action and body views are used
                // unchecked, so a layout without them ends in the catch and yields null.
                if (image != null && iconView != null) {
                    iconView.setImageDrawable(image.getDrawable());
                }

                callToActionView.setText(((NativeAppInstallAd)nativeAd).getCallToAction());
                bodyView.setText(((NativeAppInstallAd)nativeAd).getBody());
                ViewUtils.setClickable(callToActionView, true);
                installAdView.setHeadlineView(headlineView);
                installAdView.setIconView(iconView);
                installAdView.setCallToActionView(callToActionView);
                installAdView.setBodyView(bodyView);
                installAdView.setMediaView(mediaView);
                installAdView.setNativeAd((NativeAppInstallAd)nativeAd);
                adView = installAdView;
            } else if (nativeAd instanceof NativeContentAd) {
                NativeContentAdView contentAdView = (NativeContentAdView)LayoutInflater.from(context).inflate(R.layout.splash_ad_admob_app_content_ad_view, null, false);
                TextView headlineView = (TextView)contentAdView.findViewById(R.id.nativeAdTitle);
                ImageView iconView = (ImageView)contentAdView.findViewById(R.id.nativeAdIcon);
                // Content ads supply a logo instead of an icon; it goes into the same nativeAdIcon
                // view, which is registered as the logo view.
                NativeAd.Image image = ((NativeContentAd)nativeAd).getLogo();
                TextView callToActionView = (TextView)contentAdView.findViewById(R.id.nativeAdCallToAction);
                TextView bodyView = (TextView)contentAdView.findViewById(R.id.nativeAdBody);
                MediaView mediaView = (MediaView)contentAdView.findViewById(R.id.nativeAdMedia);
                headlineView.setText(((NativeContentAd)nativeAd).getHeadline());
                if (image != null && iconView != null) {
                    iconView.setImageDrawable(image.getDrawable());
                }

                callToActionView.setText(((NativeContentAd)nativeAd).getCallToAction());
                bodyView.setText(((NativeContentAd)nativeAd).getBody());
                ViewUtils.setClickable(callToActionView, true);
                contentAdView.setHeadlineView(headlineView);
                contentAdView.setLogoView(iconView);
                contentAdView.setCallToActionView(callToActionView);
                contentAdView.setBodyView(bodyView);
                contentAdView.setMediaView(mediaView);
                contentAdView.setNativeAd((NativeContentAd)nativeAd);
                adView = contentAdView;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return adView;
    }

    /**
     * Returns true for every toggle name.
     */
    public boolean isToggleEnabled(String toggle){
        return true;
    }

    /**
     * AdLoaded receives an InterstitialAd from loadInterstitialAd, or whatever
     * NetworkEngine.takeUnifiedAd returns for native loads.
     */
    public interface AdCallback {
        void AdClosed();

        void AdFailed(String errorMessage);

        void AdLoaded(Object ad);

        void AdStart();
    }

    public interface AdLoadListener{
        void AdFailed(String errorMessage);

        void AdLoaded(Object ad);
    }
}
