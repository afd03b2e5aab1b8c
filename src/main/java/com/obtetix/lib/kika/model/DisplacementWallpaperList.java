/*
 * Holds the wallpaper list and its version for its LoganSquare mapper, plus a toString that prints
 * both.
 */
package com.obtetix.lib.kika.model;

import androidx.annotation.Nullable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class DisplacementWallpaperList {
    /**
     * Null when the key is missing or its value is not a JSON array.
     */
    @Nullable
    @JsonField(name = "displacement_wallpapers")
    public List<DisplacementWallpaper> displacementWallapperList;
    @JsonField(name = "version")
    public long version;

    @Override
    public String toString() {
        return "DisplacementWallpaperList{" +
                "displacementWallapperList=" + displacementWallapperList +
                ", version=" + version +
                '}';
    }
}
