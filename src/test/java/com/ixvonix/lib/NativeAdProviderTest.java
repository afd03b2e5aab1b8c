package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
public class NativeAdProviderTest {
    private ModuleAdName module;
    private final List<String> events = new ArrayList<>();
    private final AdEventListener listener = new AdEventListener() {
        @Override
        public void onAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onAdFailedToLoad(String error) {
            events.add("failed:" + error);
        }
    };

    @Before
    public void setUp() {
        MobileAds.setTestLoadError(0);
        NetworkEngine.getInstance().clearAllAds();
        module = new ModuleAdName.ModuleAdNameBuilder().setModuleName("widget_mid_rect").setTrackItem("widget_ad").build();
        NativeAdProvider.instance.addListener(module, listener);
    }

    @After
    public void tearDown() {
        NativeAdProvider.instance.removeListener(module, listener);
        NativeAdProvider.instance.setAdRules(null);
        NativeAdProvider.instance.setDefaultAdRules(null);
        MobileAds.setTestLoadError(0);
    }

    private static String rules(String demands) {
        return "{\"adunits\":[{\"name\":\"widget_mid_rect\",\"cache_switch\":0,\"cache_trigger\":0,\"cache_waterfall\":[],"
                + "\"display_parallel\":{\"demands\":[" + demands + "],\"timeToServe\":5000,\"serveIndex\":0}}]}";
    }

    private static void runLooper() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void moduleAdFromTheRulesIsServedOnce() {
        NativeAdProvider.instance.setAdRules("");
        NativeAdProvider.instance.setDefaultAdRules(rules("{\"demand_source\":\"admob\",\"unitID\":\"ca-app-pub-0000000000000000/0000000003\"}"));
        NativeAdProvider.instance.applyAdRules();

        NativeAdProvider.INSTANCE.loadAd(module);
        runLooper();

        assertEquals("[loaded]", events.toString());
        assertTrue(NativeAdProvider.INSTANCE.getAd(module) instanceof NativeAppInstallAd);
        assertNull(NativeAdProvider.INSTANCE.getAd(module));
    }

    @Test
    public void everyDemandFailingReportsTheFailure() {
        MobileAds.setTestLoadError(3);
        NativeAdProvider.instance.setAdRules(rules("{\"demand_source\":\"bidder\",\"unitID\":\"1000017\"},"
                + "{\"demand_source\":\"admob\",\"unitID\":\"ca-app-pub-0000000000000000/0000000003\"}"));
        NativeAdProvider.instance.applyAdRules();

        NativeAdProvider.INSTANCE.loadAd(module);
        runLooper();

        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("failed:admob has Failed"));
        assertNull(NativeAdProvider.INSTANCE.getAd(module));
    }

    @Test
    public void anAdArrivingAfterThePreferredOneIsNotReported() {
        NativeAdProvider.instance.setAdRules(rules("{\"demand_source\":\"admob\",\"unitID\":\"ca-app-pub-0000000000000000/0000000003\"},"
                + "{\"demand_source\":\"admob\",\"unitID\":\"ca-app-pub-0000000000000000/0000000004\"}"));
        NativeAdProvider.instance.applyAdRules();

        NativeAdProvider.INSTANCE.loadAd(module);
        runLooper();

        // The first demand's ad is reported at once; the second one's, arriving after it, is not.
        assertEquals("[loaded]", events.toString());
        assertTrue(NativeAdProvider.INSTANCE.getAd(module) instanceof NativeAppInstallAd);
    }

    @Test
    public void remoteConfigFetchAppliesTheDefaultAdUnits() {
        NativeAdProvider.instance.setAdRules("{\"adunits\":[]}");
        NativeAdProvider.instance.applyAdRules();

        // Any remote-config read fetches; a successful fetch hands the ad rules to the provider.
        RemoteConfigManager.getInstance().getRateUsDialogAutoShowConfig();
        runLooper();
        NativeAdProvider.INSTANCE.loadAd(module);
        runLooper();

        // widget_mid_rect's default demands are an ADX banner and an AdMob native ad, both within
        // serveIndex; the first arrival (AdMob, the ADX request is posted once more) is kept,
        // reported and served, and a later one is destroyed without a report.
        assertTrue(events.toString(), !events.isEmpty() && !events.toString().contains("failed"));
        assertTrue(NativeAdProvider.INSTANCE.getAd(module) instanceof NativeAppInstallAd);
    }

    @Test
    public void unknownModuleFailsAtOnce() {
        NativeAdProvider.instance.setAdRules("{\"adunits\":[]}");
        NativeAdProvider.instance.applyAdRules();

        NativeAdProvider.INSTANCE.loadAd(module);

        assertEquals("[failed:no ad rules for widget_mid_rect]", events.toString());
    }
}
