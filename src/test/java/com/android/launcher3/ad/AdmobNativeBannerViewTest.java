package com.android.launcher3.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.ixvonix.lib.AdConfig;
import com.ixvonix.lib.NetworkEngine;
import com.live.wallpaper.theme.background.launcher.free.activity.ThemeInstallActivity;
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** The theme install screen's banner slot is an AdmobNativeBannerView that shows a native ad. */
@RunWith(RobolectricTestRunner.class)
public class AdmobNativeBannerViewTest {

    @Before
    public void setUp() {
        MobileAds.setTestLoadError(0);
        AdConfig.setAdsEnabled(true);
        NetworkEngine.getInstance().clearAllAds();
    }

    @After
    public void tearDown() throws Exception {
        MobileAds.setTestLoadError(0);
        NetworkEngine.getInstance().clearAllAds();
        Field field = AppDataBase.class.getDeclaredField("instance");
        field.setAccessible(true);
        // Dropped, not closed: a LiveData refresh may still be opening it on Room's IO thread,
        // and close() would wait for that thread while it waits for close (a deadlock).
        field.set(null, null);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AdmobNativeBannerView startScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeInstallActivity.class)
                .putExtra("key", "theme.one");
        ThemeInstallActivity activity = Robolectric.buildActivity(ThemeInstallActivity.class, intent).setup().get();
        return activity.findViewById(R.id.ad_view);
    }

    @Test
    public void theThemeInstallScreenShowsTheFirstNativeAdOfItsList() throws Exception {
        AdmobNativeBannerView banner = startScreen();
        waitFor(() -> banner.adPlaceholder.getChildCount() > 0);

        View ad = banner.adPlaceholder.getChildAt(0);
        assertTrue(ad instanceof NativeAppInstallAdView);
        assertTrue(((TextView) ad.findViewById(R.id.ad_title)).getText().length() > 0);
        assertEquals(View.GONE, banner.loadingView.getVisibility());
        assertEquals("ADMOB_AD_UNIT_ID_1", banner.currentAdWrapper.adUnitId);
    }

    @Test
    public void whenEveryAdFailsTheSpinnerGoesAndNothingIsShown() throws Exception {
        MobileAds.setTestLoadError(AdRequest.ERROR_CODE_NO_FILL);
        AdmobNativeBannerView banner = startScreen();
        waitFor(() -> banner.loadingView.getVisibility() == View.GONE);

        assertEquals(View.GONE, banner.loadingView.getVisibility());
        assertEquals(0, banner.adPlaceholder.getChildCount());
    }
}
