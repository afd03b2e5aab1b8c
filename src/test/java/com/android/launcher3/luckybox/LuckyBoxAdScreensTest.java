package com.android.launcher3.luckybox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.launcher3.LauncherApplication;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.ixvonix.lib.AdConfig;
import com.ixvonix.lib.AdListeners;
import com.ixvonix.lib.NetworkEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LuckyBoxAdScreensTest {
    private static final String ADMOB_ID = "lucky_box_native";
    private static final String ADX_ID = "/00000000000/placeholder/lucky_box_banner";
    private Application app;
    private final List<Intent> skipped = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MobileAds.setTestLoadError(0);
        AdConfig.setAdsEnabled(true);
        NetworkEngine.getInstance().clearAllAds();
        LauncherApplication.getInstance().skipClickListener = new AdListeners.OnSkipClickListener() {
            @Override
            public boolean onSkipClicked(Intent intent) {
                skipped.add(intent);
                return true;
            }
        };
    }

    @After
    public void tearDown() {
        LauncherApplication.getInstance().skipClickListener = null;
        NetworkEngine.getInstance().clearAllAds();
    }

    private static void runLooper() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void admobScreenShowsThePooledAdAndSkipTellsTheApp() {
        NetworkEngine.getInstance().loadNativeAdWithCallback(app, ADMOB_ID, new NetworkEngine.AdCallback(), false);
        runLooper();
        Intent intent = LuckyBoxAdmobAdActivity.Companion.getNewIntent(app, ADMOB_ID);

        LuckyBoxAdmobAdActivity activity = Robolectric.buildActivity(LuckyBoxAdmobAdActivity.class, intent).setup().get();
        FrameLayout container = activity.findViewById(R.id.ad_container);
        assertEquals(1, container.getChildCount());
        assertEquals("Placeholder app", ((TextView) container.findViewById(R.id.nativeAdTitle)).getText().toString());
        assertFalse(activity.isFinishing());

        container.findViewById(R.id.nativeAdSkip).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(1, skipped.size());
        assertEquals(ADMOB_ID, skipped.get(0).getStringExtra(LuckyBoxAdmobAdActivity.getAdIdExtraKey()));
    }

    @Test
    public void admobScreenWithoutAnAdCloses() {
        LuckyBoxAdmobAdActivity activity = Robolectric.buildActivity(LuckyBoxAdmobAdActivity.class,
                LuckyBoxAdmobAdActivity.Companion.getNewIntent(app, ADMOB_ID)).create().get();

        assertTrue(activity.isFinishing());
        assertTrue(skipped.isEmpty());
    }

    @Test
    public void adxScreenShowsThePooledBannerAndSkipCloses() {
        NetworkEngine.getInstance().loadBannerWithSizes(app, ADX_ID, new NetworkEngine.AdCallback(), "test", AdSize.MEDIUM_RECTANGLE);
        runLooper();
        assertTrue(NetworkEngine.getInstance().hasPublisherBanner(ADX_ID));

        LuckyBoxAdxAdActivity activity = Robolectric.buildActivity(LuckyBoxAdxAdActivity.class,
                LuckyBoxAdxAdActivity.Companion.getNewIntent(app, ADX_ID)).setup().get();
        FrameLayout container = activity.findViewById(R.id.ad_container);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof PublisherAdView);

        activity.findViewById(R.id.iv_cancel).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(1, skipped.size());
    }
}
