package com.obtetix.lib.kika.request;

import com.obtetix.lib.kika.model.KikaWallpaperCategoryInfo;
import com.obtetix.lib.kika.model.KikaWallpaperInfo;
import com.obtetix.lib.kika.model.KikaWallpaperList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The wallpaper store's lists (RequestManager.getCdnUrl()).
 */
public interface KikaWallpaperApi {

    /** The wallpaper categories, each a card with its id. */
    @GET("wallpaper/categories")
    Call<KikaWallpaperList<KikaWallpaperCategoryInfo>> fetchCategory();

    /** The wallpapers of the category with this id. */
    @GET("wallpaper/categories/{id}")
    Call<KikaWallpaperList<KikaWallpaperInfo>> fetchCategoryWallpapers(@Path("id") String categoryId);
}
