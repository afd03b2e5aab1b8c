package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * A wallpaper category: a Recommend card plus the category's id. Read by
 * KikaWallpaperCategoryInfo$$JsonObjectMapper.
 */
@JsonObject
public class KikaWallpaperCategoryInfo extends Recommend {
    @JsonField
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
