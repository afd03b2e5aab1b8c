package com.obtetix.lib.cw.ativities;

import androidx.annotation.Nullable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.android.gms.ads.formats.NativeAd;
import com.obtetix.lib.cw.CWApp;
import com.obtetix.lib.cw.CWConfig;
import com.obtetix.lib.cw.R;
import com.obtetix.lib.cw.ads.CWAdController;
import com.obtetix.lib.cw.ads.NativeAdParallelLoader;
import com.obtetix.lib.cw.constant.CWAdConstants;
import com.obtetix.lib.cw.listeners.CWSimpleAdListener;
import com.obtetix.lib.cw.manager.CWAdManager;
import com.obtetix.lib.cw.manager.CWBatteryOptimizeManager;
import com.obtetix.lib.cw.manager.CWFirebaseRemoteConfigManager;
import com.obtetix.lib.cw.manager.CWGuideWindowManager;
import com.obtetix.lib.cw.tracker.CWTracker;
import com.obtetix.lib.cw.ui.CWGuideWindow;
import com.obtetix.lib.cw.utils.CWResUtils;
import com.obtetix.lib.cw.utils.CWSharedPreferencesUtils;
import com.obtetix.lib.memory.AllocateMem;

import java.util.List;

/**
 * Shows a rotating sweeper image while an ad loads, then shows the ad and finishes. If no ad has
 * shown after 8 seconds, it finishes on a timeout. The mIs* flags record why no ad was shown, and
 * onDestroy reports that reason.
 */
public class CWBatteryOptimizeActivity extends CWBaseActivity {
    public static final String PREF_BATTRERT_ACTIVITY_SHOW = "pref_battery_activtity_show";
    public static final String EXTRA_SOURCE = "extra_source_from";
    public static final String EXTRA_SOURCE_TYPE = "extra_source_type";

    public static final int REQUEST_CODE_LAUNCH_NATIVE_AD = 101;

    /**
     * Each flag is one reason no ad was shown. The setters below clear all of them before setting
     * one, so at most one is true at a time.
     */
    public boolean mIsDelayTimerUp = false;
    public boolean mIsBackPressed = false;
    public boolean mIsHomePressed = false;
    public boolean mIsLoadAdFailed = false;
    public boolean mIsAdIdNotSet = false;
    public boolean mIsShowAdFailed = false;
    public boolean mIsActivityFinishing = false;
    public String mSource;
    /**
     * The default type 5, together with 6, counts as a battery type (see isBatteryAdType).
     * CWGuideWindow recognises the insufficient-memory and uninstall-app types.
     */
    public int mType = CWGuideWindow.TYPE_BATTER_FULL;

    public NativeAdParallelLoader mNativeAdParallelLoader;
    public NativeAdParallelLoader mfinishNativeAdParallelLoader;

    /**
     * A home press arrives as ACTION_CLOSE_SYSTEM_DIALOGS. It only records the reason and does not
     * finish the activity.
     */
    public BroadcastReceiver mSystemKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                setAdNotShowReasonHomeKeyPressed();
            }
        }
    };
    /**
     * This runs 8000 ms after onCreate unless an ad-loaded callback removes it first.
     */
    public Runnable delayFinishRunnable = new Runnable() {
        @Override
        public void run() {
            setAdNotShowReasonDelayTimerUp();
            finish();
        }
    };

    /**
     * With every flag false, onDestroy logs no close event. The ad-shown paths rely on this.
     */
    private void clearAdNotShowReason() {
        mIsDelayTimerUp = false;
        mIsBackPressed = false;
        mIsHomePressed = false;
        mIsLoadAdFailed = false;
        mIsAdIdNotSet = false;
        mIsShowAdFailed = false;
        mIsActivityFinishing = false;
    }

    /**
     * Only types 5 and 6 count, and this check gates the back key.
     */
    private boolean isBatteryAdType() {
        return (mType >= CWGuideWindow.TYPE_BATTER_FULL && mType <= CWGuideWindow.TYPE_POWER_DISCONNECTED);
    }

    /**
     * Each setter clears before it sets, so only the latest reason survives. For example, a back
     * press after a timer-up leaves only mIsBackPressed true.
     */
    private void setAdNotShowReasonBackKeyPressed() {
        clearAdNotShowReason();
        mIsBackPressed = true;
    }

    private void setAdNotShowReasonHomeKeyPressed() {
        clearAdNotShowReason();
        mIsHomePressed = true;
    }

    private void setAdNotShowReasonDelayTimerUp() {
        clearAdNotShowReason();
        mIsDelayTimerUp = true;
    }

    private void setAdNotShowReasonLoadAdFailed() {
        clearAdNotShowReason();
        mIsLoadAdFailed = true;
    }

    private void setAdNotShowReasonAdIdNotSet() {
        clearAdNotShowReason();
        mIsAdIdNotSet = true;
    }

    private void setAdNotShowReasonShowAdFailed() {
        clearAdNotShowReason();
        mIsShowAdFailed = true;
    }

    private void setAdNotShowReasonActivityFinishing() {
        clearAdNotShowReason();
        mIsActivityFinishing = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is paired with the unguarded unregisterReceiver in onDestroy. Removing either call
        // breaks the other.
        registerReceiver(mSystemKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        CWBatteryOptimizeManager.getInstance().notifyOptimizeActivityShow();

        setContentView(R.layout.cw_activity_battery_optimize);
        // The source is prefixed by type for ad tracking. For example, a battery type with source
        // "lock" becomes "battery_window_ins_lock", and one with no source becomes
        // "battery_window_ins". The memory and uninstall prefixes are applied without an empty
        // check.
        mSource = getIntent().getStringExtra(EXTRA_SOURCE);
        mType = getIntent().getIntExtra(EXTRA_SOURCE_TYPE, CWGuideWindow.TYPE_BATTER_FULL);
        if (CWGuideWindow.isInsufficientMemAdType(mType)) {
            mSource = "insufficient_mem_ins_" + mSource;
        } else if (CWGuideWindow.isUninstallAppAdType(mType)) {
            mSource = "uninstall_app_ins_" + mSource;
        } else if (TextUtils.isEmpty(mSource)) {
            mSource = "battery_window_ins";
        } else {
            mSource = "battery_window_ins_" + mSource;
        }

        // This stays true for as long as this screen exists, and onDestroy writes false.
        CWSharedPreferencesUtils.setBoolean(this, PREF_BATTRERT_ACTIVITY_SHOW, true);

        startAnimi();
        postDelay(delayFinishRunnable, 8000L);
        // The activity starts with no reason set, so a destroy without any recorded outcome logs
        // nothing.
        clearAdNotShowReason();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // This cancels the pending timeout so it cannot fire after destruction.
        removeCallbacks(delayFinishRunnable);
        unregisterReceiver(mSystemKeyReceiver);
        CWBatteryOptimizeManager.getInstance().notifyOptimizeActivityHide();

        CWSharedPreferencesUtils.setBoolean(this, PREF_BATTRERT_ACTIVITY_SHOW, false);

        // A close event is logged only when one of these six flags is set. After a successful ad
        // show all flags are clear and nothing is logged.
        if (mIsDelayTimerUp || mIsBackPressed || mIsHomePressed || mIsLoadAdFailed || mIsShowAdFailed || mIsActivityFinishing) {
            boolean isInsufficientMemAdType = CWGuideWindow.isInsufficientMemAdType(mType);
            boolean isUninstallAppAdType = CWGuideWindow.isUninstallAppAdType(mType);
            String tag = "";
            if (mIsDelayTimerUp) {
                tag = "timer_up";
            } else if (mIsBackPressed) {
                tag = "back_pressed";
            } else if (mIsHomePressed) {
                tag = "home_pressed";
            } else if (mIsLoadAdFailed) {
                tag = "load_ad_failed";
            } else if (mIsAdIdNotSet) {
                tag = "ad_id_not_set";
            } else if (mIsShowAdFailed) {
                tag = "show_ad_failed";
            } else if (mIsActivityFinishing) {
                tag = "activity_finishing";
            }
            // The event name follows the type the same way the source prefix does.
            String name = "battery_opt_activity";
            if (isInsufficientMemAdType) {
                name = "insufficient_mem_activity";
            } else if (isUninstallAppAdType) {
                name = "uninstall_app_activity";
            }
            Bundle bundle = new Bundle();
            bundle.putString("pkgName", getPackageName());
            bundle.putString("ad_not_show_reason", tag);
            CWTracker.onEvent(this, name, "close", bundle);
        }

        // This is non-null only on the native path when the id list was non-empty.
        if (mNativeAdParallelLoader != null) {
            mNativeAdParallelLoader.release();
        }
    }

    private void startAnimi() {
        ImageView sweeperView = (ImageView) findViewById(R.id.battery_optimize_bg);
        ImageView foregroundView = (ImageView) findViewById(R.id.battery_optimize_fg);
        ImageView memoryIconView = (ImageView) findViewById(R.id.insufficient_mem);
        // For memory and uninstall types, the memory icon replaces the battery images and is the
        // view that rotates. If the layout lacks it, the background view is used instead.
        if (CWGuideWindow.isInsufficientMemAdType(mType) || CWGuideWindow.isUninstallAppAdType(mType)) {
            if (memoryIconView != null) {
                memoryIconView.setVisibility(View.VISIBLE);
            } else {
                memoryIconView = sweeperView;
            }

            if (sweeperView != null) {
                sweeperView.setVisibility(View.GONE);
            }

            if (foregroundView != null) {
                foregroundView.setVisibility(View.GONE);
            }
            // the memory icon is the one that rotates for these types
            sweeperView = memoryIconView;
        } else {
            if (memoryIconView != null) {
                memoryIconView.setVisibility(View.GONE);
            }
            if (sweeperView != null) {
                sweeperView.setVisibility(View.VISIBLE);
            }
            if (foregroundView != null) {
                foregroundView.setVisibility(View.VISIBLE);
            }
        }
        if (sweeperView != null) {
            Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.cw_rotate_sweeper);
            sweeperView.setAnimation(rotateAnimation);
            sweeperView.startAnimation(rotateAnimation);
        }
    }

    /**
     * Ads are requested here, after onCreate has set mType, the layout and the timeout.
     */
    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // For battery types the id comes from a string resource, and finishAduType stays -1, so no
        // finish ad is preloaded.
        String ad_unit_id;
        int finishAduType = -1;
        List<String> finishAdList = null;
        boolean isInsufficientMemAdType = CWGuideWindow.isInsufficientMemAdType(mType);
        boolean isUninstallAppAdType = CWGuideWindow.isUninstallAppAdType(mType);
        if (isInsufficientMemAdType) {
            ad_unit_id = CWConfig.getInsufficientMemAdId();
            finishAduType = CWAdConstants.AdUnit.Insufficient_Memory_Finish_Cleaning.ordinal();
            finishAdList = CWConfig.getInsufficientMemFinishAdIdList();
        } else if (isUninstallAppAdType) {
            ad_unit_id = CWConfig.getUninstallAppAdId();
            finishAduType = CWAdConstants.AdUnit.Uninstall_app_Finish_Cleaning.ordinal();
            finishAdList = CWConfig.getUninstallAppFinishAdIdList();
        } else {
            ad_unit_id = CWResUtils.getString(this, "admob_ins_unit_id_battery_window");
        }

        // When the native-ad remote flag is off, an empty interstitial id closes the screen
        // immediately with reason ad_id_not_set.
        if (!CWFirebaseRemoteConfigManager.getInstance(CWApp.getContext()).getCleanWindowSplashUseNativeAd() && TextUtils.isEmpty(ad_unit_id)) {
            setAdNotShowReasonAdIdNotSet();
            finish();
            return;
        }

        // This preloads the finish-cleaning unit. An empty id list falls back to a single AdMob
        // request, and otherwise the parallel loader uses the list. A click tears down the guide
        // window, and a close posts pressurizedMem to the worker thread.
        if (finishAduType >= 0) {
            if (finishAdList == null || finishAdList.size() == 0) {
                CWAdManager.getInstance().loadSingleRefAdmobNativeAd(this, finishAduType, new CWSimpleAdListener() {
                    @Override
                    public void onAdClicked() {
                        CWGuideWindowManager.getInstance().destoryView(CWApp.getContext());
                    }

                    @Override
                    public void onAdClosed() {
                        CWApp.getWorkerHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                AllocateMem.getInstance().pressurizedMem(CWApp.getContext());
                            }
                        });
                    }

                    @Override
                    public void onAdLoadFailed() {

                    }

                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdStartLoad(boolean z) {

                    }
                }, 1);
            } else {
                mfinishNativeAdParallelLoader = new NativeAdParallelLoader(finishAduType, finishAdList);
                mfinishNativeAdParallelLoader.setLauncherAdLoaderCallback(new NativeAdParallelLoader.LauncherAdLoaderCallback() {
                    @Override
                    public void onFail(int errorCode) {

                    }

                    @Override
                    public void onSuccess(NativeAd nativeAd, String pid) {

                    }

                    @Override
                    public void onAdClicked() {
                        CWGuideWindowManager.getInstance().destoryView(CWApp.getContext());
                    }

                    @Override
                    public void onAdClosed() {
                        CWApp.getWorkerHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                AllocateMem.getInstance().pressurizedMem(CWApp.getContext());
                            }
                        });
                    }

                    @Override
                    public void onAdImpression() {

                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdOpened() {

                    }
                });
                mfinishNativeAdParallelLoader.loadAd(1);
            }
        }
        // On the native path, every type other than insufficient-memory uses the uninstall-app
        // native unit.
        if (CWFirebaseRemoteConfigManager.getInstance(CWApp.getContext()).getCleanWindowSplashUseNativeAd()) {
            int nativeAdAduType = -1;
            List<String> nativeAdList = null;
            if (isInsufficientMemAdType) {
                nativeAdAduType = CWAdConstants.AdUnit.Insufficient_Memory_Native_Ad.ordinal();
                nativeAdList = CWConfig.getInsufficientMemNativeAdIdList();
            } else {
                nativeAdAduType = CWAdConstants.AdUnit.Uninstall_app_Native_ad.ordinal();
                nativeAdList = CWConfig.getUninstallAppNativeAdIdList();
            }

            final int aduType = nativeAdAduType;
            // On load, the timeout is cancelled before the ad activity starts for result, so the
            // timer cannot finish this screen underneath it. Clearing the reasons suppresses the
            // close event.
            if (nativeAdList == null || nativeAdList.size() == 0) {
                CWAdManager.getInstance().loadSingleRefAdmobNativeAd(this, aduType, new CWSimpleAdListener() {
                    @Override
                    public void onAdLoaded() {
                        removeCallbacks(delayFinishRunnable);
                        CWAdManager.getInstance().showNativeAdForResult(aduType, CWBatteryOptimizeActivity.this, REQUEST_CODE_LAUNCH_NATIVE_AD);
                        clearAdNotShowReason();
                        CWBatteryOptimizeManager.getInstance().notifyOptimizeAdShow();
                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onAdLoadFailed() {

                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdStartLoad(boolean z) {

                    }
                });
            } else {
                mNativeAdParallelLoader = new NativeAdParallelLoader(aduType, nativeAdList);
                mNativeAdParallelLoader.setLauncherAdLoaderCallback(new NativeAdParallelLoader.LauncherAdLoaderCallback() {
                    @Override
                    public void onFail(int errorCode) {

                    }

                    @Override
                    public void onSuccess(NativeAd nativeAd, String pid) {
                        removeCallbacks(delayFinishRunnable);
                        CWAdManager.getInstance().showNativeAdForResult(aduType, CWBatteryOptimizeActivity.this, REQUEST_CODE_LAUNCH_NATIVE_AD);
                        clearAdNotShowReason();
                        CWBatteryOptimizeManager.getInstance().notifyOptimizeAdShow();
                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onAdImpression() {

                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdOpened() {

                    }
                });

                mNativeAdParallelLoader.loadAd(3);
            }
        } else {
            // On the interstitial path, this screen finishes right after the show attempt.
            // AdClosed may therefore arrive after destruction, and so it uses the application
            // context.
            CWAdController.getInstance().loadAdmobInterstitialAd(this, mSource, ad_unit_id, false, new CWAdController.AdLoadCallBack() {

                @Override
                public void AdStart() {

                }

                @Override
                public void AdLoaded(Object object) {
                    // If the activity is already finishing, the ad is not shown and only the
                    // reason is recorded.
                    if (!isFinishing()) {
                        boolean showSuccess = CWAdController.getInstance().showAdmobInterstitialAd(ad_unit_id);
                        if (showSuccess) {
                            clearAdNotShowReason();
                            CWBatteryOptimizeManager.getInstance().notifyOptimizeAdShow();
                        } else {
                            setAdNotShowReasonShowAdFailed();
                        }
                        finish();
                    } else {
                        setAdNotShowReasonActivityFinishing();
                    }
                }

                @Override
                public void AdFailed(String msg) {
                    setAdNotShowReasonLoadAdFailed();
                    finish();
                }

                @Override
                public void AdClosed() {
                    CWBatteryOptimizeManager.getInstance().notifyOptimizeAdHide();
                    if (isInsufficientMemAdType) {
                        CWGuideWindowManager.getInstance().createLogWindow(CWApp.getContext(), CWGuideWindow.TYPE_INSUFFICIENT_MEMORY_CAPACITY_FINISH_CLEANING);
                    } else if (isUninstallAppAdType) {
                        CWGuideWindowManager.getInstance().createLogWindow(CWApp.getContext(), CWGuideWindow.TYPE_UNINSTALL_APP_FINISH_CLEANING);
                    } else {
                        CWApp.getWorkerHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                AllocateMem.getInstance().pressurizedMem(CWApp.getContext());
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * This handles the return from the native ad activity. It finishes this screen, then either
     * opens log window 8 or 10 for memory and uninstall types, or posts memory pressure to the
     * worker thread for battery types.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LAUNCH_NATIVE_AD) {
            CWBatteryOptimizeManager.getInstance().notifyOptimizeAdHide();
            finish();
            boolean isInsufficientMemAdType = CWGuideWindow.isInsufficientMemAdType(mType);
            boolean isUninstallAppAdType = CWGuideWindow.isUninstallAppAdType(mType);
            if (isInsufficientMemAdType) {
                CWGuideWindowManager.getInstance().createLogWindow(CWApp.getContext(), CWGuideWindow.TYPE_INSUFFICIENT_MEMORY_CAPACITY_FINISH_CLEANING);
            } else if (isUninstallAppAdType) {
                CWGuideWindowManager.getInstance().createLogWindow(CWApp.getContext(), CWGuideWindow.TYPE_UNINSTALL_APP_FINISH_CLEANING);
            } else {
                CWApp.getWorkerHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        AllocateMem.getInstance().pressurizedMem(CWApp.getContext());
                    }
                });
            }
        }
    }

    /**
     * For non-battery types, back does nothing. The reason is recorded after super, and onDestroy
     * reads it later.
     */
    @Override
    public void onBackPressed() {
        if (isBatteryAdType()) {
            super.onBackPressed();
            setAdNotShowReasonBackKeyPressed();
        }
    }
}
