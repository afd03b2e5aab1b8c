package com.obtetix.lib.kika.request;

import com.obtetix.lib.kika.model.DisplacementWallpaperList;
import com.obtetix.lib.kika.model.FlipFont;
import com.obtetix.lib.kika.model.GreetingViewItemList;
import com.obtetix.lib.kika.model.Launcher;
import com.obtetix.lib.kika.model.LauncherCategoryThemeList;
import com.obtetix.lib.kika.model.LayoutList;
import com.obtetix.lib.kika.model.Locker;
import com.obtetix.lib.kika.model.RecommendList;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.model.Theme;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The theme store's API (RequestManager.getApiUrl()): items by key, the layout (category) page,
 * the themes of one category, recommendations, greetings and displacement wallpapers.
 */
public interface KikaApi {

    @GET("launchers/{key}")
    Call<ResultData<Launcher>> fetchLauncherByKey(@Path("key") String key);

    /** A live wallpaper entry; the store describes it with the launcher fields. */
    @GET("wallpapers/{key}")
    Call<ResultData<Launcher>> fetchWallpaperByKey(@Path("key") String key);

    @GET("themes/{key}")
    Call<ResultData<Theme>> fetchTheme(@Path("key") String key);

    @GET("lockers/{key}")
    Call<ResultData<Locker>> fetchLockerByKey(@Path("key") String key);

    @GET("fonts/{key}")
    Call<ResultData<FlipFont>> fetchFlipFont(@Path("key") String key);

    @GET("categories/{key}/themes")
    Call<ResultData<LauncherCategoryThemeList>> fetchLauncherCategoryThemes(@Path("key") String categoryKey);

    @GET("categories")
    Call<ResultData<LayoutList>> fetchCategoryPage();

    @GET("recommend")
    Call<ResultData<RecommendList>> fetchRecommend(@Query("app_id") String appId);

    @GET("greetings")
    Call<ResultData<GreetingViewItemList>> fetchGreetingViewList();

    @GET("displacement_wallpapers")
    Call<ResultData<DisplacementWallpaperList>> fetchDisplacementWallpaperList(@Query("secret") String secret);
}
