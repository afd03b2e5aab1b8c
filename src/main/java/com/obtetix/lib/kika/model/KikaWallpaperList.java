package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * The wallpaper store's list reply (entries under "theme"), as KikaWallpaperApi returns it. Read
 * by KikaWallpaperList$$JsonObjectMapper.
 */
@JsonObject
public class KikaWallpaperList<T> extends KikaWallpaperCategoryList<T> {
}
