package com.obtetix.lib.kika.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.github.aurae.retrofit2.LoganSquareConverterFactory;
import com.obtetix.lib.kika.model.KikaWallpaperCategoryInfo;
import com.obtetix.lib.kika.model.KikaWallpaperList;
import com.obtetix.lib.kika.model.LauncherCategoryTheme;
import com.obtetix.lib.kika.model.LauncherCategoryThemeList;
import com.obtetix.lib.kika.model.LayoutItem;
import com.obtetix.lib.kika.model.LayoutList;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.model.Theme;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import retrofit2.Response;
import retrofit2.Retrofit;
import storeserver.StoreServer;

/**
 * The store's API as the screens call it (KikaApi/KikaWallpaperApi through the LoganSquare
 * converter and the models' mappers) against the stand-in store.
 */
public class KikaApiStoreTest {
    private StoreServer server;
    private Retrofit retrofit;

    @Before
    public void setUp() throws Exception {
        server = StoreServer.start(0);
        retrofit = new Retrofit.Builder()
                .baseUrl(server.getBaseUrl())
                .addConverterFactory(LoganSquareConverterFactory.create())
                .build();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The store page lists one section per category, each with its theme cards, then the category cards. */
    @Test
    public void categoryPageListsSectionsWithThemes() throws Exception {
        Response<ResultData<LayoutList>> response = retrofit.create(KikaApi.class).fetchCategoryPage().execute();
        assertTrue(response.isSuccessful());
        LayoutList page = response.body().data;
        assertEquals(4, page.layoutList.size());
        LayoutItem dark = page.layoutList.get(1);
        assertEquals("dark", dark.key);
        assertEquals("Dark", dark.title);
        assertEquals(3, dark.items.size());
        assertEquals("night-city", dark.items.get(0).key);
        assertTrue(dark.items.get(0).image.endsWith("/img/night-city.png"));
    }

    /** A category answers only its own themes, a page at a time. */
    @Test
    public void categoryThemesAreOnlyThatCategorysAndPaged() throws Exception {
        KikaApi api = retrofit.create(KikaApi.class);
        LauncherCategoryThemeList list = api.fetchLauncherCategoryThemes("nature").execute().body().data;
        Set<String> keys = new HashSet<>();
        for (LauncherCategoryTheme t : list.launcher_list) {
            keys.add(t.key);
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList("green-leaf", "ocean-blue")), keys);
        assertEquals("com.store.theme.greenleaf", list.launcher_list.get(0).pkgName);

        Response<ResultData<LauncherCategoryThemeList>> unknown = api.fetchLauncherCategoryThemes("nope").execute();
        assertEquals(404, unknown.code());
    }

    /** A theme's detail is looked up by its key, with its designer. */
    @Test
    public void themeByKeyCarriesItsDesigner() throws Exception {
        Theme theme = retrofit.create(KikaApi.class).fetchTheme("night-city").execute().body().data;
        assertEquals("Night City", theme.name);
        assertEquals("com.store.theme.nightcity", theme.pkgName);
        assertNotNull(theme.author);
        assertEquals("Store Studio", theme.author.name);
        assertEquals(4.5f, theme.startNumber, 0.001f);

        Response<ResultData<Theme>> missing = retrofit.create(KikaApi.class).fetchTheme("nope").execute();
        assertFalse(missing.isSuccessful());
        assertNull(missing.body());
    }

    /** The wallpaper categories come from the wallpaper API with their ids. */
    @Test
    public void wallpaperCategoriesHaveIds() throws Exception {
        KikaWallpaperList<KikaWallpaperCategoryInfo> list =
                retrofit.create(KikaWallpaperApi.class).fetchCategory().execute().body();
        assertEquals(3, list.theme_list.size());
        assertEquals("theme_abstract", list.theme_list.get(0).getId());
        assertEquals("Abstract", list.theme_list.get(0).name);
    }
}
