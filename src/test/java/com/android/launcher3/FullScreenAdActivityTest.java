package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.google.android.gms.ads.MobileAds;
import com.ixvonix.lib.AdConfig;
import com.ixvonix.lib.NetworkEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FullScreenAdActivityTest {
    private static final String AD_ID = "YOUR_FULLSCREEN_AD_UNIT_ID";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MobileAds.setTestLoadError(0);
        AdConfig.setAdsEnabled(true);
        NetworkEngine.getInstance().clearAllAds();
    }

    @After
    public void tearDown() {
        NetworkEngine.getInstance().clearAllAds();
    }

    private void poolNativeAd() {
        NetworkEngine.getInstance().loadNativeAdWithCallback(app, AD_ID, new NetworkEngine.AdCallback(), false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(NetworkEngine.getInstance().hasUnifiedAd(AD_ID));
    }

    @Test
    public void pooledAdOpensFullScreenAndSkipGoesOn() {
        poolNativeAd();
        Intent next = new Intent(app, Launcher.class);
        boolean started = NetworkEngine.getInstance().startAdActivityWithBrand(app, AD_ID,
                FullScreenAdActivity.createIntent(app, AD_ID, "greeting_ad", next), true);
        assertTrue(started);
        Intent adIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(FullScreenAdActivity.class.getName(), adIntent.getComponent().getClassName());

        FullScreenAdActivity activity = Robolectric.buildActivity(FullScreenAdActivity.class, adIntent).setup().get();
        FrameLayout container = activity.findViewById(R.id.ad_container);
        assertEquals(1, container.getChildCount());
        TextView title = container.findViewById(R.id.nativeAdTitle);
        assertEquals("Placeholder app", title.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.brand).getVisibility());
        assertFalse(NetworkEngine.getInstance().hasUnifiedAd(AD_ID));

        container.findViewById(R.id.nativeAdSkip).performClick();

        assertTrue(activity.isFinishing());
        Intent after = shadowOf(activity).getNextStartedActivity();
        assertNotNull(after);
        assertEquals(Launcher.class.getName(), after.getComponent().getClassName());
    }

    @Test
    public void closeButtonLeavesWithoutANextScreen() {
        poolNativeAd();
        FullScreenAdActivity activity = Robolectric.buildActivity(FullScreenAdActivity.class,
                FullScreenAdActivity.createIntent(app, AD_ID)).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.brand).getVisibility());

        activity.findViewById(R.id.iv_cancel).performClick();

        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutAPooledAdTheScreenGoesStraightOn() {
        Intent next = new Intent(app, Launcher.class);
        assertFalse(NetworkEngine.getInstance().startAdActivityWithBrand(app, AD_ID,
                FullScreenAdActivity.createIntent(app, AD_ID, "greeting_ad", next), false));

        FullScreenAdActivity activity = Robolectric.buildActivity(FullScreenAdActivity.class,
                FullScreenAdActivity.createIntent(app, AD_ID, "greeting_ad", next)).create().get();

        assertTrue(activity.isFinishing());
        assertEquals(Launcher.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
