package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAppInstallAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerAdManagerTest {
    private final List<String> events = new ArrayList<>();
    private final BannerAdManager.Listener listener = new BannerAdManager.Listener() {
        @Override
        public void onAdError(String str) {
            events.add("error");
        }

        @Override
        public void onAdLoaded2() {
            events.add("loaded");
        }
    };

    @Before
    public void setUp() {
        MobileAds.setTestLoadError(0);
        AudienceNetworkAds.setTestLoadError(0);
        NetworkEngine.getInstance().clearAllAds();
        BannerAdManager.INSTANCE.addCallback(listener);
    }

    @After
    public void tearDown() {
        BannerAdManager.INSTANCE.removeCallback(listener);
        MobileAds.setTestLoadError(0);
        AudienceNetworkAds.setTestLoadError(0);
    }

    private static void runLooper() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void facebookBannerComesFirst() {
        BannerAdManager.INSTANCE.loadAd();
        runLooper();

        assertEquals("[loaded]", events.toString());
        assertTrue(BannerAdManager.INSTANCE.getBannerAd() instanceof NativeBannerAd);
    }

    @Test
    public void failedFacebookBannerFallsBackToAdmob() {
        AudienceNetworkAds.setTestLoadError(1001);
        BannerAdManager.INSTANCE.loadAd();
        runLooper();

        assertEquals("[loaded]", events.toString());
        assertTrue(BannerAdManager.INSTANCE.getBannerAd() instanceof NativeAppInstallAd);
    }

    @Test
    public void aListenerThatRemovesItselfOnLoadDoesNotBreakTheNotification() {
        BannerAdManager.Listener oneShot = new BannerAdManager.Listener() {
            @Override
            public void onAdError(String str) {
            }

            @Override
            public void onAdLoaded2() {
                events.add("once");
                BannerAdManager.INSTANCE.removeCallback(this);
            }
        };
        BannerAdManager.INSTANCE.addCallback(oneShot);
        BannerAdManager.INSTANCE.loadAd();
        runLooper();

        assertEquals("[loaded, once]", events.toString());
    }

    @Test
    public void bothNetworksFailingReportsTheError() {
        AudienceNetworkAds.setTestLoadError(1001);
        MobileAds.setTestLoadError(3);
        BannerAdManager.INSTANCE.loadAd();
        runLooper();

        assertEquals("[error]", events.toString());
        assertEquals(null, BannerAdManager.loadedSource);
    }
}
