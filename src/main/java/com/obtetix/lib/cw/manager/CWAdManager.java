/*
 * Keeps ad state for a set of ad units that are indexed by AdUnit ordinal. Interstitials live as
 * reusable CWAd records in mAdMap. loadAdmobInterstitialAd fills a record, showInterstitialAd
 * shows it, and right after a show the same record starts loading a replacement. Native ads are
 * cached separately in mNativeAdMap as AdLoader entries, and every access holds
 * NATIVE_AD_MAP_LOCK. loadSingleRefAdmobNativeAd marks an entry as loading, the SDK callbacks fill
 * it, and consumeCachedNativeAd hands it out once. init must run before createAd, because it fills
 * the resource-name table that createAd resolves into Admob unit ids.
 */
package com.obtetix.lib.cw.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.ixvonix.lib.AdEventListener;
import com.obtetix.lib.cw.CWApp;
import com.obtetix.lib.cw.CWConfig;
import com.obtetix.lib.cw.ativities.CWAdmobInterstitialActivity;
import com.obtetix.lib.cw.constant.CWAdConstants.AdStrategy;
import com.obtetix.lib.cw.constant.CWAdConstants.AdType;
import com.obtetix.lib.cw.constant.CWAdConstants.AdUnit;
import com.obtetix.lib.cw.listeners.CWAdListener;
import com.obtetix.lib.cw.listeners.CWSimpleAdListener;
import com.obtetix.lib.cw.utils.CWAd;
import com.obtetix.lib.cw.utils.CWAdmobNativeAdLoader;
import com.obtetix.lib.cw.utils.CWNetworkTools;
import com.obtetix.lib.cw.utils.CWResUtils;

public class CWAdManager {
    public static final String TAG = "AdManager";
    /**
     * Created lazily by getInstance, which takes no lock, so the first call should come from a
     * single thread.
     */
    public static CWAdManager mInstance;
    /**
     * Interstitial records keyed by AdUnit ordinal. Records are reused across loads, so their
     * times and reload counters carry over from one request to the next.
     */
    public static SparseArray<CWAd> mAdMap = new SparseArray<>();

    /**
     * Native ad cache keyed by AdUnit ordinal. It is written from SDK callbacks as well as from
     * callers, which is why every access in this class goes through NATIVE_AD_MAP_LOCK.
     */
    public static final SparseArray<AdLoader> mNativeAdMap = new SparseArray<>();
    public static final Object NATIVE_AD_MAP_LOCK = new Object();

    /**
     * Becomes true only when a show of Ins_active, Ins_splash or Ins_back succeeds. A missing
     * record, a failed show or the opening-ad reset clears it.
     */
    public static boolean isShowAd = false;
    public int mStrategy = AdStrategy.Integrated_ins.ordinal();

    /**
     * Captured once when the singleton is built. It is used for resource lookups, network checks
     * and creating every InterstitialAd.
     */
    public Context mContext = CWApp.getContext();
    public Handler mHandler = new Handler(Looper.getMainLooper());

    public enum AD_STATE {
        UNDEFINED, LOADING, LOADED, SHOWED, FAILED
    }

    public enum Status {
        AD_LOADING,
        AD_LOADED
    }

    /**
     * mStatus is AD_LOADING while a request is outstanding and mAdObj is still null. Once a loaded
     * callback stores mAdObj, mStatus becomes AD_LOADED.
     */
    public class AdLoader {
        @Nullable
        public Status mStatus = null;
        @Nullable
        public NativeAd mAdObj;
    }

    /**
     * Maps an AdUnit ordinal to a string resource name, not to the unit id itself; getAdUnitId
     * resolves the name.
     */
    public static SparseArray<String> mFbAdUintId = new SparseArray<>();

    public static SparseArray<String> mAdmobAdUintId = new SparseArray<>();


    /**
     * Read by isOpeningAdLoading, isOpeningAdReady and needLoadOpeningAd.
     */
    public static AD_STATE mOpeningAdLoadingState = AD_STATE.UNDEFINED;
    public boolean mBackToMainAdLastState = false;

    /**
     * A null or empty name returns null without any resource lookup, so a unit that has no table
     * entry ends up with a null id.
     */
    public static String getAdUnitId(String adNameId) {
        return TextUtils.isEmpty(adNameId) ? null : CWResUtils.getString(getInstance().mContext, adNameId);
    }

    public static CWAdManager getInstance() {
        if (null == mInstance) {
            mInstance = new CWAdManager();
        }
        return mInstance;
    }

    /**
     * Returns null for an index outside AdUnit. Both ids come from the name tables and are null
     * when the unit is not registered. The type starts as Facebook, and loadAdmobInterstitialAd
     * overwrites it with Admob.
     */
    public static CWAd createAd(int adUnit) {
        if (adUnit < 0 || adUnit >= AdUnit.values().length) {
            return null;
        }
        CWAd ad = new CWAd();
        ad.setAdUnit(AdUnit.values()[adUnit].name());
        ad.setFbAdUnitId(getAdUnitId(mFbAdUintId.get(adUnit)));
        ad.setAdmobAdUnitId(getAdUnitId(mAdmobAdUintId.get(adUnit)));
        ad.setAdType(AdType.Facebook.name());
        return ad;
    }

    /**
     * Three units are always registered. The two cleaning-finish native units are registered only
     * when their CWConfig flags are on. SparseArray.put replaces the value, so a second call
     * rewrites the same keys.
     */
    public void init() {
        mAdmobAdUintId.put(AdUnit.Ins_splash.ordinal(), "banner_ad_unit_id_default");
        mAdmobAdUintId.put(AdUnit.Ins_active.ordinal(), "banner_ad_unit_id_interstitial");
        mAdmobAdUintId.put(AdUnit.Banner_main.ordinal(), "banner_ad_unit_id_banner");

        if (CWConfig.getShowInsufficientMemAd()) {
            mAdmobAdUintId.put(AdUnit.Insufficient_Memory_Finish_Cleaning.ordinal(), "admob_native_id_insufficient_memory_finish_cleaning");
        }

        if (CWConfig.getShowUninstallAppAd()) {
            mAdmobAdUintId.put(AdUnit.Uninstall_app_Finish_Cleaning.ordinal(), "admob_native_id_uninstall_app_finish_cleaning");
        }

    }

    public void setAdStrategy(int strategy) {
        mStrategy = strategy;
    }

    /*********************start ad***************************/
    public void loadAdmobInterstitialAd(int adUnit, @Nullable CWSimpleAdListener listener) {
        // Nothing is loaded while offline. isShowAd() always returns true, so the network check is
        // the only real gate here.
        if (!checkShowAdCondition()) {
            return;
        }
        CWAd ad = null;
        // An existing record is reused so its times count keeps growing. Only a newly created
        // record is reset to 0 before it is stored.
        if (isAdUnitValid(adUnit)) {
            if (mAdMap.get(adUnit) != null) {
                ad = mAdMap.get(adUnit);
            } else {

                ad = createAd(adUnit);
            }
            if (null != ad) {
                //Start of initializing ad times.
                if(mAdMap.get(adUnit) == null){
                    ad.setTimes(0);
                }
                //End of initializing ad times.
                mAdMap.put(adUnit, ad);
                loadAdmobInterstitialAd(mContext, ad, listener);
            }
        }

    }

    /**
     * Shows the record's interstitial and reports onAdClosed to the record's listener at most
     * once. After showing, it starts loading a replacement into the same record. When the ad is
     * absent, has the wrong type or throws, the method returns false and still reports onAdClosed.
     */
    private boolean showAdmobInterstitialAd(final CWAd ad) {
        try {
            final InterstitialAd admobAd = (InterstitialAd) ad.getAdmobAd();
            if (admobAd != null) {
                // A one-element array lets the anonymous listener flip the flag. Leaving the app
                // and a later close would otherwise both report a close.
                final boolean[] closeReported = {false};
                admobAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        if (!closeReported[0] && ad.getAdListener() != null) {
                            closeReported[0] = true;
                            ad.getAdListener().onAdClosed();
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {
                        if (!closeReported[0] && ad.getAdListener() != null) {
                            closeReported[0] = true;
                            ad.getAdListener().onAdClosed();
                        }
                    }
                });
                // onAdOpened is reported as soon as show() returns, not from an SDK callback.
                admobAd.show();
                if (ad.getAdListener() != null) {
                    ad.getAdListener().onAdOpened();
                }
                ad.setState(true);
                ad.setAdType(AdType.Admob.name());
                track("adIns", "impression", ad);
                // The new InterstitialAd replaces the stored one only when its own onAdLoaded
                // fires.
                loadAdmobInterstitialAd(mContext, ad, ad.getAdListener());
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Callers still receive onAdClosed on failure, so a flow that waits for the ad to finish
        // can continue.
        if (ad.getAdListener() != null) {
            ad.getAdListener().onAdClosed();
        }
        return false;
    }

    /*********************end ad***************************/

    @Nullable
    public final NativeAd consumeCachedNativeAd(int adUnit) {
        // With the lock held, returns mAdObj and removes the entry, so a second call gets null
        // until a new load completes. It also returns null while the entry is still loading, and
        // when all three native-ad config flags are off.
        if (!CWConfig.getShowInsufficientMemAd()
                && !CWConfig.getShowUninstallAppAd()
                && !CWConfig.getShowBoostCompleteAd()) {
            return null;
        }
        NativeAd nativeAd = null;
        synchronized (NATIVE_AD_MAP_LOCK) {
            AdLoader loader = mNativeAdMap.get(adUnit);
            if (loader != null && loader.mAdObj != null) {
                nativeAd = loader.mAdObj;
                mNativeAdMap.remove(adUnit);
            }
        }
        return nativeAd;
    }

    /**
     * loadSingleRefAdmobNativeAd uses this to avoid starting a second request for a unit that
     * already has one outstanding.
     */
    private boolean isAdLoading(int adUnit) {
        if (!CWConfig.getShowInsufficientMemAd()
                && !CWConfig.getShowUninstallAppAd()
                && !CWConfig.getShowBoostCompleteAd()) {
            return false;
        }
        boolean isLoading = false;
        synchronized (NATIVE_AD_MAP_LOCK) {
            AdLoader loader = mNativeAdMap.get(adUnit);
            if (loader != null && loader.mStatus == Status.AD_LOADING) {
                isLoading = true;
            }
        }
        return isLoading;
    }

    /**
     * An entry that is still loading counts as false; only a stored ad object counts.
     */
    public final boolean hasCachedNativeAd(int adUnit) {
        if (!CWConfig.getShowInsufficientMemAd()
                && !CWConfig.getShowUninstallAppAd()
                && !CWConfig.getShowBoostCompleteAd()) {
            return false;
        }
        boolean hasAdObj = false;
        synchronized (NATIVE_AD_MAP_LOCK) {
            AdLoader loader = mNativeAdMap.get(adUnit);
            if (loader != null && loader.mAdObj != null) {
                hasAdObj = true;
            }
        }
        return hasAdObj;
    }

    /**
     * When a record exists, this sets the callback and immediately reports onAdClosed without
     * showing anything. It always returns false.
     */
    public boolean showBrandAd(int adUnit, @Nullable CWAdListener callback) {
        if (!isAdUnitValid(adUnit)) {
            return false;
        }
        CWAd ad = mAdMap.get(adUnit);
        if (null == ad) {
            isShowAd = false;
            return false;
        }
        ad.setAdListener(callback);
        if (ad.getAdListener() != null) {
            ad.getAdListener().onAdClosed();
        }
        return false;
    }

    private boolean checkShowAdCondition() {
        return isShowAd() && CWNetworkTools.isNetworkConnected(mContext);
    }

    public boolean isShowAd() {
        return true;
    }

    /**
     * Shows only when the record holds a loaded InterstitialAd. For example, a loaded Ins_splash
     * that shows successfully sets isShowAd to true, which makes isOpeningAdReady false. Any other
     * unit is shown without touching isShowAd. If nothing can be shown, the callback gets
     * onAdClosed.
     */
    public boolean showInterstitialAd(int adUnit, @Nullable CWAdListener callback, boolean needNotCacheAd) {
        if (!isAdUnitValid(adUnit)) {
            return false;
        }
        CWAd ad = mAdMap.get(adUnit);
        if (null == ad) {
            isShowAd = false;
            return false;
        }
        ad.setAdListener(callback);
        if (ad.getAdmobAd() != null && ad.getAdmobAd() instanceof InterstitialAd && ((InterstitialAd) ad.getAdmobAd()).isLoaded()) {
            boolean isShowing = false;
            if (ad.getAdUnit().equalsIgnoreCase(AdUnit.Ins_active.name()) || ad.getAdUnit().equalsIgnoreCase(AdUnit.Ins_splash.name())
                    || ad.getAdUnit().equalsIgnoreCase(AdUnit.Ins_back.name())
                    ) {
                isShowing = showAdmobInterstitialAd(ad);
                isShowAd = isShowing;
                return isShowing;
            } else {
                return showAdmobInterstitialAd(ad);
            }
        }
        if (ad.getAdListener() != null) {
            ad.getAdListener().onAdClosed();
        }
        return false;
    }

    /**
     * With N AdUnit values, indices 0 to N-1 pass, while -1 and N are rejected.
     */
    private boolean isAdUnitValid(int adUnit) {
        return adUnit >= 0 && adUnit < AdUnit.values().length;
    }

    public boolean isOpeningAdLoading() {
        return mOpeningAdLoadingState == AD_STATE.LOADING;
    }

    /**
     * Counts as ready only when the opening ad is loaded and no full-screen interstitial is
     * currently flagged in isShowAd.
     */
    public boolean isOpeningAdReady() {
        return mOpeningAdLoadingState == AD_STATE.LOADED && !isShowAd;
    }

    public boolean needLoadOpeningAd() {
        // True for UNDEFINED, SHOWED and FAILED, so a new load is allowed after a failure or after
        // a show.
        return mOpeningAdLoadingState != AD_STATE.LOADING && mOpeningAdLoadingState != AD_STATE.LOADED;
    }

    private void resetOpeningAdState() {
        mOpeningAdLoadingState = AD_STATE.UNDEFINED;
        isShowAd = false;
    }

    public String getAdMobAdUnitId(int adUnit) {
        // Returns null for a unit with no registered resource name, for example a cleaning-finish
        // unit whose config flag was off when init ran.
        return getAdUnitId(mAdmobAdUintId.get(adUnit));
    }

    public boolean hasAd(int adUnit) {
        if (!isAdUnitValid(adUnit)) {
            return false;
        }
        CWAd ad = mAdMap.get(adUnit);
        if (null == ad) {
            return false;
        }
        // Uses the same readiness test as showInterstitialAd, but without showing anything.
        return ad.getAdmobAd() != null && ad.getAdmobAd() instanceof InterstitialAd
                && ((InterstitialAd) ad.getAdmobAd()).isLoaded();
    }

    public boolean showNativeAdForResult(int adUnit, @NonNull Activity context, int requestCode) {
        // The activity starts only if remote config enables native splash ads, the network is up
        // and an ad is already cached. The unit index goes in EXTRA_KEY_NATIVE_AD_ID so the
        // activity can pick up the matching cached ad.
        if (CWFirebaseRemoteConfigManager.getInstance(CWApp.getContext()).getCleanWindowSplashUseNativeAd()) {
            if (!checkShowAdCondition()) {
                return false;
            }
            if (hasCachedNativeAd(adUnit)) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(context, CWAdmobInterstitialActivity.class);
                bundle.putInt("EXTRA_KEY_NATIVE_AD_ID", adUnit);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtras(bundle);
                context.startActivityForResult(intent, requestCode);
                return true;
            }
        }
        return false;
    }

    public void loadSingleRefAdmobNativeAd(@NonNull Context context, int adUnit, @Nullable CWSimpleAdListener listener) {
        // Uses an AdChoices placement of 3 when none is given.
        loadSingleRefAdmobNativeAd(context, adUnit, listener, 3);
    }

    /**
     * Loads one native ad per unit into mNativeAdMap. It returns silently when all flags are off,
     * when offline or when the unit is invalid. If an ad is already cached, the listener gets
     * onAdLoaded at once. If a request is already outstanding, nothing is reported. Otherwise the
     * entry is marked AD_LOADING before the request, so later calls stop at isAdLoading.
     */
    public void loadSingleRefAdmobNativeAd(@NonNull Context context, int adUnit, @Nullable CWSimpleAdListener listener, int adChoicesPlacement) {
        if (!CWConfig.getShowInsufficientMemAd()
                && !CWConfig.getShowUninstallAppAd()
                && !CWConfig.getShowBoostCompleteAd()) {
            return;
        }
        if (!checkShowAdCondition()) {
            return;
        }
        if (!isAdUnitValid(adUnit)) {
            return;
        }
        if (hasCachedNativeAd(adUnit)) {
            if (listener != null) {
                listener.onAdLoaded();
            }
            return;
        }
        if (isAdLoading(adUnit)) {
            return;
        }
        // Init ad.
        AdLoader loader = new AdLoader();
        loader.mStatus = Status.AD_LOADING;
        loader.mAdObj = null;
        synchronized (NATIVE_AD_MAP_LOCK) {
            // Removing the key first makes append act as a plain replacement of any existing
            // entry.
            mNativeAdMap.remove(adUnit);
            mNativeAdMap.append(adUnit, loader);
        }
        // Load ad.
        String admobNativeId = null;
        AdEventListener adLoaderCallback = null;
        // Five units read their ids straight from CWConfig, and only Boost_Complete also gets an
        // external event callback. Every other unit falls back to the resource table, which may
        // yield null.
        if (adUnit == AdUnit.Insufficient_Memory_Finish_Cleaning.ordinal()) {
            admobNativeId = CWConfig.getInsufficientMemFinishAdId();
        } else if (adUnit == AdUnit.Uninstall_app_Finish_Cleaning.ordinal()) {
            admobNativeId = CWConfig.getUninstallAppFinishAdId();
        } else if (adUnit == AdUnit.Insufficient_Memory_Native_Ad.ordinal()) {
            admobNativeId = CWConfig.getInsufficientMemNativeAdId();
        } else if (adUnit == AdUnit.Uninstall_app_Native_ad.ordinal()) {
            admobNativeId = CWConfig.getUninstallAppNativeAdId();
        } else if (adUnit == AdUnit.Boost_Complete.ordinal()) {
            admobNativeId = CWConfig.getAdmobBoostCompleteAdId();
            adLoaderCallback = CWConfig.getBoostCompleteAdCallback();
        } else {
            admobNativeId = getInstance().getAdMobAdUnitId(adUnit);
        }
        final AdEventListener fAdLoaderCallback = adLoaderCallback;
        // The app-install and content success listeners behave the same way. Each stores the ad
        // into the unit's entry and then reports onAdLoaded.
        CWAdmobNativeAdLoader.loadAdmobNativeAd(context, admobNativeId, new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                synchronized (NATIVE_AD_MAP_LOCK) {
                    AdLoader loader = mNativeAdMap.get(adUnit);
                    if (loader != null) {
                        loader.mStatus = Status.AD_LOADED;
                        loader.mAdObj = nativeAppInstallAd;
                    } else {
                        loader = new AdLoader();
                        loader.mStatus = Status.AD_LOADED;
                        loader.mAdObj = nativeAppInstallAd;
                        mNativeAdMap.remove(adUnit);
                        mNativeAdMap.append(adUnit, loader);
                    }
                }
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        }, new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                synchronized (NATIVE_AD_MAP_LOCK) {
                    AdLoader loader = mNativeAdMap.get(adUnit);
                    if (loader != null) {
                        loader.mStatus = Status.AD_LOADED;
                        loader.mAdObj = nativeContentAd;
                    } else {
                        loader = new AdLoader();
                        loader.mStatus = Status.AD_LOADED;
                        loader.mAdObj = nativeContentAd;
                        mNativeAdMap.remove(adUnit);
                        mNativeAdMap.append(adUnit, loader);
                    }
                }
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        }, new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (null != listener) {
                    listener.onAdClosed();
                }
                if (fAdLoaderCallback != null) {
                    fAdLoaderCallback.onAdClosed();
                }
            }

            @Override
            public void onAdClicked() {
                if (fAdLoaderCallback != null) {
                    fAdLoaderCallback.onAdClicked();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (null != listener) {
                    listener.onAdLoadFailed();
                }
                // Dropping the loading entry lets the next call start a fresh request; otherwise
                // isAdLoading would keep blocking it.
                synchronized (NATIVE_AD_MAP_LOCK) {
                    mNativeAdMap.remove(adUnit);
                }
                if (fAdLoaderCallback != null) {
                    fAdLoaderCallback.onAdFailedToLoad(Integer.toString(errorCode));
                }
            }

            @Override
            public void onAdImpression() {
                if (fAdLoaderCallback != null) {
                    fAdLoaderCallback.onAdImpression();
                }
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                // Leaving the app discards the cached ad, so the same ad object is not handed out
                // again.
                synchronized (NATIVE_AD_MAP_LOCK) {
                    mNativeAdMap.remove(adUnit);
                }
                if (fAdLoaderCallback != null) {
                    fAdLoaderCallback.onAdLeftApplication();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (fAdLoaderCallback != null) {
                    fAdLoaderCallback.onAdLoaded();
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                if (null != listener) {
                    // An SDK open event reaches the caller's listener as onAdClicked.
                    listener.onAdClicked();
                }
                if (fAdLoaderCallback != null) {
                    fAdLoaderCallback.onAdOpened();
                }
            }
        }, adChoicesPlacement);
    }

    private void notifyADState(CWAd ad) {
    }

    /**
     * Each call builds a new InterstitialAd for the record and does nothing when the record or its
     * Admob id is null or empty. times is incremented on every request, including retries.
     * onAdStartLoad(true) fires right after the request is issued.
     */
    public void loadAdmobInterstitialAd(Context context, CWAd ad, CWAdListener adListener) {
        if (null == ad) {
            return;
        }
        if(TextUtils.isEmpty(ad.getAdmobAdUnitId())){
            return;
        }
        ad.setAdType(AdType.Admob.name());
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(ad.getAdmobAdUnitId());
        final long startTime = System.currentTimeMillis();
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // On success the new object replaces any earlier one in the record, the elapsed
                // time since this request is stored, and the retry counter is cleared.
                ad.setState(true);
                ad.setAdType(AdType.Admob.name());
                ad.setDuration(System.currentTimeMillis() - startTime);
                ad.setAdmobAd(interstitialAd);
                ad.setReloadCount(0);
                track("adIns", "load", ad);
                if (null != adListener) {
                    adListener.onAdLoaded();
                }
                notifyADState(ad);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                ad.setState(false);
                ad.setDuration(System.currentTimeMillis() - startTime);
                ad.setAdType(AdType.Admob.name());
                track("adIns", "load", ad);
                notifyADState(ad);
                // Retry the load once; a second failure resets the counter.
                if(ad.getReloadCount() == 0){
                    loadAdmobInterstitialAd(context, ad, adListener);
                    // Set after the retry is issued, which works because the load completes
                    // asynchronously. For example, a first failure sees 0, retries and sets 1; a
                    // second failure sees 1, resets to 0 and stops.
                    ad.setReloadCount(1);
                }else{
                    ad.setReloadCount(0);
                }
                // The listener hears onAdLoadFailed for every failure, including the first one
                // that triggers a retry.
                if (null != adListener) {
                    adListener.onAdLoadFailed();
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                if (null != adListener) {
                    // An SDK open event is forwarded as onAdClicked and tracked as a click.
                    adListener.onAdClicked();
                }
                ad.setState(true);
                ad.setAdType(AdType.Admob.name());
                track("adIns", "click", ad);
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        ad.setTimes(ad.getTimes() + 1);
        if (null != adListener) {
            adListener.onAdStartLoad(true);
        }
    }

    public void updateNativeAdMap(int adUnit, AdLoader loader) {
        // Replaces any entry for the unit while holding the lock, so concurrent readers see either
        // the old entry or the new one.
        synchronized (NATIVE_AD_MAP_LOCK) {
            mNativeAdMap.remove(adUnit);
            mNativeAdMap.append(adUnit, loader);
        }
    }

    public void track(String category, String insActive, CWAd ad) {
    }
}
