package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NetworkEngineTest {
    private static final String AD_ID = "ca-app-pub-0000000000000000/0000000005";

    @Before
    public void setUp() {
        MobileAds.setTestLoadError(0);
        AdConfig.setAdsEnabled(true);
        NetworkEngine.getInstance().clearAllAds();
    }

    @After
    public void tearDown() {
        NetworkEngine.getInstance().updateExpiry(TimeUnit.HOURS.toMillis(1));
        NetworkEngine.getInstance().clearAllAds();
    }

    @Test
    public void anExpiredAdWithNoListenerIsDroppedAndRequestedAgain() {
        NetworkEngine engine = NetworkEngine.getInstance();
        engine.loadNativeAdWithAdChoices(RuntimeEnvironment.getApplication(), AD_ID, null, false, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(engine.hasUnifiedAd(AD_ID));

        // An expiry of 0 makes every pooled ad expired at once.
        engine.updateExpiry(0);

        assertFalse(engine.hasUnifiedAd(AD_ID));
        engine.loadNativeAdWithAdChoices(RuntimeEnvironment.getApplication(), AD_ID, null, false, 1);
        assertEquals(NetworkEngine.LoadState.LOADING, engine.getAdState(AD_ID));
    }

    @Test
    public void aFailedLoadWithLimitIsReportedToItsCallback() {
        MobileAds.setTestLoadError(3);
        final String[] failed = new String[1];
        AdController2.getInstance().loadAdWithLimit(RuntimeEnvironment.getApplication(), AD_ID, new AdController2.AdCallback() {
            @Override
            public void AdClosed() {
            }

            @Override
            public void AdFailed(String errorMessage) {
                failed[0] = errorMessage;
            }

            @Override
            public void AdLoaded(Object ad) {
            }

            @Override
            public void AdStart() {
            }
        }, false, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNotNull(failed[0]);
    }
}
