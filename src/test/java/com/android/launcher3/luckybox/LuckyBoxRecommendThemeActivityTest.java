package com.android.launcher3.luckybox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.github.aurae.retrofit2.LoganSquareConverterFactory;
import com.obtetix.lib.kika.request.KikaApi;
import com.obtetix.lib.kika.request.RequestManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;
import storeserver.StoreServer;

/** The lucky box prize screen shows the store's first recommended theme and sends install to its store page. */
@RunWith(RobolectricTestRunner.class)
public class LuckyBoxRecommendThemeActivityTest {
    private StoreServer server;

    @Before
    public void setUp() throws Exception {
        server = StoreServer.start(0);
        System.setProperty(RequestManager.BASE_URL_PROPERTY, server.getBaseUrl());
        RequestManager.getInstance().init(RuntimeEnvironment.getApplication());
        Handler main = new Handler(Looper.getMainLooper());
        RequestManager.getInstance().setKikaApi(new Retrofit.Builder()
                .baseUrl(RequestManager.getApiUrl())
                .client(RequestManager.getInstance().getHttpClient())
                .addConverterFactory(LoganSquareConverterFactory.create())
                .callbackExecutor(main::post)
                .build().create(KikaApi.class));
    }

    @After
    public void tearDown() {
        RequestManager.getInstance().setKikaApi(null);
        System.clearProperty(RequestManager.BASE_URL_PROPERTY);
        server.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void installOpensTheRecommendedThemesStorePageAndPlayAgainReturns() throws Exception {
        LuckyBoxRecommendThemeActivity activity =
                Robolectric.buildActivity(LuckyBoxRecommendThemeActivity.class).setup().get();
        waitFor(() -> activity.getMLauncherTheme().pkgName != null);
        assertEquals("com.store.theme.pinkbunny", activity.getMLauncherTheme().pkgName);

        activity.findViewById(R.id.tv_btn_install).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(store.getDataString(), store.getDataString().startsWith("market://details?id=com.store.theme.pinkbunny"));

        activity.findViewById(R.id.tv_btn_play_again).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getBooleanExtra("extra_auto_rotate_spinner", false));
        assertTrue(activity.isFinishing());
    }
}
