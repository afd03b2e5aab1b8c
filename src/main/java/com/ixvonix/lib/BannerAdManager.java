/*
 * Loads a native banner ad by trying sources in a chain, Facebook first and then AdMob, and tells
 * registered listeners when one succeeds or the last one fails. loadAd points loadedSource at the
 * Facebook source and starts it with the shared loadListener. On failure, loadListener moves
 * loadedSource to getNextSource() and loads that, until the chain yields null. Listeners are held
 * as weak references in a static list guarded by the INSTANCE monitor, and cleared references are
 * pruned while notifying. getBannerAd reads whichever ad AdHelper has cached, preferring Facebook.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.Nullable;
import org.jetbrains.annotations.NotNull;

import com.facebook.ads.NativeBannerAd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BannerAdManager {
    /**
     * Set to the head of the chain on each loadAd; unlike loadedSource it is not advanced on
     * fallback.
     */
    public static AdSource currentSource;
    /**
     * The source whose load is in flight; onAdFailed advances it along the chain and sets it to
     * null once the chain ends.
     */
    public static AdSource loadedSource;
    public static final BannerAdManager INSTANCE = new BannerAdManager();
    public static final String FACEBOOK_BANNER_ID = "YOUR_FACEBOOK_PLACEMENT_ID";
    public static final String ADMOB_BANNER_ID = "YOUR_ADMOB_AD_UNIT_ID";
    public static final String PLACEMENT_NAME = "performance_center_banner_ad";
    /**
     * Weak references let a listener that is otherwise unreachable be collected without
     * removeCallback; its cleared entry stays until the next notification.
     */
    public static List<WeakReference<Listener>> callbacks = new ArrayList();
    /**
     * Each source is created once, on first access through getFacebookSource or getAdmobSource, so
     * every fallback reuses the same objects.
     */
    public static final kotlin.Lazy facebookSourceLazy = kotlin.LazyKt.lazy(FacebookSourceFactory.INSTANCE);
    public static final kotlin.Lazy admobSourceLazy = kotlin.LazyKt.lazy(AdmobSourceFactory.INSTANCE);
    /**
     * One callback serves the whole chain: onAdFailed passes `this` to the next source, so that
     * source's success or failure also lands here.
     */
    public static final AdHelper.AdLoader2 loadListener = new AdHelper.AdLoader2() {
        @Override
        public void onAdLoaded() {
            BannerAdManager.INSTANCE.notifyCallbacksLoaded();
        }

        // Falls back to the next ad source, or reports the error when none is left.
        @Override
        public void onAdFailed(@Nullable String error) {
            AdSource source = BannerAdManager.loadedSource;
            AdSource nextSource = source != null ? source.getNextSource() : null;
            // Example: Facebook fails, so loadedSource becomes the AdMob source and loads; if
            // AdMob then fails, its next source is null and listeners receive AdMob's error.
            if (nextSource != null) {
                BannerAdManager.loadedSource = nextSource;
                nextSource.load(this);
                return;
            }
            BannerAdManager.loadedSource = null;
            BannerAdManager.INSTANCE.notifyCallbacksError(error);
        }
    };

    public interface Listener {
        void onAdError(@Nullable String error);

        void onAdLoaded2();
    }

    /**
     * A link in the fallback chain: getNextSource gives the source to try after this one fails,
     * and null ends the chain.
     */
    public static abstract class AdSource {
        @Nullable
        public abstract AdSource getNextSource();

        public abstract void load(@NotNull AdHelper.AdCallback adCallback);
    }

    public static final class FacebookAdSource extends AdSource {
        @Override
        public void load(@NotNull AdHelper.AdCallback adCallback) {
            Intrinsics.checkNotNullParameter(adCallback, "adCallback");
            AdHelper.Companion.loadFacebookNativeBannerAd(BannerAdManager.FACEBOOK_BANNER_ID, "performance_center_banner_ad", adCallback);
        }

        @Override
        @Nullable
        public AdSource getNextSource() {
            // Returns the shared lazy AdMob instance, making Facebook then AdMob the full chain.
            return BannerAdManager.INSTANCE.getAdmobSource();
        }
    }

    public static final class AdmobAdSource extends AdSource {
        @Override
        public void load(@NotNull AdHelper.AdCallback adCallback) {
            Intrinsics.checkNotNullParameter(adCallback, "adCallback");
            AdHelper.Companion.loadAdmobNativeAd(BannerAdManager.ADMOB_BANNER_ID, "performance_center_banner_ad", 3, adCallback);
        }

        @Override
        @Nullable
        public AdSource getNextSource() {
            // Last link, so a failure here is reported to listeners as an error.
            return null;
        }
    }

    private final AdSource getFacebookSource() {
        return (AdSource) facebookSourceLazy.getValue();
    }

    private final AdSource getAdmobSource() {
        return (AdSource) admobSourceLazy.getValue();
    }

    @Nullable
    public final Object getBannerAd() {
        // The result may belong to either SDK, which is why the method returns Object and callers
        // must check its type.
        NativeBannerAd ad = AdHelper.Companion.getFacebookNativeBannerAd(FACEBOOK_BANNER_ID);
        if (ad != null) {
            return ad;
        }
        return AdHelper.Companion.getAdmobNativeAd(ADMOB_BANNER_ID);
    }

    /**
     * Always restarts from the head of the chain, so a later load tries Facebook again.
     */
    public final void loadAd() {
        AdSource facebookSource = getFacebookSource();
        currentSource = facebookSource;
        loadedSource = facebookSource;
        if (facebookSource != null) {
            facebookSource.load(loadListener);
        }
    }

    /**
     * Entries equal to the listener are skipped, so a listener registered twice is notified once;
     * cleared references are ignored in the comparison.
     */
    public final synchronized void addCallback(@NotNull Listener listener) {
        Intrinsics.checkNotNullParameter(listener, "callback");
        for (WeakReference<Listener> weakReference : callbacks) {
            Listener registered = weakReference.get();
            if (registered != null && Intrinsics.areEqual(listener, registered)) {
                return;
            }
        }
        callbacks.add(new WeakReference<>(listener));
    }

    /**
     * Stops after the first match, which is enough because addCallback keeps one live entry per
     * equal listener.
     */
    public final synchronized void removeCallback(@NotNull Listener listener) {
        Intrinsics.checkNotNullParameter(listener, "callback");
        Iterator<WeakReference<Listener>> it = callbacks.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            } else if (Intrinsics.areEqual(it.next().get(), listener)) {
                it.remove();
                break;
            }
        }
    }

    private final synchronized void notifyCallbacksLoaded() {
        // Iterates a copy so that removing cleared references, or a listener calling addCallback
        // or removeCallback from its callback on the same thread (the lock is reentrant), cannot
        // break iteration over callbacks.
        Iterator<WeakReference<Listener>> it = new ArrayList<>(callbacks).iterator();
        while (it.hasNext()) {
            WeakReference<Listener> ref = it.next();
            Listener listener = ref.get();
            if (listener != null) {
                listener.onAdLoaded2();
            } else {
                callbacks.remove(ref);
            }
        }
    }

    /**
     * Same pruning pattern as notifyCallbacksLoaded, passing along the error of the last source
     * tried.
     */
    private final synchronized void notifyCallbacksError(String error) {
        Iterator<WeakReference<Listener>> it = new ArrayList<>(callbacks).iterator();
        while (it.hasNext()) {
            WeakReference<Listener> ref = it.next();
            Listener listener = ref.get();
            if (listener != null) {
                listener.onAdError(error);
            } else {
                callbacks.remove(ref);
            }
        }
    }
}
