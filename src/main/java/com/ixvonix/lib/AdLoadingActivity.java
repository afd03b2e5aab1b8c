/*
 * Shows a loading screen while an ad is fetched, then hands off to an ad preview activity or falls
 * through to a result page that subclasses render through abstract hooks. onCreate reads the
 * module name and optional multi-price ad ids from the launch Intent. loadAds then takes one of
 * three paths: a module ad through NativeAdProvider, a priority waterfall over adIds, or a single
 * ad with one fallback id. Separately, loadNativeAd fills the bottom placeholder. A 7-second
 * timeout shows the result page unless an ad launch cancels it, and a RESULT_OK return or an
 * interstitial close also shows it.
 */
package com.ixvonix.lib;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.obtetix.lib.mc.activities.MCPreviewAdActivity;
import com.obtetix.lib.mc.activities.MCPreviewAdxAdActivity;
import com.obtetix.lib.mc.activities.MCPreviewModuleAdActivity;
import com.obtetix.lib.mc.provider.MCResultRecommendData;
import com.obtetix.lib.mc.views.MCRecommendView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 加载广告的Activity
 */
public abstract class AdLoadingActivity extends ActivityBase {
    /**
     * Request code for every ad screen started here; onActivityResult shows the result page only
     * for this code paired with RESULT_OK.
     */
    public static final int REQUEST_CODE_AD = 101;
    /**
     * Delay before resultRunnable shows the result page; each ad launch calls cancelTimeout so the
     * page is not shown behind the ad.
     */
    public static final long AD_TIMEOUT_MS = 7000L;

    /**
     * Same value as Activity.RESULT_OK, so the check in onActivityResult matches a standard
     * successful result.
     */
    public static final int RESULT_OK = -1;
    /**
     * Start and end angles of one full turn for createRotateAnimator, which repeats the 0 to 360
     * sweep.
     */
    public static final int ROTATION_START_DEGREES = 0;
    public static final int ROTATION_DEGREES = 360;
    public static final long ANIMATION_DURATION_MS = 900L;

    /**
     * Per-slot states for adStatuses; a new int array starts at 0, so every slot begins as
     * STATUS_PENDING.
     */
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILED = -1;

    /**
     * Read from the "module_ad_module_name" extra in onCreate; when ModuleAdName resolves it, the
     * module path replaces all other primary ad loading.
     */
    public String moduleName;
    /**
     * Selects the recommend variants of the ad layouts and gates bindRecommendView; only
     * updateRecommendState changes it, so it must be called before an ad view is inflated to
     * affect the layout.
     */
    public boolean recommendEnabled = false;
    /**
     * Set by showResultPage and reported by onResume as show_type "result" versus "animation".
     */
    public boolean resultShown = false;
    public Random random;
    public FrameLayout adPlaceholder;
    public MCRecommendView recommendView;
    public ViewGroup resultContainer;
    /**
     * One shared instance so that cancelTimeout's removeCallbacks finds exactly the runnable that
     * startTimeout posted.
     */
    public final Runnable resultRunnable = new Runnable() {
        @Override
        public void run() {
            showResultPage();
        }
    };

    /**
     * Filled by addAnimator and emptied by cancelAnimators, which ends each running entry.
     */
    @NonNull
    public final List<Animator> animators = new ArrayList<>();

    /**
     * Parallel to adIds, one status per id in the same order, where a lower index means higher
     * priority; both stay null unless the multi-price extra is present, so the waterfall code must
     * only run when adIds is set.
     */
    public int[] adStatuses = null;
    public String[] adIds = null;

    /**
     * 多层 Ad
     */
    private void setAdStatus(int index, int status) {
        // Out-of-range indexes are ignored rather than thrown.
        if (index >=0 && index<adStatuses.length) {
            adStatuses[index] = status;
        }
    }

    /**
     * 跳到Ad
     */
    private void launchAdActivity(@NonNull String adId) {
        // Opens the native preview through NetworkEngine under REQUEST_CODE_AD, then cancels the
        // timeout so the result page cannot appear over the ad.
        NetworkEngine engine = NetworkEngine.getInstance();
        Intent intent = MCPreviewAdActivity.createIntent(getApplicationContext(), adId);
        engine.startActivityForAdResult(this, adId, intent, false, REQUEST_CODE_AD);
        cancelTimeout();
        overridePendingTransition(R.anim.mc_splash_animation_in, R.anim.mc_splash_animation_out);
    }

    /**
     * True only when every earlier slot has failed and this slot succeeded; e.g. [FAILED, SUCCESS,
     * PENDING] gives true for index 1, while [PENDING, SUCCESS] gives false because slot 0 could
     * still win.
     */
    private boolean canShowAtIndex(int index) {
        if (index < 0 || index >= adStatuses.length) {
            return false;
        }
        for (int i = 0; i < index; i++) {
            if (adStatuses[i] != STATUS_FAILED) {
                return false;
            }
        }
        return adStatuses[index] == STATUS_SUCCESS;
    }

    // Waterfall over the multi-price ad ids: an ad is shown once every higher-priority id has failed.
    private void onAdStatusChanged(boolean success, String adId){
        // An id not in adIds gives -1; then no status changes and only the all-failed check below
        // runs.
        int index = indexOfAdId(adId);
        if (index >= 0) {
            setAdStatus(index, success ? STATUS_SUCCESS : STATUS_FAILED);
            // Nothing launches until every higher-priority slot has resolved; e.g. with [PENDING,
            // SUCCESS, PENDING], slot 1's success waits, then when slot 0 fails the scan below
            // finds slot 1 and launches it.
            if (isPreviousResolved(index)) {
                if (canShowAtIndex(index)) {
                    launchAdActivity(adIds[index]);
                } else {
                    // A later slot may already have succeeded while this one was pending; the
                    // first slot that qualifies is launched, and return stops the scan so only one
                    // ad opens per callback.
                    for (int i = index + 1; i < adStatuses.length; i++) {
                        if (isPreviousResolved(i) && canShowAtIndex(i)) {
                            launchAdActivity(adIds[i]);
                            return;
                        }
                    }
                }
            }
        }
        // Reports failure only when every slot is FAILED, e.g. three ids with fail reaching 3; any
        // pending or successful slot suppresses it.
        AdEventListener adCallback = getProcessingAdListener();
        if (adCallback != null) {
            int fail = 0;
            for (int status : adStatuses) {
                if (status == STATUS_FAILED) {
                    fail++;
                }
            }
            if (fail == adStatuses.length) {
                adCallback.onAdFailed("All ad fail.");
            }
        }
    }

    /**
     * Linear search with TextUtils.equals, which also treats two nulls as equal; with duplicate
     * ids every callback updates the first matching slot.
     */
    private int indexOfAdId(@NonNull String adId) {
        for (int i = 0; i < adIds.length; i++) {
            if (TextUtils.equals(adId, adIds[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns true when no earlier slot is still pending; an out-of-range index skips the loop and
     * also yields true.
     */
    private boolean isPreviousResolved(int index) {
        if (index >= 0 && index < adStatuses.length) {
            for (int i = 0; i < index; i++) {
                if (adStatuses[i] == STATUS_PENDING) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Looked up again on each call; null means the module name has no module ad config.
     */
    private ModuleAdName getModuleAdConfig() {
        return ModuleAdName.findByModuleName(moduleName);
    }

    /**
     * Added in onCreate and removed in onDestroy for the module config; only onAdLoaded acts,
     * opening the module preview under REQUEST_CODE_AD and cancelling the timeout, while the other
     * events are ignored.
     */
    public AdEventListener adListener = new AdEventListener() {
        @Override
        public void onAdLoaded() {
            startActivityForResult(MCPreviewModuleAdActivity.createIntent(getApplicationContext(), moduleName), REQUEST_CODE_AD);
            cancelTimeout();
            overridePendingTransition(R.anim.mc_splash_animation_in, R.anim.mc_splash_animation_out);
        }

        @Override
        public void onAdFailed(String msg) {

        }

        @Override
        public void onAdOpened() {

        }

        @Override
        public void onAdImpression() {

        }

        @Override
        public void onAdClicked() {

        }

        @Override
        public void onAdLeftApplication() {

        }

        @Override
        public void onAdEvent() {

        }

        @Override
        public void onAdClosed() {

        }
    };

    @LayoutRes
    public abstract int getLayoutResId();

    /**
     * Overrides must call super so these three fields get set; each is null when the layout lacks
     * its id, which setAdView tolerates but layoutViews does not.
     */
    @CallSuper
    public void bindViews() {
        adPlaceholder = (FrameLayout) findViewById(R.id.fl_adplaceholder);
        recommendView = (MCRecommendView) findViewById(R.id.forward_card);
        resultContainer = (ViewGroup) findViewById(R.id.resultContainer);
    }

    public abstract void setupViews();

    @CallSuper
    public void initRandom() {
        // Seeded from the current time, so each screen gets a different sequence.
        random = new Random(System.currentTimeMillis());
    }

    public void loadAds(){
        // A module config takes precedence; otherwise the processing ad type from the Intent
        // chooses the primary id and, for types 2 and 3, a native fallback id.
        if(getModuleAdConfig() != null){
            NativeAdProvider.instance.loadAd(getModuleAdConfig());
        } else {
            int adType = getProcessingAdType();
            String adId = null, fallbackAdId = null;
            // 2: exchange ad, 3: exchange interstitial ad, otherwise native ad only
            if (adType == 2) {
                adId = getProcessingExchangeAdId();
                fallbackAdId = getProcessingNativeAdId();
            } else if (adType == 3) {
                adId = getProcessingExchangeInterstitialAdId();
                fallbackAdId = getProcessingNativeAdId();
            } else {
                adId = getProcessingNativeAdId();
            }

            // With multi-price ids present the waterfall runs instead of the single-ad path.
            if (adIds != null) {
                loadAdsInSequence();
            } else {
                loadAdWithFallback(REQUEST_CODE_AD, adType, adId, fallbackAdId);
            }
        }
    }

    /**
     * Loads the "done" ad for the bottom placeholder and forwards each event to the done listener
     * whenever one is set.
     */
    public void loadNativeAd(@Nullable final String adId) {
        NetworkEngine.AdEventAdapter adEventAdapter = new NetworkEngine.AdEventAdapter() {

            @Override
            public void onFailed(String error) {
                if(getDoneAdListener() != null){
                    getDoneAdListener().onAdFailed(error);
                }
            }

            @Override
            public void onImpression() {
                if(getDoneAdListener() != null){
                    getDoneAdListener().onAdImpression();
                }
            }

            @Override
            public void onClicked() {
                if(getDoneAdListener() != null){
                    getDoneAdListener().onAdClicked();
                }
            }

            @Override
            public void onOpened() {
                if(getDoneAdListener() != null){
                    getDoneAdListener().onAdOpened();
                }
            }

            @Override
            public void onClosed() {
                if(getDoneAdListener() != null){
                    getDoneAdListener().onAdClosed();
                }
            }

            @Override
            public void onLoaded(Object ad) {
                // The ad is taken from NetworkEngine by id and placed in the placeholder before
                // the listener is told it loaded.
                showNativeAd(NetworkEngine.getInstance().takeUnifiedAd(adId));
                if(getDoneAdListener() != null){
                    getDoneAdListener().onAdLoaded();
                }
            }

            @Override
            public void onStarted() {
                if(getDoneAdListener() != null){
                    getDoneAdListener().onAdEvent();
                }
            }
        };
        NetworkEngine.getInstance().loadAdWithRetryCallback(getApplicationContext(), adId, adEventAdapter, 1);
    }

    /**
     * Dispatches on the runtime type; any other object, including null, leaves the placeholder
     * unchanged.
     */
    public void showNativeAd(Object ad) {
        if (ad instanceof NativeAd) {
            showFacebookAd((NativeAd) ad);
        } else if (ad instanceof NativeAppInstallAd) {
            showAppInstallAd((NativeAppInstallAd) ad);
        } else if (ad instanceof NativeContentAd) {
            showContentAd((NativeContentAd) ad);
        }
    }

    public void showFacebookAd(NativeAd ad) {
        // Inflated without a parent; bindFacebookAdView is an empty hook here for subclasses to
        // fill in.
        View view = getLayoutInflater().inflate(R.layout.mc_fb_ad, null);
        bindFacebookAdView(ad, view);
        setAdView(view);
    }

    public void bindFacebookAdView(NativeAd ad, View view) {
    }

    public void showContentAd(NativeContentAd ad) {
        // The chosen layout must have a NativeContentAdView root for this cast; bindAdLayout runs
        // before NetworkEngine binds the ad, so subclass setup acts on the bare layout.
        NativeContentAdView adView = (NativeContentAdView) getLayoutInflater().inflate(recommendEnabled ? R.layout.mc_ad_content_recommend : R.layout.mc_ad_content, null);
        bindAdLayout(adView);
        NetworkEngine.bindContentView(ad, adView);
        setAdView(adView);
    }

    public void showAppInstallAd(NativeAppInstallAd ad) {
        NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater().inflate(recommendEnabled ? R.layout.mc_ad_app_install_recommend : R.layout.mc_ad_app_install, null);
        bindAdLayout(adView);
        NetworkEngine.bindAppInstallView(ad, adView);
        setAdView(adView);
    }

    public void bindAdLayout(@Nullable View adView) {
    }

    /**
     * Both startTimeout and cancelTimeout go through this, so an override must return the same
     * instance each time or removeCallbacks will miss the posted task.
     */
    @NonNull
    public Runnable getTimeoutTask() {
        return resultRunnable;
    }

    public void startTimeout() {
        // Cancelling first keeps at most one pending timeout; a second call restarts the full 7000
        // ms wait.
        cancelTimeout();
        handler.postDelayed(getTimeoutTask(), AD_TIMEOUT_MS);
    }

    public void cancelTimeout() {
        handler.removeCallbacks(getTimeoutTask());
    }

    public void addAnimator(@Nullable Animator animator) {
        // Null animators are dropped, so the list holds only real ones.
        if (animator != null) {
            animators.add(animator);
        }
    }

    @Override
    public void finish() {
        // Before closing, starts any Intent stored in the "next_activity" extra; the recommend
        // click removes that extra so only the recommended action follows.
        Intent intent = getIntent();
        if (intent != null) {
            Intent nextActivityIntent = (Intent) intent.getParcelableExtra("next_activity");
            if (nextActivityIntent != null) {
                startActivity(nextActivityIntent);
            }
        }
        super.finish();
    }

    public abstract void onContentReady();

    public void setAdView(View adView) {
        // Any previous ad view is replaced; with no placeholder in the layout this does nothing.
        if (adPlaceholder != null) {
            adPlaceholder.removeAllViews();
            adPlaceholder.addView(adView);
        }
    }

    public void layoutViews() {
        // The result container fills the space above the placeholder, which is pinned to the
        // parent's bottom at its own height; both views must exist and sit in a RelativeLayout.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ABOVE, R.id.fl_adplaceholder);
        resultContainer.setLayoutParams(lp);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adPlaceholder.setLayoutParams(lp);
    }

    public void showResultPage() {
        // Binds recommendations before setting resultShown, then hands off to the subclass hook;
        // reached from the timeout, a RESULT_OK return and an interstitial close.
        bindRecommendView();
        resultShown = true;
        onResultShown();
    }

    public abstract void onResultShown();

    public void bindRecommendView() {
        // Needs both a recommend view and recommendEnabled; without a provider or without data
        // nothing is bound and no click handler is set.
        if (recommendView != null && recommendEnabled) {
            final RecommendProvider recommendProvider = RecommendManager3.getRecommendProvider();
            if (recommendProvider != null) {
                MCResultRecommendData data = recommendProvider.getRecommendation(this);
                final ActionHandler actionHandler = recommendProvider.createActionHandler(this);
                if (data != null) {
                    recommendView.bindResult(data);
                    recommendView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removing the extra keeps finish from also starting the next
                            // activity, so the recommended action alone decides what follows.
                            Intent intent = getIntent();
                            if (intent != null) {
                                intent.removeExtra("next_activity");
                            }
                            if (actionHandler != null) {
                                actionHandler.onAction(getPage());
                            }
                            finish();
                        }
                    });
                }
            }
        }
    }

    public void updateRecommendState(MCRecommendView.RecommendType recommendType) {
        if (recommendView != null) {
            RecommendProvider recommendProvider = RecommendManager3.getRecommendProvider();
            // Recomputed from provider availability; when recommendView is null the previous value
            // stays.
            recommendEnabled = recommendProvider != null && recommendProvider.isAvailable(this);
        }
    }

    @Nullable
    public ObjectAnimator createRotateAnimator(@Nullable View who, long duration) {
        // A null view gives null; the animator is not added to animators, so only addAnimator puts
        // it where cancelAnimatorsOnUi can end it.
        if (who == null) {
            return null;
        }
        // Repeat count comes from the overridable getRepeatCount, infinite by default, and the
        // interpolator from createInterpolator, linear by default.
        return AnimationUtils2.animateProperty(who, AnimationUtils2.PropertyType.ROTATION, getRepeatCount(), createInterpolator(), duration, 1, ROTATION_START_DEGREES, ROTATION_DEGREES);
    }

    public int getRepeatCount() {
        return ValueAnimator.INFINITE;
    }

    public Interpolator createInterpolator() {
        return new LinearInterpolator();
    }

    @Nullable
    public ObjectAnimator createAnimator(@Nullable View who, @NonNull AnimationUtils2.PropertyType propertyType, long duration, float... values) {
        Interpolator interpolator = createInterpolator();
        // Unlike createRotateAnimator, the repeat count here is always INFINITE regardless of
        // getRepeatCount.
        return AnimationUtils2.animateProperty(who, propertyType, ValueAnimator.INFINITE, interpolator, duration, 1, values);
    }

    private void cancelAnimators() {
        // end() jumps each running animator to its final value; the list is cleared afterwards so
        // nothing is ended twice.
        for (Animator animator : animators) {
            if (animator != null && animator.isRunning()) {
                animator.end();
            }
        }
        animators.clear();
    }

    public final void cancelAnimatorsOnUi() {
        // Runs at once on the main thread; from any other thread the work is posted through
        // handler instead.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            cancelAnimators();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    cancelAnimators();
                }
            });
        }
    }

    /**
     * 加载单个广告
     */
    public void loadAdWithFallback(final int requestCode, final int adType,
                            @Nullable final String adId, @Nullable final String fallbackAdId) {
        // One callback per request; handled guards onLoaded so a repeated load report launches at
        // most once.
        NetworkEngine.NetworkCallback netSucCallback = new NetworkEngine.NetworkCallback() {

            public boolean handled = false;

            @Override
            public void onClicked() {
                if(getProcessingAdListener() != null){
                    getProcessingAdListener().onAdClicked();
                }
            }

            @Override
            public void onClosed() {
                // An interstitial (3, 4) is shown in place: its close goes on to the result.
                if (adType == 3 || adType == 4) {
                    showResultPage();
                }
                if(getProcessingAdListener() != null){
                    getProcessingAdListener().onAdClosed();
                }
            }

            @Override
            public void onImpression() {
                if(getProcessingAdListener() != null){
                    getProcessingAdListener().onAdImpression();
                }
            }

            @Override
            public void onLoaded(Object ad) {
                if (handled) {
                    return;
                }
                handled = true;
                // Type 2 opens the exchange preview, 3 shows the publisher interstitial over this
                // screen, 4 the plain interstitial, and any other type the native preview; every
                // path cancels the timeout.
                if (adType == 2) {
                    startActivityForResult(MCPreviewAdxAdActivity.createIntent(AdLoadingActivity.this, adId), requestCode);
                    cancelTimeout();
                    overridePendingTransition(R.anim.mc_splash_animation_in, R.anim.mc_splash_animation_out);
                } else if (adType == 3) {
                    // Interstitials stay on this screen, so the loading animators stop here and
                    // onClosed later shows the result page.
                    cancelTimeout();
                    cancelAnimatorsOnUi();
                    PublisherInterstitialAd interstitial = NetworkEngine.getInstance().takePublisherInterstitial(adId);
                    if (interstitial != null) {
                        interstitial.show();
                    }
                } else if (adType == 4) {
                    cancelTimeout();
                    cancelAnimatorsOnUi();
                    NetworkEngine.getInstance().showInterstitial(adId);
                } else {
                    Intent intent = MCPreviewAdActivity.createIntent(getApplicationContext(), adId);
                    NetworkEngine.getInstance().startActivityForAdResult(AdLoadingActivity.this, adId, intent, false, requestCode);
                    cancelTimeout();
                    overridePendingTransition(R.anim.mc_splash_animation_in, R.anim.mc_splash_animation_out);
                }

                if(getProcessingAdListener() != null){
                    getProcessingAdListener().onAdLoaded();
                }
            }

            @Override
            public void onFailed(String errorCode) {
                // With a fallback id, one more attempt loads it as type 1 with no further
                // fallback, so the chain has at most two steps; e.g. type 2 with ids A and B tries
                // A, then native B, then reports B's error.
                if (TextUtils.isEmpty(fallbackAdId)) {
                    overridePendingTransition(R.anim.mc_splash_animation_in, R.anim.mc_splash_animation_out);
                    if(getProcessingAdListener() != null){
                        getProcessingAdListener().onAdFailed(errorCode);
                    }
                } else {
                    loadAdWithFallback(requestCode, 1, fallbackAdId, null);
                }
            }

            @Override
            public void onOpened() {
                if(getProcessingAdListener() != null){
                    getProcessingAdListener().onAdOpened();
                }
            }

            @Override
            public void onStarted() {
                if(getProcessingAdListener() != null){
                    getProcessingAdListener().onAdEvent();
                }
            }
        };

        if (TextUtils.isEmpty(adId)) {
            if (TextUtils.isEmpty(fallbackAdId)) {
                NetworkEngine.getInstance().loadNativeAdWithAdChoices(getApplicationContext(), fallbackAdId, netSucCallback, false, 1);
            } else {
                // An empty primary id with a fallback goes straight to a native load of the
                // fallback.
                loadAdWithFallback(requestCode, 1, fallbackAdId, null);
            }
        } else {
            // Each type uses its matching NetworkEngine load call, and type 2 requests a
            // fluid-size banner.
            if (adType == 2) {
                NetworkEngine.getInstance().loadBannerWithSizes(getApplicationContext(), adId, netSucCallback, "CW_Load_Processing_Ad", AdSize.FLUID);
            } else if (adType == 3) {
                NetworkEngine.getInstance().preloadPublisherInterstitial(getApplicationContext(), adId, netSucCallback);
            } else if (adType == 4) {
                NetworkEngine.getInstance().loadInterstitialAd(getApplicationContext(), adId, false, netSucCallback);
            } else {
                NetworkEngine.getInstance().loadNativeAdWithAdChoices(getApplicationContext(), adId, netSucCallback, false, 1);
            }
        }
    }

    /**
     * Starts a native load for every id in one pass without waiting; priority is applied
     * afterwards by onAdStatusChanged as each result arrives, so adIds and adStatuses must already
     * be set.
     */
    private void loadAdsInSequence() {
        for (final String adId : adIds) {
            NetworkEngine.NetworkCallback netSucCallback = new NetworkEngine.NetworkCallback() {

                @Override
                public void onFailed(String errorCode) {
                    onAdStatusChanged(false, adId);
                }

                @Override
                public void onLoaded(Object ad) {
                    onAdStatusChanged(true, adId);
                }

                @Override
                public void onClicked() {
                    if(getProcessingAdListener() != null){
                        getProcessingAdListener().onAdClicked();
                    }
                }

                @Override
                public void onOpened() {
                    if(getProcessingAdListener() != null){
                        getProcessingAdListener().onAdOpened();
                    }
                }

                @Override
                public void onClosed() {
                    if(getProcessingAdListener() != null){
                        getProcessingAdListener().onAdClosed();
                    }
                }

                @Override
                public void onImpression() {
                    if(getProcessingAdListener() != null){
                        getProcessingAdListener().onAdImpression();
                    }
                }

                @Override
                public void onStarted() {
                    if(getProcessingAdListener() != null){
                        getProcessingAdListener().onAdEvent();
                    }
                }
            };
            NetworkEngine.getInstance().loadNativeAdWithAdChoices(getApplicationContext(), adId, netSucCallback, false, 1);
        }
    }

    /**
     * Tries an exchange ad (type 2) or publisher interstitial (type 3) first and turns to the
     * multi-price waterfall when it fails; an empty id or any other type goes straight to the
     * waterfall.
     */
    public void loadMultiPriceAds(final int requestCode, final int adType,
                                  @Nullable final String adId) {
        NetworkEngine.NetworkCallback netSucCallback = new NetworkEngine.NetworkCallback() {

            public boolean handled = false;

            @Override
            public void onFailed(String errorCode) {
                // With no multi-price ids to fall back on, the failure goes to the listener
                // instead.
                if (adIds == null || adIds.length == 0) {
                    overridePendingTransition(R.anim.mc_splash_animation_in, R.anim.mc_splash_animation_out);
                    if(getProcessingAdListener() != null){
                        getProcessingAdListener().onAdFailed(errorCode);
                    }
                } else {
                    loadAdsInSequence();
                }
            }

            @Override
            public void onLoaded(Object ad) {
                if (handled) {
                    return;
                }
                handled = true;
                if (adType == 2) {
                    startActivityForResult(MCPreviewAdxAdActivity.createIntent(AdLoadingActivity.this, adId), requestCode);
                    cancelTimeout();
                    overridePendingTransition(R.anim.mc_splash_animation_in, R.anim.mc_splash_animation_out);
                } else if (adType == 3) {
                    cancelTimeout();
                    cancelAnimatorsOnUi();
                    PublisherInterstitialAd interstitial = NetworkEngine.getInstance().takePublisherInterstitial(adId);
                    if (interstitial != null) {
                        interstitial.show();
                    }
                }
                if(getProcessingAdListener() != null){
                    getProcessingAdListener().onAdLoaded();
                }
            }

            @Override
            public void onClicked() {
                if(getProcessingAdListener() != null){
                    getProcessingAdListener().onAdClicked();
                }
            }

            @Override
            public void onOpened() {
                if(getProcessingAdListener() != null){
                    getProcessingAdListener().onAdOpened();
                }
            }

            @Override
            public void onClosed() {
                // Only the type 3 interstitial is shown on this screen, so its close leads to the
                // result page.
                if (adType == 3) {
                    showResultPage();
                }
                if(getProcessingAdListener() != null){
                    getProcessingAdListener().onAdClosed();
                }
            }

            @Override
            public void onImpression() {
                if(getProcessingAdListener() != null){
                    getProcessingAdListener().onAdImpression();
                }
            }

            @Override
            public void onStarted() {
                if(getProcessingAdListener() != null){
                    getProcessingAdListener().onAdEvent();
                }
            }
        };

        if (TextUtils.isEmpty(adId)) {
            loadAdsInSequence();
        } else {
            if (adType == 2) {
                NetworkEngine.getInstance().loadBannerWithSizes(getApplicationContext(), adId, netSucCallback, "CW_Load_Processing_AD_MULTI", AdSize.FLUID);
            } else if (adType == 3) {
                NetworkEngine.getInstance().preloadPublisherInterstitial(getApplicationContext(), adId, netSucCallback);
            } else {
                loadAdsInSequence();
            }
        }
    }

    @Nullable
    public String getProcessingNativeAdId() {
        // Each of these getters reads one launch-Intent extra and returns null when there is no
        // Intent or no such extra.
        Intent intent = getIntent();
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra("processing_native_ad_id");
    }

    @Nullable
    public String getDoneNativeAdId() {
        Intent intent = getIntent();
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra("done_native_ad_id");
    }

    public int getProcessingAdType() {
        Intent intent = getIntent();
        if (intent == null) {
            return 1;
        }
        // Defaults to 1 when the extra is absent, which sends loadAds down the native-only branch.
        return intent.getIntExtra("processing_ad_type", 1);
    }

    @Nullable
    public String getProcessingExchangeAdId() {
        Intent intent = getIntent();
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra("processing_exchange_ad_id");
    }

    @Nullable
    public String getProcessingExchangeInterstitialAdId() {
        Intent intent = getIntent();
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra("processing_exchange_interstitial_ad_id");
    }

    @Nullable
    public String[] getMultiPriceAdIds() {
        Intent intent = getIntent();
        if (intent == null) {
            return null;
        }
        // Same key that onCreate reads directly into adIds.
        return intent.getStringArrayExtra("multi_price_processing_native_ad_id");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from REQUEST_CODE_AD shows the result page; other returns leave
        // the loading screen, whose timeout the launch already cancelled.
        if (requestCode == REQUEST_CODE_AD && resultCode == RESULT_OK) {
            showResultPage();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Recommendations are preloaded before the layout is set.
        RecommendProvider recommendProvider = RecommendManager3.getRecommendProvider();
        if (recommendProvider != null) {
            recommendProvider.preload(this);
        }

        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.mc_white)));
        setContentView(getLayoutResId());
        // bindViews runs before setupViews, and both run before the Intent extras are read, so
        // setupViews cannot yet see moduleName or adIds.
        bindViews();
        setupViews();
        initRandom();

        Intent intent = getIntent();
        if (intent != null) {
            moduleName = intent.getStringExtra("module_ad_module_name");
            if (intent.hasExtra("multi_price_processing_native_ad_id")) {
                adIds = intent.getStringArrayExtra("multi_price_processing_native_ad_id");
                // One status per id, all starting at STATUS_PENDING.
                adStatuses = new int[adIds.length];
            }
        }

        // The module listener is added before loadAds so a module load result can reach
        // adListener.
        if (getModuleAdConfig() != null) {
            NativeAdProvider.instance.addListener(getModuleAdConfig(), adListener); // 监听Module广告
        }

        loadAds();
        loadNativeAd(getDoneNativeAdId());
        onContentReady();
        // Started last, so the 7000 ms window begins after every load has been requested.
        startTimeout();
    }

    @Override
    public void onDestroy() {
        // Dropping every pending callback keeps the timeout and any posted animator cancel from
        // running after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // Uses the same config lookup as onCreate, so the same listener pairing is removed.
        if (getModuleAdConfig() != null) {
            NativeAdProvider.instance.removeListener(getModuleAdConfig(), adListener); // 监听Module广告
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle bundle = new Bundle();
        // Reports which state the screen is in each time it resumes.
        bundle.putString("show_type", resultShown ? "result" : "animation");
        AnalyticsAgent.reportRealTimeEvent(this, getPage(), "", "show", bundle);
    }

}
