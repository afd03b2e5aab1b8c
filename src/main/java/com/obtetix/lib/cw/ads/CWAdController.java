/*
 * Keeps AdMob interstitial and native ads in two static concurrent maps keyed by ad unit id, so
 * every caller of the shared instance sees one cache. Interstitial loading checks that cache
 * first, otherwise creates a new ad whose listener stores it in the map only after it loads, and
 * can reload the stored object after it is closed. Native loading builds an AdLoader for
 * app-install and content ads, caches whichever arrives, and can chain a fresh request after each
 * impression. Cached ads are then shown or bound into an inflated layout, and the release methods
 * detach listeners, destroy native ads and empty the maps.
 */
package com.obtetix.lib.cw.ads;

import androidx.annotation.NonNull;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.obtetix.lib.cw.R;
import com.obtetix.lib.cw.listeners.CWSimpleAdmobAdListener;
import com.obtetix.lib.cw.utils.CWAnimationUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告管理的入口类
 */
public class CWAdController {
    /**
     * Within this class it is only read and written by the accessor pair at the end; no loading or
     * view code consults it.
     */
    public boolean isUseAnimationLayout = false;


    /**
     * Holds the latest native ad per ad unit id; a later successful load for the same id
     * overwrites the entry.
     */
    public static ConcurrentHashMap<String, NativeAd> sAdmobNativeAdHashMap = new ConcurrentHashMap<>();
    /**
     * An interstitial appears here only once its first load succeeds; while that first request is
     * pending, only its own listener refers to it.
     */
    public static ConcurrentHashMap<String, InterstitialAd> sInterstitialAdConcurrentHashMap = new ConcurrentHashMap<>();

    /**
     * Holder idiom: the instance is created when this nested class is first initialized, which the
     * JVM does once, on the first getInstance call.
     */
    public static class SingletonHolder {
        public static final CWAdController instance = new CWAdController();
    }

    public static CWAdController getInstance() {
        return CWAdController.SingletonHolder.instance;
    }

    /**
     * Static so the anonymous listener can call it. It reloads only an existing entry that is
     * neither loaded nor loading, so unknown ids, a pending show or an in-flight request make it a
     * no-op.
     */
    public static void requestNewInterstitial(String adUnitId) {
        if (sInterstitialAdConcurrentHashMap != null &&
                sInterstitialAdConcurrentHashMap.containsKey(adUnitId) &&
                sInterstitialAdConcurrentHashMap.get(adUnitId) != null &&
                !sInterstitialAdConcurrentHashMap.get(adUnitId).isLoaded() &&
                !sInterstitialAdConcurrentHashMap.get(adUnitId).isLoading()) {
            sInterstitialAdConcurrentHashMap.get(adUnitId).loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * 判断插屏广告是否准备就绪
     */
    public boolean checkInterstitialLoaded(@NonNull String adUnitId){
        // TextUtils.isEmpty also covers null, which matters because ConcurrentHashMap.containsKey
        // throws on a null key.
        if (TextUtils.isEmpty(adUnitId)) {
            return false;
        }
        // True only when a cached object reports isLoaded; a missing entry and a still-loading one
        // both give false.
        if (sInterstitialAdConcurrentHashMap.containsKey(adUnitId) && sInterstitialAdConcurrentHashMap.get(adUnitId) != null) {
            if (sInterstitialAdConcurrentHashMap.get(adUnitId).isLoaded()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }


    /**
     * The ad stays in the map, so repeated calls return the same object until releaseNativeAd or
     * releaseAll removes it.
     */
    public NativeAd getAdmobNativeAd(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return null;
        }
        if (sAdmobNativeAdHashMap.containsKey(adUnitId) && sAdmobNativeAdHashMap.get(adUnitId) != null) {
            return sAdmobNativeAdHashMap.get(adUnitId);
        } else {
            return null;
        }
    }


    /**
     * 加载admob广告
     */
    public void loadAdmobInterstitialAd(Context context, @NonNull String source, @NonNull final String admob_ad_unit_id, final boolean needReload, final AdLoadCallBack callBack) {
        // Invalid input is reported through AdFailed and no ad object is created.
        if (TextUtils.isEmpty(admob_ad_unit_id) || (null == context)) {
            if (callBack != null) {
                callBack.AdFailed("context or admob_ad_unit_id is null");
            }
            return;
        }
        // An in-flight request returns silently with no callback, while an already loaded ad is
        // handed straight to AdLoaded without a new request; the loading check runs first.
        if (checkInterstitialLoading(admob_ad_unit_id)) {
            return;
        } else if (checkInterstitialLoaded(admob_ad_unit_id)) {
            if (callBack != null) {
                callBack.AdLoaded(sInterstitialAdConcurrentHashMap.get(admob_ad_unit_id));
            }
            return;
        }
        // The application context is used because the ad may live on in the static map well beyond
        // this call.
        final InterstitialAd interstitialAd = new InterstitialAd(context.getApplicationContext());
        interstitialAd.setAdUnitId(admob_ad_unit_id);
        interstitialAd.setAdListener(new CWSimpleAdmobAdListener(source) {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (callBack != null) {
                    callBack.AdFailed("errorCode: "+errorCode);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Storing only on success is what lets checkInterstitialLoaded and
                // showAdmobInterstitialAd find the ad.
                if(sInterstitialAdConcurrentHashMap != null){
                    sInterstitialAdConcurrentHashMap.put(admob_ad_unit_id, interstitialAd);
                }
                if (callBack != null) {
                    callBack.AdLoaded(interstitialAd);
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (callBack != null) {
                    callBack.AdClosed();
                }
                // The reload goes through the map entry, i.e. this same object with this same
                // listener, so callBack receives AdLoaded again when the new ad arrives.
                if (needReload) {
                    requestNewInterstitial(admob_ad_unit_id);
                }
            }
        });

        // AdStart is reported right after the request is issued, before any AdLoaded or AdFailed
        // from the listener.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
            if (null != callBack) {
                callBack.AdStart();
            }
        } else {
            if (null != callBack) {
                callBack.AdFailed("InterstitialAd is not init");
            }
        }
    }


    /**
     * Mirrors checkInterstitialLoaded but tests isLoading; an empty id or a missing entry gives
     * false.
     */
    private boolean checkInterstitialLoading(@NonNull String adUnitId) {
        return (!TextUtils.isEmpty(adUnitId))
                && sInterstitialAdConcurrentHashMap.containsKey(adUnitId) && sInterstitialAdConcurrentHashMap.get(adUnitId) != null
                && sInterstitialAdConcurrentHashMap.get(adUnitId).isLoading();
    }

    /**
     * Returns whether show was called; the shown ad remains in the map afterwards.
     */
    public boolean showAdmobInterstitialAd(@NonNull String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return false;
        }
        if (checkInterstitialLoaded(adUnitId)) {
            sInterstitialAdConcurrentHashMap.get(adUnitId).show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取广告对象
     */
    public void loadAdmobNativeAd(final Context context, final String source, final String admob_ad_unit_id, final AdLoadCallBack callBack, final boolean reload) {
        if (context == null || TextUtils.isEmpty(admob_ad_unit_id)) {
            if (callBack != null) {
                callBack.AdFailed("context is null or admob_ad_unit_id is't exist");
            }
            return;
        }
        // Both native formats are requested under the same id; whichever one the SDK delivers
        // replaces the map entry and is passed to AdLoaded.
        AdLoader.Builder builder = new AdLoader.Builder(context.getApplicationContext(), admob_ad_unit_id).forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                sAdmobNativeAdHashMap.put(admob_ad_unit_id, nativeAppInstallAd);
                if (callBack != null) {
                    callBack.AdLoaded(nativeAppInstallAd);
                }
            }
        }).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                sAdmobNativeAdHashMap.put(admob_ad_unit_id, nativeContentAd);
                if (callBack != null) {
                    callBack.AdLoaded(nativeContentAd);
                }
            }
        });

        // With reload set, every impression starts another load for the same id with a null
        // callback, so the new ad silently replaces the cached one, and because reload is passed
        // on, the chain repeats on each later impression.
        builder.withAdListener(new CWSimpleAdmobAdListener(source) {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (callBack != null) {
                    callBack.AdFailed("admob has Failed, errorCode: "+errorCode);
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                if (reload) {
                    CWAdController.this.loadAdmobNativeAd(context, source, admob_ad_unit_id, null, reload);
                }
            }
        });

        // Only one image is requested and video starts muted.
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setRequestMultipleImages(false)
                .setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build())
                .setAdChoicesPlacement(3)
                .build();
        builder.withNativeAdOptions(adOptions).build();
        loadAdMobAd(builder, false);
    }

    /**
     * Each call builds a new AdLoader from the builder and sends a default request; the method
     * returns true in every case.
     */
    public boolean loadAdMobAd(@NonNull AdLoader.Builder builder, boolean retry) {
        AdRequest.Builder builderAdRequest = new AdRequest.Builder();
        AdLoader adLoader = builder.build();
        adLoader.loadAd(builderAdRequest.build());
        return true;
    }

    /**
     * 广告回调简单的定义
     */
    public interface SimpleLoadCallBack {
        void AdLoaded(Object o);

        void AdFailed(String error_message);
    }

    public interface OnAdLoadCallBack {
        void loadResult(boolean isSuccess, NativeAd nativeAd);
    }


    /**
     * 广告加载完成后的回调
     */
    public interface AdLoadCallBack {
        /**
         * In this class only loadAdmobInterstitialAd calls this, once the request is sent; native
         * loading never does.
         */
        void AdStart();

        void AdLoaded(Object o);

        void AdFailed(String error_message);

        /**
         * In this class only the interstitial listener's onAdClosed calls this.
         */
        void AdClosed();
    }

    /**
     * 释放所有的广告
     */
    public void releaseAll() {
        // Listeners are detached before clearing, so a load or close that finishes later no longer
        // reaches callers or triggers a reload.
        if (sInterstitialAdConcurrentHashMap != null && !sInterstitialAdConcurrentHashMap.isEmpty()) {
            for (Map.Entry<String, InterstitialAd> entry : sInterstitialAdConcurrentHashMap.entrySet()) {
                if (entry.getValue() != null) {
                    entry.getValue().setAdListener(null);
                }
            }
            sInterstitialAdConcurrentHashMap.clear();
        }

        if (sAdmobNativeAdHashMap != null && !sAdmobNativeAdHashMap.isEmpty()) {
            for (Map.Entry<String, NativeAd> entry : sAdmobNativeAdHashMap.entrySet()) {
                NativeAd ad = entry.getValue();
                // Anything that is not an app-install ad is cast to a content ad;
                // loadAdmobNativeAd puts only these two types into the map.
                if (ad instanceof NativeAppInstallAd) {
                    ((NativeAppInstallAd) ad).destroy();
                } else {
                    ((NativeContentAd) ad).destroy();
                }
            }
            sAdmobNativeAdHashMap.clear();
        }
    }

    /**
     * Destroys and removes one cached native ad; an empty or unknown id does nothing.
     */
    public void releaseNativeAd(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }
        if (sAdmobNativeAdHashMap != null && sAdmobNativeAdHashMap.containsKey(adUnitId) && sAdmobNativeAdHashMap.get(adUnitId) != null) {
            NativeAd ad = sAdmobNativeAdHashMap.get(adUnitId);
            if (ad instanceof NativeAppInstallAd) {
                ((NativeAppInstallAd) ad).destroy();
            } else {
                ((NativeContentAd) ad).destroy();
            }
            sAdmobNativeAdHashMap.remove(adUnitId);
        }
    }


    /**
     * 用admob的广告包装成为一个本地的view
     */
    public View wrapInsufficientMemFinishCleaningAdView(Context context, Object nativeAd) {
        // The ad type picks the layout; null or any other type returns null before anything is
        // inflated.
        boolean isAppInstall = false;
        if (nativeAd != null && nativeAd instanceof NativeAppInstallAd) {
            isAppInstall = true;
        }

        boolean isContent = false;
        if (nativeAd != null && nativeAd instanceof NativeContentAd) {
            isContent = true;
        }

        //判断种类  没有方式直接返回
        int layoutToInflate = 0;
        if (isAppInstall) {
            layoutToInflate = R.layout.cw_insufficient_mem_finish_cleaning_ad_admob_app_install_ad_view;
        } else if (isContent) {
            layoutToInflate = R.layout.cw_insufficient_mem_finish_cleaning_ad_admob_app_content_ad_view;
        } else {
            return null;
        }
        try {
            // Inflated without a parent so the caller attaches it. The layout root must be the
            // NativeAdView subclass matching the ad type, otherwise the later cast throws and the
            // catch below returns null.
            NativeAdView adView = (NativeAdView) LayoutInflater.from(context).inflate(layoutToInflate, null, false);
            //控件
            TextView headlineView = (TextView) adView.findViewById(R.id.native_ad_title);
            ImageView iconView = (ImageView) adView.findViewById(R.id.native_ad_icon);
            TextView callToActionView = (TextView) adView.findViewById(R.id.native_ad_call_to_action);
            TextView bodyView = (TextView) adView.findViewById(R.id.native_ad_subtitle);
            MediaView mediaView = (MediaView) adView.findViewById(R.id.native_ad_media);

            Drawable iconDrawable = null;
            Drawable coverDrawable = null;
            CharSequence headline = null;
            CharSequence callToAction = null;
            CharSequence body = null;


            // App-install ads bind their icon and content ads their logo into the same ImageView;
            // the asset views are registered before setNativeAd attaches the ad.
            if (nativeAd instanceof NativeAppInstallAd) {
                NativeAppInstallAdView installAdView = (NativeAppInstallAdView) adView;
                NativeAppInstallAd installAd = (NativeAppInstallAd) nativeAd;
                NativeAd.Image icon = installAd.getIcon();
                headline = installAd.getHeadline();
                iconDrawable = icon == null ? null : icon.getDrawable();
                callToAction = installAd.getCallToAction();
                body = installAd.getBody();
                if (installAd.getImages() != null && !installAd.getImages().isEmpty()) {
                    coverDrawable = installAd.getImages().get(0).getDrawable();
                }

                installAdView.setHeadlineView(headlineView);
                installAdView.setIconView(iconView);
                installAdView.setCallToActionView(callToActionView);
                installAdView.setBodyView(bodyView);
                installAdView.setMediaView(mediaView);
                installAdView.setNativeAd(installAd);
            } else if (nativeAd instanceof NativeContentAd) {
                NativeContentAdView contentAdView = (NativeContentAdView) adView;
                NativeContentAd contentAd = (NativeContentAd) nativeAd;
                NativeAd.Image icon = contentAd.getLogo();
                headline = contentAd.getHeadline();
                iconDrawable = icon == null ? null : icon.getDrawable();
                callToAction = contentAd.getCallToAction();
                body = contentAd.getBody();
                if (contentAd.getImages() != null && !contentAd.getImages().isEmpty()) {
                    coverDrawable = contentAd.getImages().get(0).getDrawable();
                }

                contentAdView.setHeadlineView(headlineView);
                contentAdView.setLogoView(iconView);
                contentAdView.setCallToActionView(callToActionView);
                contentAdView.setBodyView(bodyView);
                contentAdView.setMediaView(mediaView);
                contentAdView.setNativeAd(contentAd);
            } else {
                return null;
            }

            // Views missing from the layout come back null and are skipped; the call-to-action
            // view also gets the floating animation.
            if (null != headlineView) {
                headlineView.setText(headline);
            }
            if (null != iconView) {
                iconView.setImageDrawable(iconDrawable);
            }
            if (null != callToActionView) {
                callToActionView.setText(callToAction);
                CWAnimationUtils.registerFloatingViewAnimator(callToActionView, true);
            }
            if (null != bodyView) {
                bodyView.setText(body);
            }
            return adView;
        } catch (Exception e) {
        }
        // Reached only when inflating or binding threw; the exception is dropped and the caller
        // gets null.
        return null;
    }

    public boolean isUseAnimationLayout() {
        return isUseAnimationLayout;
    }

    public void setUseAnimationLayout(boolean useAnimationLayout) {
        isUseAnimationLayout = useAnimationLayout;
    }
}
