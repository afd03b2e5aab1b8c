package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.obtetix.lib.activities.MLCategoryThemesActivity;
import com.obtetix.lib.kika.request.RequestManager;
import com.obtetix.lib.nxn.model.MNXNLayoutItemEntry;
import com.obtetix.lib.ui.KikaWallpaperCategoryDetailActivity;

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

/**
 * The theme center's store tab (LauncherTabFragment) against the stand-in store: its Categories
 * page lists each category's themes and the category cards, and a category card opens that
 * category's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeCenterStoreTest {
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

    static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
            Thread.sleep(50);
        }
    }

    @Test
    public void storeTabListsCategoriesAndOpensOne() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        AppCompatActivity activity = controller.get();
        activity.setTheme(R.style.ThemeCenterTheme);
        controller.setup();
        LauncherTabFragment tab = new LauncherTabFragment.LauncherTabFragmentBuilder().setCampaignRef("test").build();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // The tab strip shows the store's one page, "Categories".
        assertEquals(1, tab.tabLayout.getTabCount());

        final CategoryFragment2[] page = new CategoryFragment2[1];
        waitFor(() -> {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof CategoryFragment2) page[0] = (CategoryFragment2) f;
            }
            return page[0] != null && page[0].adapter != null && page[0].adapter.getDataCount() > 0;
        });
        assertNotNull(page[0]);
        List<String> shown = new ArrayList<>();
        int categoryCard = -1;
        for (int i = 0; i < page[0].adapter.getDataCount(); i++) {
            MNXNLayoutItemEntry e = page[0].adapter.entries.get(i);
            if (e.getType() == MNXNLayoutItemEntry.TYPE_TITLE) {
                shown.add("# " + e.getTitle());
            } else {
                shown.add(e.getItems().get(0).key);
                if (e.getType() == 18 && "dark".equals(e.getItems().get(0).key)) categoryCard = i;
            }
        }
        // Cards come in whole rows of two: Dark's third theme waits for its category screen.
        assertEquals("[# Cute, pink-bunny, candy-pop, # Dark, night-city, deep-space, # Nature, green-leaf, ocean-blue,"
                + " # Categories, cute, dark, nature]", shown.toString());

        RecyclerView list = page[0].recyclerView.getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(categoryCard);
        assertNotNull(holder);
        holder.itemView.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MLCategoryThemesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("dark", next.getStringExtra("key_category_key"));
        assertEquals("Dark", next.getStringExtra("title"));
    }

    /**
     * The wallpaper tab's page lists the store's wallpaper categories; one opens its screen, which
     * lists that category's wallpapers, and a tap opens the wallpaper detail screen on them.
     */
    @Test
    public void wallpaperTabListsCategoriesAndACategoryItsWallpapers() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        AppCompatActivity activity = controller.get();
        activity.setTheme(R.style.ThemeCenterTheme);
        controller.setup();
        WallpaperFragment tab = new WallpaperFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        final WallpaperCategoryFragment[] page = new WallpaperCategoryFragment[1];
        waitFor(() -> {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof WallpaperCategoryFragment) page[0] = (WallpaperCategoryFragment) f;
            }
            return page[0] != null && page[0].adapter != null && page[0].adapter.getDataCount() > 0;
        });
        assertNotNull(page[0]);
        List<String> names = new ArrayList<>();
        for (com.obtetix.lib.kika.model.KikaWallpaperCategoryInfo info : page[0].adapter.items) {
            names.add(info.name);
        }
        assertEquals("[Abstract, Animals, Cars]", names.toString());

        page[0].itemClickListener.onItemClick(page[0].recyclerView, page[0].adapter.items.get(1), 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.obtetix.lib.ui.KikaWallpaperCategoryDetailActivity", next.getComponent().getClassName());
        assertEquals("theme_animals", next.getStringExtra("category_key"));

        KikaWallpaperCategoryDetailActivity category = Robolectric.buildActivity(KikaWallpaperCategoryDetailActivity.class, next).setup().get();
        assertEquals("Animals", category.getSupportActionBar().getTitle().toString());
        WallpaperCategoryFragment wallpapers = (WallpaperCategoryFragment) category.getSupportFragmentManager().findFragmentById(R.id.container);
        waitFor(() -> wallpapers.adapter.getDataCount() > 0);
        RecyclerView list = wallpapers.recyclerView.getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item).performClick();
        Intent detail = shadowOf(category).getNextStartedActivity();
        assertEquals("com.obtetix.lib.ui.KikaWallpaperDetailActivity", detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("key_selected_idx", -1));
        List<com.obtetix.lib.kika.model.KikaWallpaperInfo> shown =
                detail.getParcelableArrayListExtra("key_wallpaper_info_list");
        assertEquals("red-fox", shown.get(0).key);
        assertEquals("blue-whale", shown.get(1).key);
    }

    /** The mine tab's page is the list of installed themes. */
    @Test
    public void mineTabShowsLocalThemes() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        AppCompatActivity activity = controller.get();
        activity.setTheme(R.style.ThemeCenterTheme);
        controller.setup();
        ThemeFragment tab = new ThemeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        final LocalThemeFragment[] page = new LocalThemeFragment[1];
        waitFor(() -> {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof LocalThemeFragment) page[0] = (LocalThemeFragment) f;
            }
            return page[0] != null && page[0].adapter != null;
        });
        assertNotNull(page[0]);
        assertEquals("local_themes", tab.getPageName(tab.getCurrentPage()));
        assertTrue(page[0].gridView.getAdapter() == page[0].adapter);
    }

    /** The installed-themes page listens to theme changes once after its view is made again. */
    @Test
    public void localThemesListenOnceAfterTheirViewIsMadeAgain() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        AppCompatActivity activity = controller.get();
        activity.setTheme(R.style.ThemeCenterTheme);
        controller.setup();
        LocalThemeFragment page = new LocalThemeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        activity.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        int entries = 0;
        for (java.lang.ref.WeakReference<ThemeController.ThemeListener> ref : ThemeController.getInstance().listeners) {
            if (ref.get() == page.themeChangeListener) entries++;
        }
        assertEquals(1, entries);
    }

    /** LayoutEntryBuilder keeps whole rows: a section of three themes on two columns shows two. */
    @Test
    public void sectionsAreCutToWholeRows() {
        com.obtetix.lib.nxn.model.app.MNXNLayoutItem section = new com.obtetix.lib.nxn.model.app.MNXNLayoutItem();
        section.type = 4;
        section.title = "Dark";
        section.key = "dark";
        for (String key : new String[]{"a", "b", "c"}) {
            com.obtetix.lib.nxn.model.app.MNXNItem item = new com.obtetix.lib.nxn.model.app.MNXNItem();
            item.key = key;
            item.pkgName = "com.example.not.installed." + key;
            section.items.add(item);
        }
        List<com.obtetix.lib.nxn.model.app.MNXNLayoutItem> sections = new ArrayList<>();
        sections.add(section);
        List<MNXNLayoutItemEntry> entries = LayoutEntryBuilder.buildLayoutEntries(sections, 2, "themegroup");
        assertEquals(3, entries.size());
        assertEquals(MNXNLayoutItemEntry.TYPE_TITLE, entries.get(0).getType());
        assertEquals("b", entries.get(2).getItems().get(0).key);
        assertTrue(entries.get(1).getType() == 10001);
    }
}
