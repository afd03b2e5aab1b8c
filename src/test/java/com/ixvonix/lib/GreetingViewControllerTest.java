package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.android.launcher3.FullScreenAdActivity;
import com.android.launcher3.Launcher;
import com.android.launcher3.game.WebGameCenterActivity;
import com.android.launcher3.themes.ThemeCenterActivity;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.github.aurae.retrofit2.LoganSquareConverterFactory;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.obtetix.lib.kika.model.GreetingViewItem;
import com.obtetix.lib.kika.request.KikaApi;
import com.obtetix.lib.kika.request.RequestManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;
import storeserver.StoreServer;

/**
 * The greeting over the home screen: the launcher fetches the greetings from the (stand-in) store
 * and, when the user comes back to the home screen after the interval, shows the current one; its
 * buttons do what its redirect type says.
 */
@RunWith(RobolectricTestRunner.class)
public class GreetingViewControllerTest {
    private StoreServer server;

    /**
     * Versions of the greeting ad switches, rising across tests above the default config's 1 (the
     * app reads them as an int and takes only a newer one).
     */
    static int switchesVersion = 1;

    static void remote(String key, String value) {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.setRemoteValue(key, value);
        config.fetch(0);
        config.activateFetched();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    static void set(Object target, String field, Object value) throws Exception {
        Field f = target.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    static Object get(Object target, String field) throws Exception {
        Field f = target.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(target);
    }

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
        // The shared controller starts this test as a new process would.
        GreetingViewController greeting = GreetingViewController.Companion.getInstance();
        set(greeting, "listLastFetchTime", 0L);
        set(greeting, "firstLaunchTime", -1L);
        // An active user: the app's first start was two days ago.
        MiscPreferences.getInstance().setFirstLaunchTime(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        set(greeting, "greetingStore", new GreetingCache());
        set(greeting, "adManager", new GreetingViewAdHelper());
        set(DialogManager.getInstance(), "mCurrent", null);
        ((java.util.List<?>) get(DialogManager.getInstance(), "mWaiting")).clear();
        remote(RemoteConfigManager.keyShowGreeting, "on");
        MiscPreferences.getInstance().setLandingComplete(true);
    }

    @After
    public void tearDown() {
        remote(RemoteConfigManager.keyShowGreeting, "off");
        remote(RemoteConfigManager.keyGreetingAdSwitches, "");
        remote(RemoteConfigManager.keyGreetingViewMaxLoadAdTimeMs, "");
        RequestManager.getInstance().setKikaApi(null);
        System.clearProperty(RequestManager.BASE_URL_PROPERTY);
        server.stop();
    }

    @Test
    public void greetingShowsOverTheHomeScreenAndItsButtonsDoWhatItsItemSays() throws Exception {
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        GreetingViewController greeting = GreetingViewController.Companion.getInstance();
        GreetingCache store = (GreetingCache) get(greeting, "greetingStore");
        // The store's three greetings came, and the first one is current.
        waitFor(() -> store.greetingItems.size() == 3 && store.currentIndex == 0);
        Dialog before = ShadowDialog.getLatestDialog();

        // Back on the home screen two hours after the last time: the first greeting (type 1, home).
        MiscPreferences.getInstance().setLauncherIconClick(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(2));
        home.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != before && dialog instanceof PriorityDialog && dialog.isShowing());
        assertEquals("Back to home", ((TextView) dialog.findViewById(R.id.btn_txt)).getText().toString());
        assertEquals(1, MiscPreferences.getInstance().getPrefs().getInt("prefGreetingCountInfo", 0));

        // Skip closes it and opens nothing (the home greeting has no target).
        dialog.findViewById(R.id.skip).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(DialogManager.getInstance().isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Straight back again: too soon, nothing shows.
        home.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // Later the next greeting (type 2, theme store) shows; with the greeting ad switched off for
        // its type, its button opens the theme store's first page, tagged with where it came from.
        remote(RemoteConfigManager.keyGreetingAdSwitches, "{\"version\":" + ++switchesVersion
                + ",\"adSwitch\":[{\"redirectType\":2,\"ad\":\"off\"}]}");
        waitFor(() -> store.currentIndex == 1);
        MiscPreferences.getInstance().setLauncherIconClick(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(2));
        home.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second != dialog && second.isShowing());
        TextView button = second.findViewById(R.id.btn_txt);
        assertEquals("See new themes", button.getText().toString());
        button.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ThemeCenterActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra(ThemeCenterActivity.EXTRA_SUB_PAGE_INDEX, -1));
        assertEquals("greeting_view", started.getStringExtra(ServiceLocator.EXTRA_CHANNEL));
        assertFalse(second.isShowing());
        assertEquals(2, MiscPreferences.getInstance().getPrefs().getInt("prefGreetingCountInfo", 0));
    }

    /** Sets the greeting ad's load state as its ad network would have. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void adState(GreetingAdManager ads, String state) throws Exception {
        ads.reset();
        Field f = GreetingAdManager.class.getDeclaredField("state");
        f.setAccessible(true);
        f.set(ads, Enum.valueOf((Class<Enum>) f.getType(), state));
    }

    private static Dialog showGreeting(ActivityController<Launcher> home, int redirectType) throws Exception {
        GreetingViewItem item = new GreetingViewItem();
        item.key = "item" + redirectType;
        item.redirectType = redirectType;
        GreetingCache store = (GreetingCache) get(GreetingViewController.Companion.getInstance(), "greetingStore");
        store.updateItems(java.util.Collections.singletonList(item));
        MiscPreferences.getInstance().setLauncherIconClick(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(2));
        home.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aTapWhileTheAdLoadsWaitsBehindTheProgressBarThenGoesThroughTheAd() throws Exception {
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        Dialog dialog = showGreeting(home, 5);
        assertEquals("Play a game", ((TextView) dialog.findViewById(R.id.btn_txt)).getText().toString());
        GreetingViewAdHelper ads = (GreetingViewAdHelper) get(GreetingViewController.Companion.getInstance(), "adManager");
        adState(ads.adManager, "LOADING");

        dialog.findViewById(R.id.btn_txt).performClick();
        assertEquals(android.view.View.INVISIBLE, dialog.findViewById(R.id.btn_txt).getVisibility());
        assertEquals(android.view.View.VISIBLE, dialog.findViewById(R.id.progress_bar).getVisibility());
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The ad arrives: the full-screen ad shows it, and the game center follows it.
        adState(ads.adManager, "LOADED");
        ads.adListener.onAdLoaded();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FullScreenAdActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(GreetingAdManager.AD_UNIT_ID, started.getStringExtra(FullScreenAdActivity.EXTRA_AD_UNIT_ID));
        Intent next = started.getParcelableExtra(FullScreenAdActivity.EXTRA_NEXT_INTENT);
        assertEquals(WebGameCenterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("greeting_view", next.getStringExtra("start_from"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void closingTheGreetingWhileTheAdLoadsOpensNothingWhenTheAdArrives() throws Exception {
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        Dialog dialog = showGreeting(home, 5);
        GreetingViewAdHelper ads = (GreetingViewAdHelper) get(GreetingViewController.Companion.getInstance(), "adManager");
        adState(ads.adManager, "LOADING");
        dialog.findViewById(R.id.btn_txt).performClick();
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        adState(ads.adManager, "LOADED");
        ads.adListener.onAdLoaded();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withNoAdInTimeTheTapOpensItsTarget() throws Exception {
        // The wait lasts the remote ad timeout: 100 ms, six ticks of the progress bar.
        remote(RemoteConfigManager.keyGreetingViewMaxLoadAdTimeMs, "100");
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        Dialog dialog = showGreeting(home, 5);
        GreetingViewAdHelper ads = (GreetingViewAdHelper) get(GreetingViewController.Companion.getInstance(), "adManager");
        adState(ads.adManager, "LOADING");
        dialog.findViewById(R.id.go).performClick();
        waitFor(() -> !dialog.isShowing());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(WebGameCenterActivity.class.getName(), started.getComponent().getClassName());
    }
}
