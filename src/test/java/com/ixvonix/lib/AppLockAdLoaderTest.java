package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import adserver.AdServer;
import kk.octopusx.mraid.OXCacheBannerView;

/** The app lock's loader gets its banner from the own ad network (OxAdManager) when the config says so. */
@RunWith(RobolectricTestRunner.class)
public class AppLockAdLoaderTest {
    private AdServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private final StringBuilder events = new StringBuilder();
    private final AdLoader.Callback callback = new AdLoader.Callback() {
        @Override
        public void onLoaded() {
            events.append("loaded");
        }

        @Override
        public void onLoadFailed(Throwable error) {
            events.append("failed");
        }
    };

    @Before
    public void setUp() throws Exception {
        server = AdServer.start(0);
        System.setProperty(AdConfig2.SERVER_URL_PROPERTY, server.getBaseUrl());
        FirebaseRemoteConfig.getInstance().setRemoteValue(RemoteConfigManager.keyAppLockBannerAdType,
                String.valueOf(AppLockAdLoader.CONFIG_ENABLED));
        RemoteConfigManager.getInstance().getAppLockBannerAdType();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(AdConfig2.SERVER_URL_PROPERTY);
    }

    @Test
    public void theLockScreenGetsTheBannerTheAdServerBuiltForItsPlacement() throws Exception {
        // The loader the app registered for the lock screen.
        AppLockAdLoader loader = (AppLockAdLoader) AdLoaderProvider.getAdLoader();
        loader.setCallback(callback);
        loader.loadAd();
        waitFor(() -> events.length() > 0);
        assertEquals("loaded", events.toString());

        OXCacheBannerView banner = (OXCacheBannerView) loader.getAd();
        String html = shadowOf((WebView) banner.getChildAt(0)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("(app_lock_ad)"));
        JSONObject request = server.getRequests().get(0);
        assertEquals("1000034", request.getString("auid"));
        // A banner view goes into one screen only.
        assertNull(OxAdManager.INSTANCE.getAd(AppLockAdLoader.adSpec));
    }

    @Test
    public void anOwnNetworkFailureFallsBackToTheNativeAd() throws Exception {
        server.stop();
        AppLockAdLoader loader = new AppLockAdLoader();
        loader.setCallback(callback);
        loader.loadAd();
        waitFor(() -> loader.currentTask != loader.getOxTask());
        assertTrue(loader.currentTask == null || loader.currentTask == loader.getNativeTask());
        server = AdServer.start(0);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.call()) {
            assertTrue("timed out", System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
