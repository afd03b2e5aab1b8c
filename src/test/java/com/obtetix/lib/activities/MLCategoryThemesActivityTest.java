package com.obtetix.lib.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.LayoutItemViewHolder;
import com.obtetix.lib.kika.request.RequestManager;
import com.obtetix.lib.kika.widget.UltimateRecyclerView;
import com.obtetix.lib.nxn.model.MNXNLayoutItemEntry;
import com.obtetix.lib.nxn.model.app.MNXNTheme;
import com.obtetix.lib.nxn.widget.MNXNUltimateRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import storeserver.StoreServer;

/** One category's screen shows that category's themes and no others. */
@RunWith(RobolectricTestRunner.class)
public class MLCategoryThemesActivityTest {
    private StoreServer server;

    @Before
    public void setUp() throws Exception {
        server = StoreServer.start(0);
        System.setProperty(RequestManager.BASE_URL_PROPERTY, server.getBaseUrl());
        RequestManager.instance = null;
        // What the app's start does (AppContextHolder.init also inits RequestManager).
        com.ixvonix.lib.AppContextHolder.init(RuntimeEnvironment.getApplication());
        useMainThreadCallbacks();
    }

    /**
     * On a device Retrofit answers on the main thread (its Android platform); on the JVM it would
     * answer on OkHttp's threads. The store APIs are built as RequestManager builds them (its
     * client, base URLs and converter), with the main-thread executor Android gives them.
     */
    static void useMainThreadCallbacks() {
        RequestManager rm = RequestManager.getInstance();
        final android.os.Handler main = new android.os.Handler(Looper.getMainLooper());
        java.util.concurrent.Executor onMain = main::post;
        rm.setKikaApi(new retrofit2.Retrofit.Builder().client(rm.getHttpClient())
                .addConverterFactory(com.github.aurae.retrofit2.LoganSquareConverterFactory.create())
                .baseUrl(RequestManager.getApiUrl()).callbackExecutor(onMain).build()
                .create(com.obtetix.lib.kika.request.KikaApi.class));
        rm.wallpaperApi = new retrofit2.Retrofit.Builder().client(rm.getHttpClient())
                .addConverterFactory(com.github.aurae.retrofit2.LoganSquareConverterFactory.create())
                .baseUrl(RequestManager.getCdnUrl()).callbackExecutor(onMain).build()
                .create(com.obtetix.lib.kika.request.KikaWallpaperApi.class);
    }

    @After
    public void tearDown() {
        System.clearProperty(RequestManager.BASE_URL_PROPERTY);
        RequestManager.instance = null;
        server.stop();
    }

    @Test
    public void categoryShowsOnlyItsThemes() throws Exception {
        ActivityController<MLCategoryThemesActivity> controller = Robolectric.buildActivity(MLCategoryThemesActivity.class,
                MLCategoryThemesActivity.createIntentWithTitle(RuntimeEnvironment.getApplication(), "dark", "Dark"));
        MLCategoryThemesActivity activity = controller.setup().get();
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && activity.getAdapter().getDataCount() == 0) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        List<String> keys = new ArrayList<>();
        for (MNXNTheme theme : MLCategoryThemesActivity.getThemes(activity)) {
            keys.add(theme.key);
        }
        assertEquals("[night-city, deep-space, black-gold]", keys.toString());
        assertEquals(3, activity.getAdapter().getDataCount());
    }
    /** A theme card opens the theme's detail screen with that theme. */
    @Test
    public void themeCardOpensItsDetail() throws Exception {
        MLCategoryThemesActivity activity = Robolectric.buildActivity(MLCategoryThemesActivity.class,
                MLCategoryThemesActivity.createIntentWithTitle(RuntimeEnvironment.getApplication(), "nature", "Nature")).setup().get();
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && activity.getAdapter().getDataCount() == 0) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        androidx.recyclerview.widget.RecyclerView list = MLCategoryThemesActivity.getRecyclerView(activity).getRecyclerView();
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        com.ixvonix.lib.LockerPromotionViewHolder2 holder =
                (com.ixvonix.lib.LockerPromotionViewHolder2) list.findViewHolderForAdapterPosition(1);
        holder.card.performClick();

        android.content.Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.obtetix.lib.ui.LauncherDetailActivity.class.getName(), next.getComponent().getClassName());
        com.obtetix.lib.kika.model.Launcher launcher = next.getParcelableExtra("key_theme");
        assertEquals("ocean-blue", launcher.key);
        assertEquals("com.store.theme.oceanblue", launcher.pkgName);
        assertEquals(MLCategoryThemesActivity.THEME_CENTER_SOURCE, next.getStringExtra("key_medium"));
    }

    /** The store lists' empty views show the message they are given (a load error, say). */
    @Test
    public void emptyListsShowTheMessageTheyAreGiven() {
        UltimateRecyclerView kikaList = new UltimateRecyclerView(RuntimeEnvironment.getApplication());
        kikaList.showEmptyView("No network", null);
        assertEquals("No network", ((TextView) kikaList.getEmptyView().findViewById(R.id.empty_text_empty)).getText().toString());
        MNXNUltimateRecyclerView nxnList = new MNXNUltimateRecyclerView(RuntimeEnvironment.getApplication());
        nxnList.setEmptyMessage("No network", null);
        assertEquals("No network", ((TextView) nxnList.emptyView.get().findViewById(R.id.empty_text_empty)).getText().toString());
    }

    /** A recycled store row bound to a section title drops the picture of the card it showed. */
    @Test
    public void aRecycledStoreRowDropsThePreviousPicture() {
        LayoutItemViewHolder holder = LayoutItemViewHolder.create(null, new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        ImageView image = holder.itemView.findViewById(R.id.image_view);
        image.setImageDrawable(new ColorDrawable(Color.RED));
        holder.bind(MNXNLayoutItemEntry.createItem(MNXNLayoutItemEntry.TYPE_TITLE, new ArrayList<>(), "New", "new"));
        assertNull(image.getDrawable());
    }
}
