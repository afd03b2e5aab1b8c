package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * One displacement (parallax) live wallpaper of the store. Read by DisplacementWallpaper$$JsonObjectMapper.
 */
@JsonObject
public class DisplacementWallpaper {
    @JsonField
    public String author;

    @JsonField
    public String content;

    @JsonField
    public int download_count;

    @JsonField
    public String id;

    @JsonField
    public int like_count;

    @JsonField
    public int lock_type;

    @JsonField
    public String name;

    @JsonField
    public String preview;

    @JsonField
    public String thumb;

    public DisplacementWallpaper() {
    }

    @Override
    public String toString() {
        return "DisplacementWallpaper{key=" + null + ", name=" + name + "}";
    }
}
