package com.android.launcher3.luckybox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.android.launcher3.LauncherApplication;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixvonix.lib.AdConfig;
import com.ixvonix.lib.AdListeners;
import com.ixvonix.lib.AdManager;
import com.ixvonix.lib.NetworkEngine;
import com.ixvonix.lib.RecommendAdLoader;
import com.ixvonix.lib.RemoteConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The lucky box ad screen shows the ad RecommendAdLoader loaded (here the 300x250 exchange banner). */
@RunWith(RobolectricTestRunner.class)
public class LuckyBoxAdActivityTest {
    private static final String MID_RECT_ID = "/YOUR_NETWORK_CODE/launcher_widget_300x250";
    private final List<String> events = new ArrayList<>();
    private final RecommendAdLoader.AdLoadCallback callback = new RecommendAdLoader.AdLoadCallback() {
        @Override
        public void onLoaded() {
            events.add("loaded");
        }

        @Override
        public void onError(Throwable error) {
            events.add("error");
        }

        @Override
        public void onAdImpression() {
        }

        @Override
        public void onAdClicked() {
        }

        @Override
        public void onAdClosed() {
        }
    };

    @Before
    public void setUp() {
        MobileAds.setTestLoadError(0);
        AdConfig.setAdsEnabled(true);
        NetworkEngine.getInstance().clearAllAds();
        FirebaseRemoteConfig.getInstance().setRemoteValue(RemoteConfigManager.keySearchRecommendType, "3");
        RemoteConfigManager.getInstance().getRetryLimit();
        runLooper();
        RecommendAdLoader.INSTANCE.addCallback(callback);
        LauncherApplication.getInstance().skipClickListener = new AdListeners.OnSkipClickListener() {
            @Override
            public boolean onSkipClicked(Intent intent) {
                events.add("skip");
                return true;
            }
        };
    }

    @After
    public void tearDown() {
        MobileAds.setTestLoadError(0);
        RecommendAdLoader.INSTANCE.removeCallback(callback);
        LauncherApplication.getInstance().skipClickListener = null;
        NetworkEngine.getInstance().clearAllAds();
    }

    private static void runLooper() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void theScreenShowsTheLoadedBannerAndCancelLeaves() {
        RecommendAdLoader.INSTANCE.loadAd();
        runLooper();
        assertEquals("[loaded]", events.toString());

        LuckyBoxAdActivity activity = Robolectric.buildActivity(LuckyBoxAdActivity.class).setup().get();
        FrameLayout container = activity.findViewById(R.id.ad_container);
        assertTrue(container.getChildAt(0) instanceof PublisherAdView);
        View cancel = activity.findViewById(R.id.iv_cancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());

        cancel.performClick();
        assertTrue(activity.isFinishing());
        assertTrue(events.contains("skip"));
    }

    @Test
    public void closingTheAdEndsTheScreen() {
        RecommendAdLoader.INSTANCE.loadAd();
        runLooper();
        LuckyBoxAdActivity activity = Robolectric.buildActivity(LuckyBoxAdActivity.class).setup().get();
        assertFalse(activity.isFinishing());

        AdManager.onAdClosed(MID_RECT_ID);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedLoadLeavesAnEmptyScreenThatCancelStillCloses() {
        MobileAds.setTestLoadError(AdRequest.ERROR_CODE_NO_FILL);
        RecommendAdLoader.INSTANCE.loadAd();
        runLooper();
        assertEquals("[error]", events.toString());

        LuckyBoxAdActivity activity = Robolectric.buildActivity(LuckyBoxAdActivity.class).setup().get();
        FrameLayout container = activity.findViewById(R.id.ad_container);
        assertEquals(0, container.getChildCount());
        activity.findViewById(R.id.iv_cancel).performClick();
        assertTrue(activity.isFinishing());
    }
}
