package com.ixvonix.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.launcher3.LauncherApplication;

import java.util.HashMap;
import java.util.Map;

import kk.octopusx.OXRequest;
import kk.octopusx.mraid.OXCacheBannerView;

/**
 * The app's own-network (OX) ads by placement. loadAd asks the OX server for the placement's banner
 * (OXCacheBannerView.loadBanner with an OXRequest built for it), keeps the loaded banner view and
 * tells the listener; getAd hands that view over once (a view goes into one screen only).
 */
public final class OxAdManager {
    public static final OxAdManager INSTANCE = new OxAdManager();
    public static final OxAdManager Companion = INSTANCE;

    private final Map<String, OXCacheBannerView> loadedAds = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OxAdManager() {
    }

    public void loadAd(final AdPlacement placement, final OxAdListener listener) {
        // The banner is a view, so it is made on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Context context = LauncherApplication.getAppContext();
                final OXCacheBannerView banner = new OXCacheBannerView(context);
                banner.loadBanner(OXRequest.onBuild(context, placement.name, placement.unitId), new BannerListener() {
                    @Override
                    public void onBannerLoaded() {
                        banner.initMraid();
                        synchronized (loadedAds) {
                            loadedAds.put(placement.name, banner);
                        }
                        listener.onAdLoaded();
                    }

                    @Override
                    public void onBannerFailed(int code, String message) {
                        listener.onAdFailed(new Exception("OX ad " + placement.name + ": " + code + " " + message));
                    }
                });
            }
        });
    }

    /** The banner loaded for the placement, or null; it is handed out once. */
    public Object getAd(AdPlacement placement) {
        synchronized (loadedAds) {
            return loadedAds.remove(placement.name);
        }
    }

    /**
     * Events of one load. A load succeeds with onAdLoaded, which by default is onAdPreloaded (the
     * loaders' callbacks take either); showing is onAdShown, by default onAdOpened.
     */
    public interface OxAdListener {
        void onAdFailed(Throwable error);

        default void onAdLoaded() {
            onAdPreloaded();
        }

        default void onAdPreloaded() {
        }

        default void onAdShown() {
            onAdOpened();
        }

        default void onAdOpened() {
        }

        default void onAdClicked() {
        }

        default void onAdClosed() {
        }

        /** The defaults above, for implementations that call them by name. */
        final class DefaultImpls {
            private DefaultImpls() {
            }

            public static void onAdClicked(OxAdListener listener) {
            }

            public static void onAdShown(OxAdListener listener) {
                listener.onAdOpened();
            }

            public static void onAdClosed(OxAdListener listener) {
            }

            public static void onAdOpened(OxAdListener listener) {
            }
        }

        final class ListenerDelegate {
            private ListenerDelegate() {
            }

            public static void onAdClicked(OxAdListener listener) {
                DefaultImpls.onAdClicked(listener);
            }

            public static void onAdShown(OxAdListener listener) {
                DefaultImpls.onAdShown(listener);
            }
        }
    }
}
