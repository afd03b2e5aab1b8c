package com.obtetix.lib.kika.request;

import com.obtetix.lib.kika.model.KikaWallpaperCategoryInfo;
import com.obtetix.lib.kika.model.KikaWallpaperList;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The wallpaper store's lists (RequestManager.getCdnUrl()).
 */
public interface KikaWallpaperApi {

    /** The wallpaper categories, each a card with its id. */
    @GET("wallpaper/categories")
    Call<KikaWallpaperList<KikaWallpaperCategoryInfo>> fetchCategory();
}
