/*
 * Loads the ad for the all-apps footer through a chain of providers and passes the outcome to
 * registered listeners. loadAd picks the first provider from RemoteConfigManager (FacebookProvider
 * when its flag is on, else AdMobProvider), stores it in the shared static currentLoader and
 * starts it with loaderCallback. When a load fails, loaderCallback moves currentLoader to
 * nextProvider and loads again. FacebookProvider falls back to AdMobProvider, which ends the
 * chain, and then each live AdLoadCallback gets onError. Each provider is created lazily and only
 * once, and getAdSlotFlags reports only providers that already exist.
 */
package com.ixvonix.lib;

import kotlin.LazyKt;

import kotlin.Lazy;

import androidx.annotation.Nullable;
import org.jetbrains.annotations.NotNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AllAppsFooterAdLoader {
	public static final AllAppsFooterAdLoader INSTANCE = new AllAppsFooterAdLoader();
	public static final String TAG = AllAppsFooterAdLoader.class.getSimpleName();
	/**
	 * Built on the first getValue by AdMobLoaderSupplier, then the same instance is reused for
	 * every load and fallback.
	 */
	public static final Lazy<AdMobProvider> adMobLazy = LazyKt.lazy(AdMobLoaderSupplier.INSTANCE);
	public static final Lazy adMobLazyRef = adMobLazy;
	public static final Lazy<FacebookProvider> facebookLazy = LazyKt.lazy(FbLoaderSupplier.INSTANCE);
	public static final Lazy facebookLazyRef = facebookLazy;
	public static AdProvider currentLoader;
	/**
	 * Listeners are held weakly, so this static list does not keep them alive. Cleared references
	 * are pruned during dispatch.
	 */
	public static List<WeakReference<AdLoadCallback>> callbacks = new ArrayList<>();
	public static final AdManager.AdCallback loaderCallback = new AdManager.AdCallback() {
		@Override
		public void onAdImpression() {
			super.onAdImpression();
		}

		@Override
		public void onAdPreloaded() {
			INSTANCE.dispatchLoaded();
		}

		@Override
		public void onAdFailed(@NotNull Throwable error) {
			// Example: with the flag on, FacebookProvider fails and nextProvider gives
			// AdMobProvider, which loads with this same callback. If that fails too, nextProvider
			// is null, so currentLoader is reset and listeners receive the error.
			AdProvider prevLoader = currentLoader;
			AdProvider newLoader = prevLoader != null ? prevLoader.nextProvider() : null;
			if (newLoader != null) {
				currentLoader = newLoader;
				newLoader.load(this);
			} else {
				currentLoader = null;
				INSTANCE.dispatchError(error);
			}

		}
	};

	@Nullable
	public final Object getNativeAd() {
		return AdManager.getAllAppsFooterFbAd();
	}

	public final int getAdSlotFlags() {
		// Bitwise OR of the AdType flags of the providers created so far. The isInitialized checks
		// keep this method from creating a provider, so before any load the result is 0.
		int flags = 0;
		if (adMobLazy.isInitialized()) {
			flags |= getAdMobProvider().getAdType().getFlag();
		}

		if (facebookLazy.isInitialized()) {
			flags |= getFacebookProvider().getAdType().getFlag();
		}

		return flags;
	}

	public final void loadAd() {
		Logger.info(TAG, "AllAppsFooterAdLoader.loadAd");
		RemoteConfigManager config = RemoteConfigManager.getInstance();
		AdProvider provider;
		if (config.isEnableAllAppsFbAd()) {
			provider = this.getFacebookProvider();
		} else {
			provider = this.getAdMobProvider();
		}

		// Stored before loading so onAdFailed can read it when choosing the fallback.
		currentLoader = provider;
		if (provider != null) {
			provider.load(loaderCallback);
		}

	}

	public final void addCallback(@NotNull AdLoadCallback callback) {
		callbacks.add(new WeakReference(callback));
	}

	public final void clearAdCaches() {
		AdManager.removeAllAppsBannerAdCallbacks();
		AdManager.removeAllAppsFooterFbCallback();
	}

	/**
	 * Calls onLoaded on each live listener and drops entries whose listener has been collected,
	 * removing them through the iterator so the loop stays valid.
	 */
	private final synchronized void dispatchLoaded() {
		Iterator<WeakReference<AdLoadCallback>> it = callbacks.iterator();

		while (it.hasNext()) {
			AdLoadCallback callback = it.next().get();
			if (callback != null) {
				callback.onLoaded();
			} else {
				it.remove();
			}
		}

	}

	/**
	 * Walks the list the same way as dispatchLoaded, delivering the final error once the provider
	 * chain is exhausted.
	 */
	private final synchronized void dispatchError(Throwable error) {
		Iterator<WeakReference<AdLoadCallback>> it = callbacks.iterator();

		while (it.hasNext()) {
			AdLoadCallback callback = it.next().get();
			if (callback != null) {
				callback.onError(error);
			} else {
				it.remove();
			}
		}

	}

	private final AdProvider getFacebookProvider() {
		return (AdProvider) facebookLazyRef.getValue();
	}

	private final AdProvider getAdMobProvider() {
		return (AdProvider) adMobLazyRef.getValue();
	}

	public interface AdLoadCallback {
		void onLoaded();

		void onError(@NotNull Throwable error);
	}

	/**
	 * One step in the fallback chain: it reports its AdType for the slot flags, starts a load that
	 * reports to the given callback, and names the provider to try if that load fails, where null
	 * ends the chain.
	 */
	public abstract static class AdProvider {
		@NotNull
		public final AllAppsFooterAdLoader owner;

		@NotNull
		public abstract AdType getAdType();

		public abstract void load(@NotNull AdManager.AdCallback adCallback);

		@Nullable
		public abstract AdProvider nextProvider();

		@NotNull
		public final AllAppsFooterAdLoader getOwner() {
			return this.owner;
		}

		public AdProvider(@NotNull AllAppsFooterAdLoader adLoader) {
			this.owner = adLoader;
		}
	}

	public static final class FacebookProvider extends AdProvider {
		@Override
		@Nullable
		public AdProvider nextProvider() {
			// Falls back to the shared AdMobProvider, creating it on first use.
			return this.getOwner().getAdMobProvider();
		}

		@Override
		@NotNull
		public AdType getAdType() {
			// NONE unless NetworkEngine reports a native banner ad for this placement.
			return NetworkEngine.getInstance().hasNativeBannerAd("YOUR_FB_PLACEMENT_ID") ? AdType.FB : AdType.NONE;
		}

		@Override
		public void load(@NotNull AdManager.AdCallback adCallback) {
			AdManager.loadAllAppsFooterFbAd(adCallback, true);
		}

		public FacebookProvider(@NotNull AllAppsFooterAdLoader adLoader) {
			super(adLoader);
		}
	}

	public static final class AdMobProvider extends AdProvider {
		@Override
		@Nullable
		public AdProvider nextProvider() {
			// Last in the chain, so a failure here reaches every listener through dispatchError.
			return null;
		}

		@Override
		@NotNull
		public AdType getAdType() {
			return NetworkEngine.getInstance().hasUnifiedAd("YOUR_ADMOB_AD_UNIT_ID") ? AdType.ADMOB_NATIVE : AdType.NONE;
		}

		@Override
		public void load(@NotNull AdManager.AdCallback adCallback) {
			AdManager.loadAllAppsFooterAd(adCallback, true);
		}

		public AdMobProvider(@NotNull AllAppsFooterAdLoader adLoader) {
			super(adLoader);
		}
	}
}
