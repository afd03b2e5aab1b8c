package com.obtetix.lib.kika.model;

import android.os.Parcel;
import android.text.TextUtils;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * One store wallpaper: a Recommend card (its full image in image) plus a thumbnail. Read by
 * KikaWallpaperInfo$$JsonObjectMapper.
 */
@JsonObject
public class KikaWallpaperInfo extends Recommend {
    @JsonField
    public String thumb;

    public KikaWallpaperInfo() {
    }

    public KikaWallpaperInfo(Parcel in) {
        super(in);
        thumb = in.readString();
    }

    /** The full-size image. */
    public String getImgUrl() {
        return image;
    }

    /** The thumbnail, or the full image when the wallpaper has none. */
    public String getThumbnailUrl() {
        return TextUtils.isEmpty(thumb) ? image : thumb;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(thumb);
    }

    public static final Creator<KikaWallpaperInfo> CREATOR = new Creator<KikaWallpaperInfo>() {
        @Override
        public KikaWallpaperInfo createFromParcel(Parcel source) {
            return new KikaWallpaperInfo(source);
        }

        @Override
        public KikaWallpaperInfo[] newArray(int size) {
            return new KikaWallpaperInfo[size];
        }
    };
}
