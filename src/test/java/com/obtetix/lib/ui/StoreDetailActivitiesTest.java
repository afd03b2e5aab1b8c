package com.obtetix.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.github.aurae.retrofit2.LoganSquareConverterFactory;
import com.ixvonix.lib.AppConfig;
import com.ixvonix.lib.BaseItemDetailActivity;
import com.obtetix.lib.kika.model.Item;
import com.obtetix.lib.kika.model.Launcher;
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

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;
import storeserver.StoreServer;

/**
 * The store's detail screens, opened with the key the store gives: each fetches its item from the
 * stand-in store, shows it, and its download button opens the item's store link.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreDetailActivitiesTest {
    private StoreServer server;

    @Before
    public void setUp() throws Exception {
        server = StoreServer.start(0);
        System.setProperty(RequestManager.BASE_URL_PROPERTY, server.getBaseUrl());
        RequestManager.getInstance().init(RuntimeEnvironment.getApplication());
        // As Retrofit does on a device, results are delivered on the main thread.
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
        AppConfig.clearActionListener();
        server.stop();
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

    private static Item item(String key) {
        Item item = new Item();
        item.key = key;
        return item;
    }

    /** Opens the screen, waits for the store's answer, clicks download; returns the intent sent. */
    private <A extends BaseItemDetailActivity<?>> Intent openAndDownload(Class<A> type, Intent intent, String name) throws Exception {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        A activity = controller.get();
        waitFor(() -> name.equals(activity.itemName));
        Button button = activity.findViewById(R.id.button_download);
        assertEquals("Download", button.getText().toString());
        button.performClick();
        Intent sent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(sent);
        assertTrue(activity.isFinishing());
        return sent;
    }

    @Test
    public void themeDetailShowsTheStoreThemeAndDownloadsIt() throws Exception {
        Intent sent = openAndDownload(ThemeDetailActivity.class,
                ThemeDetailActivity.newIntentForItem(RuntimeEnvironment.getApplication(), item("night-city"), "store"), "Night City");
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertTrue(sent.getDataString(), sent.getDataString().startsWith("market://details?id=com.store.theme.nightcity&referrer=utm_source%3DUnspecified"));
    }

    @Test
    public void launcherDetailShowsTheStoreLauncherAndDownloadsIt() throws Exception {
        Intent intent = new LauncherDetailActivity.LauncherIntentBuilder().setItem(item("green-leaf")).setSource("store")
                .setMedium("ThemeCenter").buildIntent(RuntimeEnvironment.getApplication());
        Intent sent = openAndDownload(LauncherDetailActivity.class, intent, "Green Leaf");
        assertEquals("market://details?id=com.store.theme.greenleaf&referrer=utm_source%3DUnspecified%26utm_medium%3DThemeCenter", sent.getDataString());
    }

    /** The store's refresh answers without data: the launcher the intent carried stays, and downloads. */
    @Test
    public void launcherDetailKeepsItsLauncherWhenTheRefreshHasNoData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CountDownLatch delivered = new CountDownLatch(1);
        Handler main = new Handler(Looper.getMainLooper());
        RequestManager.getInstance().setKikaApi(new Retrofit.Builder()
                .baseUrl(RequestManager.getApiUrl())
                .client(RequestManager.getInstance().getHttpClient().newBuilder().addInterceptor(chain -> new okhttp3.Response.Builder()
                        .request(chain.request()).protocol(okhttp3.Protocol.HTTP_1_1).code(200).message("OK")
                        .body(okhttp3.ResponseBody.create(okhttp3.MediaType.get("application/json"), "{}")).build()).build())
                .addConverterFactory(LoganSquareConverterFactory.create())
                .callbackExecutor(r -> { main.post(r); delivered.countDown(); })
                .build().create(KikaApi.class));
        Launcher launcher = new Launcher();
        launcher.key = "green-leaf";
        launcher.name = "Green Leaf";
        launcher.url = "https://play.google.com/store/apps/details?id=com.store.theme.greenleaf";
        LauncherDetailActivity activity = Robolectric.buildActivity(LauncherDetailActivity.class,
                LauncherDetailActivity.newIntentForLauncherWithMedium(app, launcher, "store", "ThemeCenter")).setup().get();
        assertTrue(delivered.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.button_download).performClick();
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void liveWallpaperDetailShowsTheStoreWallpaperAndDownloadsIt() throws Exception {
        Intent sent = openAndDownload(KikaLiveWallpaperDetailActivity.class,
                KikaLiveWallpaperDetailActivity.newIntentForItem(RuntimeEnvironment.getApplication(), item("rain-live"), "store"), "Rain Live");
        assertTrue(sent.getDataString(), sent.getDataString().startsWith("market://details?id=com.store.wallpaper.rain&"));
    }

    @Test
    public void lockerDetailShowsTheStoreLockerAndDownloadsIt() throws Exception {
        Intent sent = openAndDownload(LockerDetailActivity.class,
                LockerDetailActivity.newIntentForItem(RuntimeEnvironment.getApplication(), item("pin-locker"), "store"), "Pin Locker");
        assertTrue(sent.getDataString(), sent.getDataString().startsWith("market://details?id=com.store.locker.pin&"));
    }

    @Test
    public void fontDetailShowsTheStoreFontAndDownloadsIt() throws Exception {
        Intent sent = openAndDownload(FontDetailActivity.class,
                FontDetailActivity.newItemIntent(RuntimeEnvironment.getApplication(), item("hand-font"), "store"), "Hand Font");
        assertTrue(sent.getDataString(), sent.getDataString().startsWith("market://details?id=com.store.font.hand&"));
    }

    /** Opened from a notification, the link carries the app's name key and the push type instead. */
    @Test
    public void notificationSourceSendsItsOwnReferrer() throws Exception {
        AppConfig.setAppName("My Theme App");
        try {
            Intent sent = openAndDownload(ThemeDetailActivity.class,
                    ThemeDetailActivity.newIntentForItemWithPush(RuntimeEnvironment.getApplication(), item("deep-space"), "notify", 7), "Deep Space");
            assertEquals("market://details?id=com.store.theme.deepspace&referrer=utm_source%3Dmy_theme_app%26utm_campaign%3D7", sent.getDataString());
        } finally {
            AppConfig.setAppName("");
        }
    }

    /** A download from a notification that fails and is tapped again still sends the referrer once. */
    @Test
    public void aRetriedNotificationDownloadSendsOneReferrer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        retryDownload(ThemeDetailActivity.class, ThemeDetailActivity.newIntentForItemWithPush(app, item("deep-space"), "notify", 7));
        retryDownload(LockerDetailActivity.class, LockerDetailActivity.newIntentForItemWithPush(app, item("pin-locker"), "notify", 7));
        retryDownload(FontDetailActivity.class, FontDetailActivity.newItemIntentWithIndex(app, item("hand-font"), "notify", 7));
        retryDownload(LauncherDetailActivity.class,
                new LauncherDetailActivity.LauncherIntentBuilder().setItem(item("green-leaf")).setSource("notify").buildIntent(app));
    }

    private <A extends BaseItemDetailActivity<?>> void retryDownload(Class<A> type, Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        waitFor(() -> activity.itemName != null);
        Button button = activity.findViewById(R.id.button_download);
        // No app opens the link the first time: the screen stays up.
        shadowOf(app).checkActivities(true);
        button.performClick();
        assertFalse(activity.isFinishing());
        shadowOf(app).checkActivities(false);
        shadowOf(app).clearNextStartedActivities();
        button.performClick();
        String sent = shadowOf(app).getNextStartedActivity().getDataString();
        assertEquals(sent, sent.indexOf("referrer="), sent.lastIndexOf("referrer="));
    }

    /** With the theme's package installed the button applies it: the listener hears, no link opens. */
    @Test
    public void installedThemeIsAppliedThroughTheActionListener() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.store.theme.pinkbunny";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        final String[] applied = new String[2];
        BaseItemDetailActivity.ActionListener listener = new BaseItemDetailActivity.ActionListener() {
            @Override
            public void onDownload(@NonNull BaseItemDetailActivity.ThemeType type, @Nullable String id, @Nullable android.os.Bundle extras) {
                applied[0] = "download";
            }

            @Override
            public void onApply(@NonNull BaseItemDetailActivity.ThemeType type, @Nullable String id) {
                applied[0] = type.name();
                applied[1] = id;
            }
        };
        AppConfig.setActionListener(listener);

        ThemeDetailActivity activity = Robolectric.buildActivity(ThemeDetailActivity.class,
                ThemeDetailActivity.newIntentForItem(RuntimeEnvironment.getApplication(), item("pink-bunny"), "store")).setup().get();
        waitFor(() -> "Pink Bunny".equals(activity.itemName));
        Button button = activity.findViewById(R.id.button_download);
        assertEquals("Apply", button.getText().toString());
        button.performClick();
        assertEquals("THEME", applied[0]);
        assertEquals("com.store.theme.pinkbunny", applied[1]);
        assertEquals(null, shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
