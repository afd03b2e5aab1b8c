package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

/**
 * A list of wallpaper entries under the JSON key "theme". Read by
 * KikaWallpaperCategoryList$$JsonObjectMapper.
 */
@JsonObject
public class KikaWallpaperCategoryList<T> {
    @JsonField(name = "theme")
    public List<T> theme_list;
}
