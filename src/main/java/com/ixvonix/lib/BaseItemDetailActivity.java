/*
 * Abstract base activity for an item detail page that binds the item's preview, designer and
 * install state, shows a native ad, and reports lifecycle and button events to listeners held by
 * AppConfig. onCreate picks the plain or ad layout, binds the views and reads the source and push
 * extras. Subclasses then call bindItem or bindDetailFull, which store an APPLY or DOWNLOAD
 * ButtonState in the download button's tag; onClick reads that tag back to route to the apply or
 * download handler. onPostCreate starts the ad flow through showCachedAd. That flow takes a cached
 * ad, or loads one through NativeAdProvider, a single NetworkEngine placement or a
 * RequestFlowController list, and renders it with one of the create*AdView methods into
 * adContainer. The ad state kept in loadedAd, adView and the flags is shared by these paths and
 * released in onDestroy.
 */
package com.ixvonix.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.obtetix.lib.kika.model.Designer;
import com.obtetix.lib.kika.model.Item;
import com.obtetix.lib.kika.widget.SwipeBackLayout;
import com.obtetix.lib.nxn.widget.MNXNRatioImageView;

import im.amomo.loading.LoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * base class for detail page
 *
 */
public abstract class BaseItemDetailActivity<T> extends CallTrackingActivity implements View.OnClickListener {

    /**
     * key of the intent extra listing the extras passed through to the listeners
     */
    public final static String EXTRA_PASS_THROUGH_KEYS = "extra_by_pass_data_key_list";

    /**
     * Static, so it is shared by every detail page; putSourceExtras writes it, and onCreate falls
     * back to it when the intent carries no "key_push" extra.
     */
    public static int defaultPushType;

    /**
     * Writes the item under "key_item" and the source under "key_source", with defaultPushType as
     * the push type; this class itself only reads back the source and push extras in onCreate.
     */
    public static void putItemExtras(@NonNull Intent intent, @NonNull Item item, String srcName) {
        intent.putExtra("key_item", item);
        putSourceExtras(intent, srcName);
    }

    /**
     * Same as putItemExtras, but with an explicit push type instead of defaultPushType.
     */
    public static void putItemAndPushExtras(@NonNull Intent intent, @NonNull Item item, String srcName, int pushType) {
        intent.putExtra("key_item", item);
        putSourceAndPushExtras(intent, srcName, pushType);
    }

    /**
     * Delegates with defaultPushType, so a later change to that static field changes what intents
     * built afterwards carry.
     */
    public static void putSourceExtras(@NonNull Intent intent, String srcName) {
        putSourceAndPushExtras(intent, srcName, defaultPushType);
    }

    /**
     * A null or empty srcName is stored as given; onCreate then replaces it with "unknown" when it
     * reads the extra back.
     */
    public static void putSourceAndPushExtras(@NonNull Intent intent, String srcName, int pushType) {
        intent.putExtra("key_source", srcName);
        intent.putExtra("key_push", pushType);
    }

    /**
     * Passed to every lifecycle and action listener call so one shared listener can tell pages
     * apart; each subclass reports its own value through getItemType.
     */
    public enum ThemeType {
        LAUNCHER,
        FONT,
        LOCKER,
        WALLPAPER,
        THEME
    }

    /**
     * Stored as the download button's tag by updateButtonState and read back by getButtonState for
     * clicks and onResume.
     */
    public enum ButtonState {
        APPLY, DOWNLOAD
    }

    //region lifecycle listener

    public interface LifecycleListener {

        /**
         * called from onStart
         *
         * @param type {@link ThemeType}
         * @param id   item id
         * @param extras    pass-through bundle
         */
        void onStart(@NonNull ThemeType type, @Nullable String id, @Nullable Bundle extras);
        /**
         * called from onCreate
         *
         * @param type {@link ThemeType}
         * @param id   item id
         * @param extras    pass-through bundle
         */
        void onCreate(@NonNull ThemeType type, @Nullable String id, @Nullable Bundle extras);

        /**
         * called from onPause
         *
         * @param type {@link ThemeType}
         * @param id   item id
         * @param extras    pass-through bundle
         */
        void onPause(@NonNull ThemeType type, @Nullable String id, @Nullable Bundle extras);

        /**
         * called from onStop
         *
         * @param type {@link ThemeType}
         * @param id   item id
         * @param extras    pass-through bundle
         */
        void onStop(@NonNull ThemeType type, @Nullable String id, @Nullable Bundle extras);

        /**
         * called from onDestroy
         *
         * @param type {@link ThemeType}
         * @param id   item id
         * @param extras    pass-through bundle
         */
        void onDestroy(@NonNull ThemeType type, @Nullable String id, @Nullable Bundle extras);

        /**
         * will call on resume
         *
         * @param type    {@link ThemeType}
         * @param id      item id
         * @param pkgName item pkgName
         * @param state   {@link ButtonState},
         * @param extras  pass-through bundle
         */
        void onResume(@NonNull ThemeType type, @Nullable String id, @Nullable String pkgName, @NonNull ButtonState state, @Nullable Bundle extras);

    }

    /**
     * Looked up from AppConfig on each click, so a missing listener just makes the button do
     * nothing beyond closing on apply. Only onDownload receives the pass-through extras.
     */
    public interface ActionListener {
        void onDownload(@NonNull ThemeType type, @Nullable String id, @Nullable Bundle extras);

        void onApply(@NonNull ThemeType type, @Nullable String id);
    }
    //endregion

    public RequestFlowController adListLoader;

    //region bind views
    public CoordinatorLayout rootLayout;
    /**
     * Slid down by animateOutAndClose before the page finishes.
     */
    public View container;
    /**
     * Its measured height sets how far animateOutAndClose moves the container, and it is the view
     * animated by slideInInfoLayout.
     */
    public View infoLayout;
    /**
     * May be absent from a layout, so every image load checks it for null first.
     */
    @Nullable
    public MNXNRatioImageView previewImage;

    /**
     * Shown and made clickable only when hasDesigner returns true; otherwise hidden if present.
     */
    @Nullable
    public View designerLayout;
    @Nullable
    public AppCompatImageView avatarImage;
    @Nullable
    public AppCompatTextView authorView;
    /**
     * Looked up in onCreate and used without a null check, so every layout must contain
     * button_download. Its tag carries the current ButtonState.
     */
    public AppCompatButton downloadButton;
    //endregion

    public String itemName;
    /**
     * Taken from "key_source" in onCreate, replaced by "unknown" when empty.
     */
    public String sourceName;
    /**
     * Taken from "key_push" in onCreate, defaulting to defaultPushType.
     */
    public int pushType;

    /**
     * build with item info
     */
    public synchronized void bindItem(Context context, Item item) {
        // A null item leaves itemName and the button untouched; if nothing else ever binds, the
        // button has no tag and getButtonState reports DOWNLOAD.
        if (item == null) {
            return;
        }

        itemName = item.name;
        // An installed package yields APPLY and a missing one DOWNLOAD; the button text and tag
        // follow.
        updateButtonState(InstallChecker.isInstalled(context, item.pkgName) ? ButtonState.APPLY : ButtonState.DOWNLOAD);
    }

    /**
     * build with item info
     */
    public void bindDetail(Context context, String itemName, String previewUrl, String itemPkg) {
        // Passes a null designer, so the designer views keep whatever they showed before.
        bindDetailWithDesigner(context, itemName, previewUrl, itemPkg, null);
    }

    /**
     * Passes a null large image URL, so the preview is loaded from previewUrl alone.
     */
    public void bindDetailWithDesigner(Context context, String itemName, String previewUrl, String itemPkg, Designer designer) {
        bindDetailFull(context, itemName, previewUrl, null, itemPkg, designer);
    }

    /**
     * Fills the preview, the designer block and the button state in that order; each part is
     * skipped on its own when its view or data is missing.
     */
    public void bindDetailFull(Context context, String itemName, String previewUrl, String largeImageUrl, String itemPkg, Designer designer) {
        this.itemName = itemName;

        // With an empty large URL the preview loads straight from previewUrl; otherwise the large
        // image loads with previewUrl as its thumbnail, so the small image fills in first.
        if (isPreviewEnabled() && previewImage != null) {
            if (TextUtils.isEmpty(largeImageUrl)) {
                loadImage(previewUrl);
            } else {
                loadPreviewImage(largeImageUrl, previewUrl);
            }
        }

        // Needs both hasDesigner and a non-null designer; the author text and the avatar are then
        // each skipped when their view is absent or their field is empty.
        if (hasDesigner() && designer != null) {
            if (authorView != null && !TextUtils.isEmpty(designer.name)) {
                authorView.setText(getString(R.string.theme_designer_name, designer.name));
            }

            if (avatarImage != null && !TextUtils.isEmpty(designer.icon)) {
                // Loaded as a bitmap, center-cropped and then passed through ImageTransform, with
                // the shared placeholder shown until it arrives.
                Glide.with(this)
                        .asBitmap()
                        .load(designer.icon)
                        .placeholder(R.drawable.image_place_holder)
                        .centerCrop()
                        .transform(new ImageTransform(this))
                        .into(avatarImage);
            }

        }

        // Runs even when the preview or designer parts were skipped, so the button state is set on
        // every call.
        updateButtonState(InstallChecker.isInstalled(context, itemPkg) ? ButtonState.APPLY : ButtonState.DOWNLOAD);
    }

    /**
     * set detail by data
     *
     * @param data {@link T}
     */
    public abstract void bindContent(T data);

    public abstract void loadItem(String itemId);

    public abstract boolean hasDesigner();

    public abstract String getCategoryName();

    /**
     * Hook for subclasses; the default null makes every forwarding site in this class skip its
     * call.
     */
    @Nullable
    public AdEventListener getAdListener() {
        return null;
    }

    /**
     * The tag is written before the text because onClick and onResume decide their action from the
     * tag alone.
     */
    private void updateButtonState(ButtonState state) {
        downloadButton.setTag(state);

        if (state == ButtonState.APPLY) {
            downloadButton.setText(R.string.submit);
        } else {
            downloadButton.setText(R.string.download);
        }
    }

    @NonNull
    private ButtonState getButtonState(View v) {
        final Object state = v.getTag();
        if (state instanceof ButtonState) {
            return (ButtonState) state;
        }
        return ButtonState.DOWNLOAD;
    }

    /**
     * Receives rendered ad views at index 0; it is hidden when no ad source is configured or
     * AdLoadManager is already initialized.
     */
    public FrameLayout adContainer;
    /**
     * Shown while an ad is being fetched and hidden once one renders or fails; onDestroy also
     * touches it without a null check.
     */
    public LoadingIndicatorView loadingIndicator;

    /**
     * In this class it is only ever set to true, so scheduleAdLoad posts loadAdTask at most once
     * per page.
     */
    public boolean adLoadScheduled = false;
    /**
     * Set in onCreate only when AdLoadManager is not initialized, ENABLE_LOG is off, no native ad
     * key exists and an ad id or id list is configured.
     */
    public boolean needsRemoteAd = false;
    /**
     * Set once showAd renders an ad; after that, later loads from the native provider go to the
     * cache instead of the screen.
     */
    public boolean adShown = false;
    /**
     * Holds the last rendered ad view.
     */
    public View adView;
    /**
     * Set before the headline check in every load path, so onDestroy can destroy an ad even if it
     * was never rendered.
     */
    public Object loadedAd;

    /**
     * Picks a single ad source by priority: the native ad key first, then the id list, then the
     * single ad id.
     */
    public Runnable loadAdTask = new Runnable() {
        @Override
        public void run() {
            if (AppConfig.getNativeAdKey() != null) {
                NativeAdProvider.INSTANCE.loadAd(AppConfig.getNativeAdKey());
            } else if (AppConfig.getAdIdList() != null) {
                loadAdList(getApplicationContext(), AppConfig.getAdIdList());
            } else {
                loadSingleAd(getApplicationContext(), AppConfig.getAdId());
            }
        }
    };

    /**
     * Registered with NativeAdProvider in onCreate only when a native ad key exists, and removed
     * again in onDestroy with the same key.
     */
    public AdEventListener adListener = new AdEventListener() {

        @Override
        public void onAdClicked() {
        }

        @Override
        public void onAdFailedToLoad(@Nullable String errorCode) {
            // The failure is logged in every case, but once an ad is on screen it is kept and the
            // indicator and subclass listener are left alone.
            AppLog.logException(new Exception("onAdFailedToLoad! errorCode: " + errorCode));
            if (adShown) {
                return;
            }

            loadingIndicator.setVisibility(View.GONE);
            if (getAdListener() != null) {
                getAdListener().onAdFailedToLoad(errorCode);
            }
        }

        @Override
        public void onAdRequested() {
        }

        @Override
        public void onAdImpression() {
        }

        @Override
        public void onAdOpened() {
        }

        @Override
        public void onAdLeftApplication() {
        }

        @Override
        public void onAdClosed() {
        }

        @Override
        public void onAdLoaded() {
            // Only the native-key path delivers here; the loaded object is then fetched back from
            // NativeAdProvider by the same key.
            if (AppConfig.getNativeAdKey() == null) {
                return;
            }
            Object cachedAd = NativeAdProvider.INSTANCE.getLoadedAd(AppConfig.getNativeAdKey());
            if (cachedAd != null) {
                // Example: the first load renders through showAd and sets adShown. showAd then
                // posts loadAdTask, whose second load lands here and is cached for the next page.
                if (adShown) {
                    // 当前已展示 就缓存，下次使用
                    AdLoadManager.getInstance(getApplicationContext()).setCachedAdObject(cachedAd);
                } else {
                    showAd(cachedAd);

                    if (getAdListener() != null) {
                        getAdListener().onAdLoaded();
                    }
                }

            }
        }
    };

    /**
     * Stores the ad in loadedAd first so onDestroy can free it. Only ads with a non-empty
     * headline, or an object that is already a View, are rendered.
     */
    private void showAd(@NonNull Object adObject) {
        loadedAd = adObject;

        boolean showFullAd = false;
        if (adObject instanceof UnifiedNativeAd) {
            UnifiedNativeAd nativeAd = (UnifiedNativeAd) adObject;
            if (!TextUtils.isEmpty(nativeAd.getHeadline())) {
                showFullAd = true;
                adView = createUnifiedAdView(nativeAd);
            }
        } else {
            if (adObject instanceof NativeAppInstallAd) {
                NativeAppInstallAd ad = (NativeAppInstallAd) adObject;
                if (!TextUtils.isEmpty(ad.getHeadline())) {
                    showFullAd = true;
                    adView = createAppInstallAdView(ad);
                }
            } else if (adObject instanceof NativeContentAd) {
                NativeContentAd ad = (NativeContentAd) adObject;
                if (!TextUtils.isEmpty(ad.getHeadline())) {
                    showFullAd = true;
                    adView = createContentAdView(ad);
                }
            } else if (adObject instanceof View) {
                showFullAd = true;
                adView = (View) adObject;
            }
        }

        // When nothing was rendered the loading indicator stays visible and adShown stays false.
        if (showFullAd) {
            loadingIndicator.setVisibility(View.GONE);
            // Index 0 makes the ad the first child of adContainer, so it is drawn beneath any
            // children already there.
            adContainer.addView(adView, 0);
            adShown = true;
        }

        // Runs whether or not the ad rendered, so one follow-up load is queued 100 ms later.
        scheduleAdLoad();
    }

    /**
     * The flag guards against posting loadAdTask more than once; postDelay is the base activity's
     * delayed post, and onDestroy removes the task.
     */
    private void scheduleAdLoad() {
        if (!adLoadScheduled) {
            adLoadScheduled = true;
            postDelay(loadAdTask, 100);
        }
    }

    /**
     * shows a cached ad when one is available, otherwise starts loading one
     */
    private void showCachedAd() {
        // Made visible before any branch; each path hides it once an ad renders or a load fails.
        loadingIndicator.setVisibility(View.VISIBLE);
        if (AppConfig.getNativeAdKey() != null) {
            // With a native key, a cached ad is taken out of AdLoadManager so no other page can
            // show it. Otherwise a load starts, and its result arrives through
            // adListener.onAdLoaded.
            Object cachedAd = AdLoadManager.getInstance(getApplicationContext()).getCachedAd();

            if (cachedAd != null) {
                AdLoadManager.getInstance(getApplicationContext()).setCachedAdObject(null);
                showAd(cachedAd);
            } else {
                NativeAdProvider.INSTANCE.loadAd(AppConfig.getNativeAdKey());
            }
        } else if (needsRemoteAd) {
            boolean showFullAd = false;
            // In this branch the cache is cleared once read, as this page now owns the ad. Only
            // unified, app-install and content ads with a headline are rendered. Anything else
            // leads to a fresh load below.
            Object cachedAd = AdLoadManager.getInstance(getApplicationContext()).getCachedAd();

            if (cachedAd != null) {
                AdLoadManager.getInstance(getApplicationContext()).setCachedAdObject(null);
                // Recorded before rendering so onDestroy can destroy it even when its headline is
                // empty.
                loadedAd = cachedAd;
                if (cachedAd instanceof UnifiedNativeAd) {
                    UnifiedNativeAd nativeAd = (UnifiedNativeAd) cachedAd;
                    if (!TextUtils.isEmpty(nativeAd.getHeadline())) {
                        showFullAd = true;
                        adView = createUnifiedAdView(nativeAd);
                    }
                } else {
                    if (cachedAd instanceof NativeAppInstallAd) {
                        NativeAppInstallAd ad = (NativeAppInstallAd) cachedAd;
                        if (!TextUtils.isEmpty(ad.getHeadline())) {
                            showFullAd = true;
                            adView = createAppInstallAdView(ad);
                        }
                    } else if (cachedAd instanceof NativeContentAd) {
                        NativeContentAd ad = (NativeContentAd) cachedAd;
                        if (!TextUtils.isEmpty(ad.getHeadline())) {
                            showFullAd = true;
                            adView = createContentAdView(ad);
                        }
                    }
                }

                // Unlike showAd, this path does not set adShown. Once the ad is rendered,
                // AdLoadManager is asked to schedule its own next load.
                if (showFullAd) {
                    loadingIndicator.setVisibility(View.GONE);
                    adContainer.addView(adView, 0);
                    AdLoadManager.getInstance(AppContextHolder.getContext()).scheduleLoad();
                }
            }

            // Reached when the cache was empty or held something not renderable: the manager's
            // pending load is cancelled and this page's own loadAdTask is queued instead.
            if (!showFullAd) {
                AdLoadManager.getInstance(AppContextHolder.getContext()).cancelLoad();
                scheduleAdLoad();
            }
        } else {
            // No ad source is configured, so the container is removed from layout.
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Attaches a bottom slide-in with EaseInterpolator to infoLayout and starts it; called from
     * onPostCreate only when slide animation is enabled.
     */
    private synchronized void slideInInfoLayout() {
        Animation animationBottomSlideIn = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
        animationBottomSlideIn.setInterpolator(new EaseInterpolator());
        infoLayout.setAnimation(animationBottomSlideIn);
        animationBottomSlideIn.start();
    }

    /**
     * Does nothing while AdLoadManager is disabled. The callback only shows an ad when
     * NetworkEngine holds a unified ad for this placement, which takeUnifiedAd then hands over.
     */
    private void loadSingleAd(Context context, String placementId) {
        if (!AdLoadManager.getInstance(getApplicationContext()).isEnabled()) {
            return;
        }

        // Every callback forwards to the subclass listener, when one exists, except
        // onAdLeftApplication, which does nothing.
        NetworkEngine.getInstance().loadNativeAdWithAdChoices(context, placementId, new NetworkEngine.AdCallback() {
            @Override
            public void onImpression() {
                if (getAdListener() != null) {
                    getAdListener().onAdImpression();
                }
            }

            @Override
            public void onOpened() {
                if (getAdListener() != null) {
                    getAdListener().onAdOpened();
                }
            }

            public void onAdLeftApplication() {
            }

            @Override
            public void onFailed(String errorCode) {
                // Hides the spinner before logging; a null code is forwarded as the string "null"
                // through the concatenation.
                loadingIndicator.setVisibility(View.GONE);
                AppLog.logException(new Exception("onAdFailedToLoad! errorCode: " + errorCode));

                if (getAdListener() != null) {
                    getAdListener().onAdFailedToLoad(errorCode + "");
                }
            }

            @Override
            public void onClicked() {
                if (getAdListener() != null) {
                    getAdListener().onAdClicked();
                }
            }

            @Override
            public void onClosed() {
                if (getAdListener() != null) {
                    getAdListener().onAdClosed();
                }
            }

            @Override
            public void onLoaded(Object adObject) {
                // The adObject argument is ignored; the ad is taken from NetworkEngine by
                // placement id, and may be any of three types.
                if (NetworkEngine.getInstance().hasUnifiedAd(placementId)) {
                    Object unifiedAd = NetworkEngine.getInstance().takeUnifiedAd(placementId);

                    if (unifiedAd instanceof UnifiedNativeAd) {
                        UnifiedNativeAd ad = (UnifiedNativeAd) unifiedAd;
                        // Stored before the headline check; an ad without a headline only hides
                        // the spinner and logs, leaving adContainer empty.
                        loadedAd = ad;

                        if (TextUtils.isEmpty(ad.getHeadline())) {
                            loadingIndicator.setVisibility(View.GONE);
                            AppLog.logException(new Exception("onAppInstallAdLoaded! no title!"));
                        } else {
                            adView = createUnifiedAdView(ad);
                            loadingIndicator.setVisibility(View.GONE);
                            adContainer.addView(adView, 0);
                            AdLoadManager.getInstance(AppContextHolder.getContext()).scheduleLoad();
                        }
                    } else if (unifiedAd instanceof NativeAppInstallAd) {
                        NativeAppInstallAd ad = (NativeAppInstallAd) unifiedAd;
                        loadedAd = ad;

                        if (TextUtils.isEmpty(ad.getHeadline())) {
                            loadingIndicator.setVisibility(View.GONE);
                            AppLog.logException(new Exception("onAppInstallAdLoaded! no title!"));
                        } else {
                            adView = createAppInstallAdView(ad);
                            loadingIndicator.setVisibility(View.GONE);
                            adContainer.addView(adView, 0);
                            AdLoadManager.getInstance(AppContextHolder.getContext()).scheduleLoad();
                        }
                    } else if (unifiedAd instanceof NativeContentAd) {
                        NativeContentAd ad = (NativeContentAd) unifiedAd;
                        loadedAd = ad;

                        if (TextUtils.isEmpty(ad.getHeadline())) {
                            loadingIndicator.setVisibility(View.GONE);
                            AppLog.logException(new Exception("onContentAdLoaded! no title!"));
                        } else {
                            adView = createContentAdView(ad);
                            loadingIndicator.setVisibility(View.GONE);
                            adContainer.addView(adView, 0);
                            AdLoadManager.getInstance(AppContextHolder.getContext()).scheduleLoad();
                        }
                    }

                    // Fires whenever NetworkEngine held an ad, including when no headline meant
                    // nothing was rendered.
                    if (getAdListener() != null) {
                        getAdListener().onAdLoaded();
                    }
                }
            }
        }, false, 0);
    }

    /**
     * Does nothing while AdLoadManager is disabled. The controller is kept in adListLoader so
     * onDestroy can release it.
     */
    private void loadAdList(Context context, List<String> adIdList) {
        if (!AdLoadManager.getInstance(getApplicationContext()).isEnabled()) {
            return;
        }

        adListLoader = new RequestFlowController(adIdList);
        // The callback handles success and failure for the whole id list, not one call per id.
        adListLoader.setCallback(new RequestFlowController.FlowCallback() {
            @Override
            public void onFailed(String errorCode) {
                loadingIndicator.setVisibility(View.GONE);
                AppLog.logException(new Exception("onAdFailedToLoad! errorCode: " + errorCode));

                if (getAdListener() != null) {
                    getAdListener().onAdFailedToLoad(errorCode + "");
                }
            }

            @Override
            public void onLoaded(Object adObject, String adId) {
                // The ad is taken by the id that succeeded. Only app-install and content ads are
                // rendered here; any other type taken is left unrendered.
                if (NetworkEngine.getInstance().hasUnifiedAd(adId)) {
                    Object unifiedAd = NetworkEngine.getInstance().takeUnifiedAd(adId);

                    if (unifiedAd instanceof NativeAppInstallAd) {
                        NativeAppInstallAd ad = (NativeAppInstallAd) unifiedAd;
                        loadedAd = ad;

                        if (TextUtils.isEmpty(ad.getHeadline())) {
                            loadingIndicator.setVisibility(View.GONE);
                            AppLog.logException(new Exception("onAppInstallAdLoaded! no title!"));
                        } else {
                            adView = createAppInstallAdView(ad);
                            loadingIndicator.setVisibility(View.GONE);
                            adContainer.addView(adView, 0);
                            AdLoadManager.getInstance(AppContextHolder.getContext()).scheduleLoad();
                        }
                    } else if (unifiedAd instanceof NativeContentAd) {
                        NativeContentAd ad = (NativeContentAd) unifiedAd;
                        loadedAd = ad;

                        if (TextUtils.isEmpty(ad.getHeadline())) {
                            loadingIndicator.setVisibility(View.GONE);
                            AppLog.logException(new Exception("onContentAdLoaded! no title!"));
                        } else {
                            adView = createContentAdView(ad);
                            loadingIndicator.setVisibility(View.GONE);
                            adContainer.addView(adView, 0);
                            AdLoadManager.getInstance(AppContextHolder.getContext()).scheduleLoad();
                        }
                    }

                    // Like the single-placement path, this fires even when the headline was empty
                    // and nothing was added.
                    if (getAdListener() != null) {
                        getAdListener().onAdLoaded();
                    }
                }
            }
        });

        // Loading starts only after the callback is attached, so no result can arrive without a
        // handler.
        adListLoader.start();
    }

    /**
     * Inflates with the application context and no parent. Each text, button and icon view is
     * registered with the ad view before the ad is attached to it.
     */
    public NativeAppInstallAdView createAppInstallAdView(NativeAppInstallAd nativeAppInstallAd) {
        NativeAppInstallAdView adView = (NativeAppInstallAdView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.detail_ad_admob_app_install_ad_view, null, false);

        // Locate the views that hold the ad assets and register them with the
        // NativeAppInstallAdView.
        AppCompatTextView headlineView = adView.findViewById(R.id.ad_title);
        AppCompatTextView descView = adView.findViewById(R.id.ad_desc);
        AppCompatButton actionView = adView.findViewById(R.id.ad_button);
        AppCompatImageView imageView = adView.findViewById(R.id.ad_icon);

        // Registering these views lets the ad view tie clicks on the button, title, body and icon
        // to this ad.
        adView.setCallToActionView(actionView);
        adView.setHeadlineView(headlineView);
        adView.setBodyView(descView);
        adView.setIconView(imageView);

        // Set other ad assets.
        if (nativeAppInstallAd.getIcon() != null) {
            // The icon is optional; without one the image view keeps its layout default.
            Glide.with(imageView.getContext()).load(nativeAppInstallAd.getIcon().getUri()).into(imageView);
        }

        headlineView.setText(nativeAppInstallAd.getHeadline());
        actionView.setText(nativeAppInstallAd.getCallToAction());
        descView.setText(nativeAppInstallAd.getBody());

        // The extra button style is optional, but the configured button color is applied in every
        // case.
        if (AppConfig.isAdButtonStyled()) {
            ViewUtils.applyAdButtonStyle(actionView, true);
        }
        actionView.setBackgroundColor(AppConfig.getAdButtonColor());

        // Called last, after every asset view is registered and filled.
        adView.setNativeAd(nativeAppInstallAd);

        return adView;
    }

    /**
     * Differs from the app-install variant: it uses the ad's logo instead of an icon, does not
     * register the image as an icon view, and uses a fixed string resource for the button.
     */
    public NativeContentAdView createContentAdView(NativeContentAd nativeContentAd) {
        NativeContentAdView adView = (NativeContentAdView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.detail_ad_admob_content_ad_view, null, false);

        // Locate the views that hold the ad assets and register them with the
        // NativeContentAdView.
        AppCompatTextView headlineView = adView.findViewById(R.id.ad_title);
        AppCompatTextView descView = adView.findViewById(R.id.ad_desc);
        AppCompatButton actionView = adView.findViewById(R.id.ad_button);
        AppCompatImageView imageView = adView.findViewById(R.id.ad_icon);

        adView.setCallToActionView(actionView);
        adView.setHeadlineView(headlineView);
        adView.setBodyView(descView);

        // Set other ad assets.
        if (nativeContentAd.getLogo() != null) {
            Glide.with(imageView.getContext()).load(nativeContentAd.getLogo().getUri()).into(imageView);
        }

        headlineView.setText(nativeContentAd.getHeadline());
        // Content ads here take their button label from resources rather than from the ad.
        actionView.setText(R.string.label_go_key);
        descView.setText(nativeContentAd.getBody());

        if (AppConfig.isAdButtonStyled()) {
            ViewUtils.applyAdButtonStyle(actionView, true);
        }
        actionView.setBackgroundColor(AppConfig.getAdButtonColor());

        adView.setNativeAd(nativeContentAd);

        return adView;
    }

    /**
     * Same steps as createAppInstallAdView, applied to a unified ad: the icon is registered and
     * loaded when present, and the call to action comes from the ad.
     */
    public UnifiedNativeAdView createUnifiedAdView(UnifiedNativeAd nativeUnifiedAd) {
        UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.detail_ad_admob_unified_native_ad_view, null, false);

        // Locate the views that hold the ad assets and register them with the
        // UnifiedNativeAdView.
        AppCompatTextView headlineView = adView.findViewById(R.id.ad_title);
        AppCompatTextView descView = adView.findViewById(R.id.ad_desc);
        AppCompatButton actionView = adView.findViewById(R.id.ad_button);
        AppCompatImageView imageView = adView.findViewById(R.id.ad_icon);

        adView.setCallToActionView(actionView);
        adView.setHeadlineView(headlineView);
        adView.setBodyView(descView);
        adView.setIconView(imageView);

        // Set other ad assets.
        if (nativeUnifiedAd.getIcon() != null) {
            Glide.with(imageView.getContext()).load(nativeUnifiedAd.getIcon().getUri()).into(imageView);
        }

        headlineView.setText(nativeUnifiedAd.getHeadline());
        actionView.setText(nativeUnifiedAd.getCallToAction());
        descView.setText(nativeUnifiedAd.getBody());

        if (AppConfig.isAdButtonStyled()) {
            ViewUtils.applyAdButtonStyle(actionView, true);
        }
        actionView.setBackgroundColor(AppConfig.getAdButtonColor());

        adView.setNativeAd(nativeUnifiedAd);

        return adView;
    }

    /**
     * Hook controlling both the preview view's visibility in onCreate and whether bindDetailFull
     * loads any preview at all.
     */
    public boolean isPreviewEnabled() {
        return true;
    }

    /**
     * apply the item
     */
    @MethodMarker
    public void onApplyClicked(int viewId) {
        // Starts closing the page before notifying, so the listener runs while the exit transition
        // is under way. No pass-through extras are sent here.
        supportFinishAfterTransition();
        ActionListener listener = AppConfig.getActionListener();
        if (listener != null) {
            listener.onApply(getItemType(), getItemId());
        }
    }

    /**
     * download the item
     */
    @MethodMarker
    public void onDownloadClicked(int viewId) {
        // Unlike onApplyClicked, the page stays open and the listener also receives the
        // pass-through extras.
        ActionListener listener = AppConfig.getActionListener();
        if (listener != null) {
            listener.onDownload(getItemType(), getItemId(), getPassThroughExtras());
        }
    }

    public abstract String getSectionName();

    public abstract String getThemeName();

    @Nullable
    public abstract String getItemId();

    @Nullable
    public abstract String getItemPackage();

    public abstract String getItemTitle();

    /**
     * Called from onCreate before the layout is set, so implementations must not depend on views.
     */
    @NonNull
    public abstract ThemeType getItemType();

    /**
     * Not read in this class.
     */
    public abstract String getPlacementId();

    /**
     * Example: an app name of "Photo Frame" gives "photo_frame". Any exception, such as a null app
     * name, yields an empty string.
     */
    public String getNameKey() {
        try {
            return AppConfig.getAppName().replace(" ", "_").toLowerCase();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Rebuilt on every call, including every lifecycle callback, from the keys listed under
     * EXTRA_PASS_THROUGH_KEYS.
     */
    @Nullable
    public Bundle getPassThroughExtras() {
        final Intent intent = getIntent();
        if (intent != null) {
            ArrayList<String> list = intent.getStringArrayListExtra(EXTRA_PASS_THROUGH_KEYS);
            // A missing or empty key list gives null rather than an empty bundle.
            if (list != null && list.size() > 0) {
                Bundle bundle = new Bundle();
                for (String key : list) {
                    // Empty keys are skipped. A listed key with no extra is still put, with a null
                    // value.
                    if (!TextUtils.isEmpty(key)) {
                        bundle.putParcelable(key, intent.getParcelableExtra(key));
                    }
                }

                return bundle;
            }
        }

        return null;
    }

    public Bundle savedBundle;

    /**
     * Returns null until onCreate has looked up root_layout.
     */
    @Override
    @Nullable
    public View getContentView() {
        return rootLayout;
    }

    /**
     * Example: if infoLayout is 600 px tall, the container moves 600 px down over the medium
     * animation time. The page then finishes when the animation ends.
     */
    public synchronized void animateOutAndClose() {
        container.animate()
                .translationY(infoLayout.getHeight())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        supportFinishAfterTransition();
                    }
                })
                .setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime))
                .setInterpolator(new EaseInterpolator())
                .start();
    }

    @Override
    public void onBackPressed() {
        // With slide animation off, the page finishes immediately and runs no exit animation.
        if (AppConfig.isSlideAnimationEnabled()) {
            animateOutAndClose();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The tag decides the action, so a button that was never bound goes to download.
        if (getButtonState(v) == ButtonState.APPLY) {
            onApplyClicked(v.getId());
        } else {
            onDownloadClicked(v.getId());
        }
    }

    /**
     * The lifecycle listener is told of creation before super.onCreate and before any view exists,
     * so getItemType, getItemId and the intent extras must work without a layout.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LifecycleListener listener = AppConfig.getLifecycleListener();
        if (listener != null) {
            listener.onCreate(getItemType(), getItemId(), getPassThroughExtras());
        }

        // Portrait is requested before super.onCreate on every API level except Android 8.0 (API
        // 26), which is left free.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onCreate(savedInstanceState);

        // Ad setup runs only while AdLoadManager is not initialized. ENABLE_LOG builds keep
        // needsRemoteAd false, and a native key registers adListener instead of setting
        // needsRemoteAd.
        if (!AdLoadManager.getInstance(getApplicationContext()).isInitialized()) {
            if (BuildConfig.ENABLE_LOG) {
                needsRemoteAd = false;
            } else {
                if (AppConfig.getNativeAdKey() != null) {
                    NativeAdProvider.INSTANCE.addListener(AppConfig.getNativeAdKey(), adListener);
                } else {
                    // True when a single ad id is non-empty or an id list exists.
                    needsRemoteAd = !TextUtils.isEmpty(AppConfig.getAdId())
                            || AppConfig.getAdIdList() != null;
                }
            }
        }

        // The ad layout is used when any ad source applies; both layouts must still provide the
        // ids looked up below.
        if (AppConfig.getNativeAdKey() != null || needsRemoteAd) {
            setContentView(getAdLayoutRes());
        } else {
            setContentView(getLayoutRes());
        }

        View adLabelView;

        // The ad label and the close-ad view share one flag, and each is optional in the layout.
        boolean hideAdViews = !AppConfig.isAdLabelVisible();
        adLabelView = findViewById(R.id.ad_label);
        if (adLabelView != null) {
            adLabelView.setVisibility(hideAdViews ? View.GONE : View.VISIBLE);
        }

        View closeAdView;
        closeAdView = findViewById(R.id.close_ad);
        if (closeAdView != null) {
            closeAdView.setVisibility(hideAdViews ? View.GONE : View.VISIBLE);
        }

        // An empty or missing source becomes "unknown", so sourceName is non-empty from here on.
        this.sourceName = getIntent().getStringExtra("key_source");
        this.pushType = getIntent().getIntExtra("key_push", defaultPushType);

        if (TextUtils.isEmpty(sourceName)) {
            sourceName = "unknown";
        }

        this.rootLayout = findViewById(R.id.root_layout);

        // layout_main and btn_back are used without null checks, so every layout must contain
        // them.
        SwipeBackLayout layoutMain = findViewById(R.id.layout_main);
        this.container = findViewById(R.id.container);
        this.infoLayout = findViewById(R.id.layout_info);
        final View backButton = findViewById(R.id.btn_back);
        this.previewImage = findViewById(R.id.image_preview);
        if (this.previewImage != null) {
            this.previewImage.setVisibility(isPreviewEnabled() ? View.VISIBLE : View.GONE);
        }
        this.designerLayout = findViewById(R.id.layout_designer);
        this.avatarImage = findViewById(R.id.image_avatar);
        this.authorView = findViewById(R.id.text_author);
        this.downloadButton = findViewById(R.id.button_download);
        this.adContainer = findViewById(R.id.ad_container);
        loadingIndicator = findViewById(R.id.loading);

        // Dragging from the top edge dismisses the page through SwipeBackLayout.
        layoutMain.setDragEdge(SwipeBackLayout.DragEdge.TOP);
        downloadButton.setOnClickListener(this);

        // The designer block is clickable only when hasDesigner is true and the view exists.
        if (hasDesigner() && designerLayout != null) {
            designerLayout.setVisibility(View.VISIBLE);
            designerLayout.setOnClickListener(this);
        } else {
            if (designerLayout != null) {
                designerLayout.setVisibility(View.GONE);
            }
        }

        // Routed through onBackPressed so the back button gets the same slide-out as the system
        // back.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The listener is notified before any ad cleanup, while the item id and extras are still
     * readable.
     */
    @Override
    public void onDestroy() {
        LifecycleListener listener = AppConfig.getLifecycleListener();
        if (listener != null) {
            listener.onDestroy(getItemType(), getItemId(), getPassThroughExtras());
        }

        // Ads are destroyed and the pending load removed only when ENABLE_LOG is off; errors from
        // destroy are printed, not rethrown.
        if (!BuildConfig.ENABLE_LOG) {
            try {
                // Each of the three ad types is destroyed through its own type; a plain View ad is
                // left to the view hierarchy.
                if (loadedAd instanceof UnifiedNativeAd) {
                    ((UnifiedNativeAd) loadedAd).destroy();
                } else if (loadedAd instanceof NativeAppInstallAd) {
                    ((NativeAppInstallAd) loadedAd).destroy();
                } else if (loadedAd instanceof NativeContentAd) {
                    ((NativeContentAd) loadedAd).destroy();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            removeCallbacks(loadAdTask);
        }

        // Runs in every build, so the loading view must exist in any layout in use.
        loadingIndicator.setVisibility(View.GONE);
        if (adListLoader != null) {
            adListLoader.release();
        }

        // Mirrors the listener registration from onCreate, using the same key.
        if (AppConfig.getNativeAdKey() != null) {
            NativeAdProvider.INSTANCE.removeListener(AppConfig.getNativeAdKey(), adListener);
        }

        super.onDestroy();
    }

    @Override
    public void supportFinishAfterTransition() {
        super.supportFinishAfterTransition();
    }

    @Override
    public void onPause() {
        // Sets the fade transition before super.onPause; the listener is notified after the base
        // pause.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        super.onPause();

        LifecycleListener listener = AppConfig.getLifecycleListener();
        if (listener != null) {
            listener.onPause(getItemType(), getItemId(), getPassThroughExtras());
        }
    }

    /**
     * After the layout is created, the info panel may slide in and the ad flow starts.
     */
    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (AppConfig.isSlideAnimationEnabled()) {
            slideInInfoLayout();
        }

        // An initialized AdLoadManager hides the ad container. Otherwise showCachedAd runs only
        // when ENABLE_TRACKING is off, so tracking builds leave the container as inflated.
        if (AdLoadManager.getInstance(getApplicationContext()).isInitialized()) {
            adContainer.setVisibility(View.GONE);
        } else if (!BuildConfig.ENABLE_TRACKING) {
            showCachedAd();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        LifecycleListener listener = AppConfig.getLifecycleListener();
        if (listener != null) {
            // Reports the state held in the button tag, which reflects the last bind, or DOWNLOAD
            // if the page was never bound.
            listener.onResume(getItemType(), getItemId(), getItemPackage(), getButtonState(downloadButton), getPassThroughExtras());
        }
    }

    /**
     * Notifies after the base start, with the same type, id and pass-through extras as the other
     * callbacks.
     */
    @Override
    public void onStart() {
        super.onStart();

        LifecycleListener listener = AppConfig.getLifecycleListener();
        if (listener != null) {
            listener.onStart(getItemType(), getItemId(), getPassThroughExtras());
        }
    }

    /**
     * Notifies after the base stop.
     */
    @Override
    public void onStop() {
        super.onStop();

        LifecycleListener listener = AppConfig.getLifecycleListener();
        if (listener != null) {
            listener.onStop(getItemType(), getItemId(), getPassThroughExtras());
        }
    }

    /**
     * layout used when no ad is configured
     */
    @LayoutRes
    public int getLayoutRes() {
        // Overrides must still provide the loading and ad_container views, because onDestroy and
        // onPostCreate use them even without ads.
        return R.layout.activity_base_category_item_detail;
    }

    /**
     * layout used when an ad may be shown
     */
    @LayoutRes
    public int getAdLayoutRes() {
        // Overrides must provide ad_container and loading, which the ad paths use without null
        // checks.
        return R.layout.activity_base_category_item_detail_admob;
    }

    /**
     * Loads the large image with the small URL as a thumbnail request, so the thumbnail shows
     * first and the full image replaces it.
     */
    private void loadPreviewImage(String url, String thumb) {
        if (previewImage != null) {
            RequestBuilder<Drawable> thumbRequest = Glide.with(this).load(thumb);
            try {
                Glide.with(this)
                        .load(url)
                        .placeholder(R.drawable.image_place_holder)
                        .dontAnimate()
                        .thumbnail(thumbRequest)
                        .centerCrop()
                        .listener(new GlideListeners.ImageLoadCallback<Drawable>() {
                            // Both overrides only delegate to the base callback, so its return
                            // values decide whether Glide still sets the target.
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return super.onLoadFailed(e, model, target, isFirstResource);
                            }
                        })
                        .into(previewImage);
            } catch (IllegalArgumentException iae) {
                // the load request is rejected, nothing to show
            }
        }
    }

    /**
     * Uses the same placeholder both while loading and on error, so a failed load shows the
     * placeholder.
     */
    private void loadImage(String url) {
        if (previewImage != null) {
            Glide.with(this)
                    .load(url)
                    .centerCrop()
                    .placeholder(R.drawable.image_place_holder)
                    .error(R.drawable.image_place_holder)
                    .into(previewImage);
        }
    }

}
