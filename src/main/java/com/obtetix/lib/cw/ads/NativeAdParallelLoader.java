/*
 * Loads up to three native ads at once, one per ad unit ID taken from the first three list
 * entries, and reports one of them to a single callback by price priority. Each tier is a
 * LoadAdTask holding its ID and a loading status. The anonymous listeners record their own tier's
 * result, keep the ad in mHighAd, mMediumAd or mLowAd, and read the other tiers' statuses to
 * decide whether to report now or leave it to a later event. A reported ad is put in the
 * CWAdManager native-ad map under this loader's ordinal before onSuccess runs. Callers set the
 * callback, call loadAd, and call release to silence every further callback.
 */
package com.obtetix.lib.cw.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.obtetix.lib.cw.CWApp;
import com.obtetix.lib.cw.manager.CWAdManager;
import com.obtetix.lib.cw.utils.CWAdmobNativeAdLoader;

import java.util.List;

public class NativeAdParallelLoader {
    /**
     * Status values shared by all tasks: each task starts at STATUS_LOADING (0), and listeners
     * move it to STATUS_LOADED (1) or STATUS_FAILED (2).
     */
    public static final int STATUS_LOADING = 0;
    public static final int STATUS_LOADED = 1;
    public static final int STATUS_FAILED = 2;

    /**
     * Key under which a reported ad is stored in the CWAdManager native-ad map.
     */
    public int mNativeAdOrdinal;

    /**
     * Entries 0, 1 and 2 become the high, medium and low tier IDs; later entries are never read,
     * and a missing entry leaves that tier with an empty ID.
     */
    public List<String> mAdIdList;

    /**
     * Created lazily by its getter and set to null by release, after which every listener branch
     * guarded on it is skipped.
     */
    @Nullable
    public LoadAdTask mHighPriceAdTask = null;

    @Nullable
    public LoadAdTask mMediumPriceAdTask = null;

    @Nullable
    public LoadAdTask mLowPriceAdTask = null;

    /**
     * Each holds the last ad its tier's load listener delivered, so a lower tier that loads early
     * can still be reported when a higher tier's failure arrives later.
     */
    @Nullable
    public NativeAd mHighAd = null;

    @Nullable
    public NativeAd mMediumAd = null;

    @Nullable
    public NativeAd mLowAd = null;


    public NativeAdParallelLoader(int nativeAdOrdinal, List<String> adIdList) {
        this.mNativeAdOrdinal = nativeAdOrdinal;
        this.mAdIdList = adIdList;
    }




    /**
     * Builds the high tier from list entry 0 on first use and returns the same task afterwards, so
     * a second loadAd reuses it; with a null or empty list the task gets an empty ID.
     */
    @NonNull
    private LoadAdTask getHighPriceAdTask() {
        if (null == mHighPriceAdTask) {
            String adId = "";
            if (mAdIdList != null && mAdIdList.size() > 0) {
                adId = mAdIdList.get(0);
            }
            mHighPriceAdTask = new LoadHighPricedAdTask(adId, this);
        }
        return mHighPriceAdTask;
    }

    @NonNull
    private LoadAdTask getMediumPriceAdTask() {
        if (null == mMediumPriceAdTask) {

            String adId = "";
            if (mAdIdList != null && mAdIdList.size() > 1) {
                adId = mAdIdList.get(1);
            }
            mMediumPriceAdTask = new LoadMediumPricedAdTask(adId, this);
        }
        return mMediumPriceAdTask;
    }

    @NonNull
    private LoadAdTask getLowPriceAdTask() {
        if (null == mLowPriceAdTask) {
            String adId = "";
            if (mAdIdList != null && mAdIdList.size() > 2) {
                adId = mAdIdList.get(2);
            }
            mLowPriceAdTask = new LoadLowPricedAdTask(adId, this);
        }
        return mLowPriceAdTask;
    }

    /**
     * Receives all results and ad events; every report checks it for null at that moment, so
     * clearing it through release silences the loader.
     */
    public LauncherAdLoaderCallback mCallback;

    /**
     * AdLoader is an inner class of the CWAdManager singleton, hence the qualified new; the entry
     * is marked loaded and filed under mNativeAdOrdinal. Each caller runs this just before
     * onSuccess, so the manager already holds the ad when the callback fires.
     */
    private void updateNativeAdMap(NativeAd nativeAd) {
        CWAdManager.AdLoader adLoader = CWAdManager.getInstance().new AdLoader();
        adLoader.mStatus = CWAdManager.Status.AD_LOADED;
        adLoader.mAdObj = nativeAd;
        CWAdManager.getInstance().updateNativeAdMap(mNativeAdOrdinal, adLoader);
    }

    /**
     * Starts all three tiers at once rather than one after another. Which ad gets reported depends
     * on the order their results arrive; the listeners below settle it by price priority.
     * adChoicesPlacement goes unchanged to each tier.
     */
    public void loadAd(final int adChoicesPlacement) {

        // After release has cleared the tasks, these getters build new ones, so the loader can be
        // started again.
        mHighPriceAdTask = getHighPriceAdTask();
        mMediumPriceAdTask = getMediumPriceAdTask();
        mLowPriceAdTask = getLowPriceAdTask();
        // All three statuses are reset before any load starts, so a listener reading another
        // tier's status never sees a result left from an earlier round.
        mHighPriceAdTask.setLoadingStatus(STATUS_LOADING);
        mMediumPriceAdTask.setLoadingStatus(STATUS_LOADING);
        mLowPriceAdTask.setLoadingStatus(STATUS_LOADING);


        // Each tier gets its own listener set, which is how an incoming result is tied back to its
        // tier.
        mHighPriceAdTask.startLoading(mHighInstallAdCallback, mHighContentAdCallback, mHighAdListener, adChoicesPlacement);
        mMediumPriceAdTask.startLoading(mMediumInstallAdCallback, mMediumContentAdCallback, mMediumAdListener, adChoicesPlacement);
        mLowPriceAdTask.startLoading(mLowInstallAdCallback, mLowContentAdCallback, mLowAdListener, adChoicesPlacement);
    }

    /**
     * Clears the callback and the tasks but keeps mHighAd, mMediumAd and mLowAd; events that
     * arrive afterwards change no status and report nothing.
     */
    public void release() {
        mCallback = null;
        mHighPriceAdTask = null;
        mMediumPriceAdTask = null;
        mLowPriceAdTask = null;
    }

    /**
     * A result that arrives while no callback is set is not reported again once one is set.
     */
    public void setLauncherAdLoaderCallback(LauncherAdLoaderCallback callback) {
        mCallback = callback;
    }


    // A high-priced ad is reported as soon as it loads; lower-priced ones only once all higher-priced tasks failed.
    public NativeAppInstallAd.OnAppInstallAdLoadedListener mHighInstallAdCallback = new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
        @Override
        public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
            // The ad and status are recorded even with no callback set; only the map update and
            // onSuccess depend on mCallback.
            mHighAd = appInstallAd;
            if (mHighPriceAdTask != null) {
                mHighPriceAdTask.setLoadingStatus(STATUS_LOADED);
            }
            String adId = mHighPriceAdTask != null ? mHighPriceAdTask.getAdId() : "";

            if (mCallback != null) {
                updateNativeAdMap(mHighAd);
                mCallback.onSuccess(mHighAd, adId);
            }
        }
    };

    /**
     * Content-ad counterpart of the high install listener, with identical handling.
     */
    public NativeContentAd.OnContentAdLoadedListener mHighContentAdCallback = new NativeContentAd.OnContentAdLoadedListener() {
        @Override
        public void onContentAdLoaded(NativeContentAd contentAd) {
            mHighAd = contentAd;
            if (mHighPriceAdTask != null) {
                mHighPriceAdTask.setLoadingStatus(STATUS_LOADED);
            }
            String adId = mHighPriceAdTask != null ? mHighPriceAdTask.getAdId() : "";

            if (mCallback != null) {
                updateNativeAdMap(mHighAd);
                mCallback.onSuccess(mHighAd, adId);
            }
        }
    };

    /**
     * Forwards interaction events unchanged; its failure handler decides which lower tier, if any,
     * is reported instead.
     */
    public AdListener mHighAdListener = new AdListener() {
        @Override
        public void onAdClicked() {
            super.onAdClicked();
            if (mCallback != null) {

                mCallback.onAdClicked();
            }
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            if (mCallback != null) {
                mCallback.onAdClosed();
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            if (mHighPriceAdTask != null) {
                mHighPriceAdTask.setLoadingStatus(STATUS_FAILED);
            }
            if (mMediumPriceAdTask != null) {
                if (mMediumPriceAdTask.getLoadingStatus() == STATUS_LOADED) {
                    String adId = mMediumPriceAdTask != null ? mMediumPriceAdTask.getAdId() : "";
                    if (mCallback != null) {
                        updateNativeAdMap(mMediumAd);
                        mCallback.onSuccess(mMediumAd, adId);
                    }
                } else if (mMediumPriceAdTask.getLoadingStatus() == STATUS_FAILED) {
                    if (mLowPriceAdTask.getLoadingStatus() == STATUS_LOADED) {
                        String adId = mLowPriceAdTask != null ? mLowPriceAdTask.getAdId() : "";
                        if (mCallback != null) {
                            updateNativeAdMap(mLowAd);
                            mCallback.onSuccess(mLowAd, adId);
                        }
                    } else if (mLowPriceAdTask.getLoadingStatus() == STATUS_FAILED) {
                        if (mCallback != null) {
                            mCallback.onFail(errorCode);
                        }
                    }
                } else if (mMediumPriceAdTask.getLoadingStatus() == STATUS_LOADING) {
                }
            }
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            if (mCallback != null) {
                mCallback.onAdImpression();
            }
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            if (mCallback != null) {
                mCallback.onAdLeftApplication();
            }
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            if (mCallback != null) {
                mCallback.onAdOpened();
            }
        }
    };


    /**
     * Reports only if high has already failed. If high loaded, this ad is not used; if high is
     * still loading, the ad waits in mMediumAd for high's failure handler.
     */
    public NativeAppInstallAd.OnAppInstallAdLoadedListener mMediumInstallAdCallback = new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
        @Override
        public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
            mMediumAd = appInstallAd;
            if (mMediumPriceAdTask != null) {
                mMediumPriceAdTask.setLoadingStatus(STATUS_LOADED);
            }
            if (mHighPriceAdTask != null) {
                if (mHighPriceAdTask.getLoadingStatus() == STATUS_LOADED) {

                } else if (mHighPriceAdTask.getLoadingStatus() == STATUS_FAILED) {
                    String adId = mMediumPriceAdTask != null ? mMediumPriceAdTask.getAdId() : "";
                    if (mCallback != null) {
                        updateNativeAdMap(mMediumAd);
                        mCallback.onSuccess(mMediumAd, adId);
                    }
                } else if (mHighPriceAdTask.getLoadingStatus() == STATUS_LOADING) {
                }
            }
        }
    };

    /**
     * Content-ad counterpart of the medium install listener, with identical handling.
     */
    public NativeContentAd.OnContentAdLoadedListener mMediumContentAdCallback = new NativeContentAd.OnContentAdLoadedListener() {
        @Override
        public void onContentAdLoaded(NativeContentAd contentAd) {
            mMediumAd = contentAd;
            if (mMediumPriceAdTask != null) {
                mMediumPriceAdTask.setLoadingStatus(STATUS_LOADED);
            }
            if (mHighPriceAdTask != null) {
                if (mHighPriceAdTask.getLoadingStatus() == STATUS_LOADED) {

                } else if (mHighPriceAdTask.getLoadingStatus() == STATUS_FAILED) {
                    String adId = mMediumPriceAdTask != null ? mMediumPriceAdTask.getAdId() : "";
                    if (mCallback != null) {
                        updateNativeAdMap(mMediumAd);
                        mCallback.onSuccess(mMediumAd, adId);
                    }
                } else if (mHighPriceAdTask.getLoadingStatus() == STATUS_LOADING) {

                }
            }
        }
    };

    /**
     * Forwards interaction events unchanged; only the failure handler takes part in choosing the
     * reported ad.
     */
    public AdListener mMediumAdListener = new AdListener() {
        @Override
        public void onAdClicked() {
            super.onAdClicked();
            if (mCallback != null) {
                mCallback.onAdClicked();
            }
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            if (mCallback != null) {
                mCallback.onAdClosed();
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            if (mMediumPriceAdTask != null) {
                mMediumPriceAdTask.setLoadingStatus(STATUS_FAILED);
            }

            if (mHighPriceAdTask != null) {
                if (mHighPriceAdTask.getLoadingStatus() == STATUS_LOADED) {

                } else if (mHighPriceAdTask.getLoadingStatus() == STATUS_FAILED) {
                    if (mLowPriceAdTask.getLoadingStatus() == STATUS_LOADED) {
                        String adId = mLowPriceAdTask != null ? mLowPriceAdTask.getAdId() : "";
                        if (mCallback != null) {
                            updateNativeAdMap(mLowAd);
                            mCallback.onSuccess(mLowAd, adId);
                        }
                    } else if (mLowPriceAdTask.getLoadingStatus() == STATUS_FAILED) {
                        if (mCallback != null) {
                            mCallback.onFail(errorCode);
                        }
                    } else if (mLowPriceAdTask.getLoadingStatus() == STATUS_LOADING) {

                    }
                } else if (mHighPriceAdTask.getLoadingStatus() == STATUS_LOADING) {

                }
            }

        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            if (mCallback != null) {
                mCallback.onAdImpression();
            }
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            if (mCallback != null) {
                mCallback.onAdLeftApplication();
            }
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            if (mCallback != null) {
                mCallback.onAdOpened();
            }
        }
    };

    /**
     * Reports only when both higher tiers have failed. In any other case the ad stays in mLowAd,
     * where a later failure handler may pick it up, or goes unused if a higher tier loads.
     */
    public NativeAppInstallAd.OnAppInstallAdLoadedListener mLowInstallAdCallback = new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
        @Override
        public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
            mLowAd = appInstallAd;
            if (mLowPriceAdTask != null) {
                mLowPriceAdTask.setLoadingStatus(STATUS_LOADED);
            }

            if (mHighPriceAdTask != null) {
                if (mHighPriceAdTask.getLoadingStatus() == STATUS_LOADED) {

                } else if (mHighPriceAdTask.getLoadingStatus() == STATUS_FAILED) {
                    if (mMediumPriceAdTask.getLoadingStatus() == STATUS_LOADED) {

                    } else if (mMediumPriceAdTask.getLoadingStatus() == STATUS_FAILED) {
                        String adId = mLowPriceAdTask != null ? mLowPriceAdTask.getAdId() : "";
                        if (mCallback != null) {
                            updateNativeAdMap(mLowAd);
                            mCallback.onSuccess(mLowAd, adId);
                        }
                    } else if (mMediumPriceAdTask.getLoadingStatus() == STATUS_LOADING) {

                    }
                } else if (mHighPriceAdTask.getLoadingStatus() == STATUS_LOADING) {

                }
            }

        }
    };

    /**
     * Content-ad counterpart of the low install listener, with identical handling.
     */
    public NativeContentAd.OnContentAdLoadedListener mLowContentAdCallback = new NativeContentAd.OnContentAdLoadedListener() {
        @Override
        public void onContentAdLoaded(NativeContentAd contentAd) {
            mLowAd = contentAd;
            if (mLowPriceAdTask != null) {
                mLowPriceAdTask.setLoadingStatus(STATUS_LOADED);
            }

            if (mHighPriceAdTask != null) {
                if (mHighPriceAdTask.getLoadingStatus() == STATUS_LOADED) {

                } else if (mHighPriceAdTask.getLoadingStatus() == STATUS_FAILED) {
                    if (mMediumPriceAdTask.getLoadingStatus() == STATUS_LOADED) {

                    } else if (mMediumPriceAdTask.getLoadingStatus() == STATUS_FAILED) {
                        String adId = mLowPriceAdTask != null ? mLowPriceAdTask.getAdId() : "";
                        if (mCallback != null) {
                            updateNativeAdMap(mLowAd);
                            mCallback.onSuccess(mLowAd, adId);
                        }
                    } else if (mMediumPriceAdTask.getLoadingStatus() == STATUS_LOADING) {

                    }
                } else if (mHighPriceAdTask.getLoadingStatus() == STATUS_LOADING) {

                }
            }

        }
    };

    /**
     * Forwards interaction events unchanged; the failure handler can only end the round with
     * onFail.
     */
    public AdListener mLowAdListener = new AdListener() {
        @Override
        public void onAdClicked() {
            super.onAdClicked();
            if (mCallback != null) {
                mCallback.onAdClicked();
            }
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            if (mCallback != null) {
                mCallback.onAdClosed();
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            if (mLowPriceAdTask != null) {
                mLowPriceAdTask.setLoadingStatus(STATUS_FAILED);
            }

            if (mHighPriceAdTask != null) {
                if (mHighPriceAdTask.getLoadingStatus() == STATUS_LOADED) {

                } else if (mHighPriceAdTask.getLoadingStatus() == STATUS_FAILED) {
                    if (mMediumPriceAdTask.getLoadingStatus() == STATUS_LOADED) {

                    } else if (mMediumPriceAdTask.getLoadingStatus() == STATUS_FAILED) {
                        if (mCallback != null) {
                            mCallback.onFail(errorCode);
                        }
                    } else if (mMediumPriceAdTask.getLoadingStatus() == STATUS_LOADING) {

                    }
                } else if (mHighPriceAdTask.getLoadingStatus() == STATUS_LOADING) {

                }
            }

        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            if (mCallback != null) {
                mCallback.onAdImpression();
            }
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            if (mCallback != null) {
                mCallback.onAdLeftApplication();
            }
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            if (mCallback != null) {
                mCallback.onAdOpened();
            }
        }
    };

    /**
     * onSuccess gets the chosen ad and its tier's ID. The other five methods are forwarded from
     * whichever tier's AdListener fires, regardless of which ad was reported.
     */
    public interface LauncherAdLoaderCallback {
        void onSuccess(NativeAd ad, String adId);

        void onFail(int errorCode);

        void onAdClicked();

        void onAdClosed();

        void onAdImpression();

        void onAdLeftApplication();

        void onAdOpened();
    }

    /**
     * Tier subclasses add no behaviour; they only tell the three tasks apart by type.
     */
    public static class LoadHighPricedAdTask extends LoadAdTask {
        public LoadHighPricedAdTask(@NonNull String adId, @NonNull NativeAdParallelLoader nativeAdParallelLoader) {
            super(adId, nativeAdParallelLoader);
        }
    }

    public static class LoadMediumPricedAdTask extends LoadAdTask {
        public LoadMediumPricedAdTask(@NonNull String adId, @NonNull NativeAdParallelLoader nativeAdParallelLoader) {
            super(adId, nativeAdParallelLoader);
        }
    }

    public static class LoadLowPricedAdTask extends LoadAdTask {
        public LoadLowPricedAdTask(@NonNull String adId, @NonNull NativeAdParallelLoader nativeAdParallelLoader) {
            super(adId, nativeAdParallelLoader);
        }
    }

    /**
     * Holds one ad unit ID and a status that only loadAd and the outer loader's listeners write.
     */
    public static abstract class LoadAdTask {
        public String mAdId;
        public int mLoadStatus = STATUS_LOADING;

        public LoadAdTask(@NonNull String adId, @NonNull NativeAdParallelLoader nativeAdParallelLoader) {
            this.mAdId = adId;
        }

        public String getAdId() {
            return mAdId;
        }

        public int getLoadingStatus() {
            return mLoadStatus;
        }

        public void setLoadingStatus(int loadingStatus) {
            this.mLoadStatus = loadingStatus;
        }

        /**
         * Hands the app context, this task's ID, the listeners and adChoicesPlacement to
         * CWAdmobNativeAdLoader. Results return only through the listeners passed in, which are
         * the outer loader's tier listeners.
         */
        public void startLoading(NativeAppInstallAd.OnAppInstallAdLoadedListener installAdListener,
                                 NativeContentAd.OnContentAdLoadedListener contentAdListener,
                                 AdListener adListener, int adChoicesPlacement) {
            CWAdmobNativeAdLoader.loadAdmobNativeAd(CWApp.getContext(), mAdId, installAdListener, contentAdListener, adListener, adChoicesPlacement);
        }
    }
}
