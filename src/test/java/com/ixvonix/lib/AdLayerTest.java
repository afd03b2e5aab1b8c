package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdLayerTest {
    private static final String SEARCH_AD_ID = "YOUR_ADMOB_SEARCH_PAGE_AD_UNIT_ID";

    /** Records what AdManager hands to one caller. */
    private static final class RecordingCallback extends AdManager.AdCallback {
        final List<Object> loaded = new ArrayList<>();
        final List<Throwable> failed = new ArrayList<>();

        @Override
        public void onAdLoaded(Object obj) {
            loaded.add(obj);
        }

        @Override
        public void onAdFailed(Throwable t) {
            failed.add(t);
        }
    }

    @Before
    public void setUp() {
        MobileAds.setTestLoadError(0);
        AdConfig.setAdsEnabled(true);
        AdConfig.setBlocked(false);
        NetworkEngine.getInstance().clearAllAds();
        AdManager.adCallbacks.clear();
    }

    @After
    public void tearDown() {
        MobileAds.setTestLoadError(0);
        AdConfig.setAdsEnabled(true);
        NetworkEngine.getInstance().clearAllAds();
    }

    private static void runLooper() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void nativeAdLoadedThroughAdManagerShowsInItsLayout() {
        RecordingCallback callback = new RecordingCallback();
        AdManager.loadSearchPageBottomAd(callback);
        runLooper();

        assertEquals(1, callback.loaded.size());
        Object ad = callback.loaded.get(0);
        assertTrue(ad instanceof NativeAppInstallAd);
        // The ad was handed out, so the pool no longer holds it.
        assertFalse(NetworkEngine.getInstance().hasUnifiedAd(SEARCH_AD_ID));

        View adView = NetworkEngine.getInstance().createAdView(RuntimeEnvironment.getApplication(), ad);
        assertTrue(adView instanceof NativeAppInstallAdView);
        TextView title = adView.findViewById(R.id.nativeAdTitle);
        TextView action = adView.findViewById(R.id.nativeAdCallToAction);
        assertEquals(((NativeAppInstallAd) ad).getHeadline(), title.getText().toString());
        assertEquals(((NativeAppInstallAd) ad).getCallToAction(), action.getText().toString());
    }

    @Test
    public void failedLoadReachesTheCallerAndLeavesTheIdIdle() {
        MobileAds.setTestLoadError(AdRequest.ERROR_CODE_NO_FILL);
        RecordingCallback callback = new RecordingCallback();
        AdManager.loadSearchPageBottomAd(callback);
        runLooper();

        assertTrue(callback.loaded.isEmpty());
        assertEquals(1, callback.failed.size());
        assertTrue(callback.failed.get(0).getMessage().contains("errorCode: " + AdRequest.ERROR_CODE_NO_FILL));
        assertFalse(NetworkEngine.getInstance().isLoading2(SEARCH_AD_ID));
        assertNull(AdManager.getLoadedAd(SEARCH_AD_ID));
    }

    @Test
    public void adsSwitchedOffFailWithoutARequest() {
        AdConfig.setAdsEnabled(false);
        RecordingCallback callback = new RecordingCallback();
        AdManager.loadSearchPageBottomAd(callback);
        runLooper();

        assertEquals(1, callback.failed.size());
        assertEquals("Ad Not Enabled", callback.failed.get(0).getMessage());
    }

    @Test
    public void adHelperPassesLoadAndFailureToItsCallback() {
        final List<String> events = new ArrayList<>();
        AdHelper.AdCallback callback = new AdHelper.AdCallback() {
            @Override
            public void onAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onAdFailed(String error) {
                events.add("failed");
            }
        };
        AdHelper.Companion.loadAd("helper_native_id", "test_place", callback);
        runLooper();
        assertEquals("[loaded]", events.toString());
        assertNotNull(AdHelper.Companion.getAd("helper_native_id"));
        assertNull(AdHelper.Companion.getAd("helper_native_id"));

        MobileAds.setTestLoadError(AdRequest.ERROR_CODE_NETWORK_ERROR);
        AdHelper.Companion.loadAd("helper_native_id", "test_place", callback);
        runLooper();
        assertEquals("[loaded, failed]", events.toString());
    }
}
