package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * One locker wallpaper image of the HiLocker feed. Read by HiLockerInfo$$JsonObjectMapper.
 */
@JsonObject
public class HiLockerInfo {
    @JsonField(name = "description")
    public String mDescription;

    @JsonField(name = "description_en")
    public String mDescriptionEn;

    @JsonField(name = "height")
    public String mHeight;

    @JsonField(name = "id")
    public String mId;

    @JsonField(name = "image_url")
    public String mImageUrl;

    @JsonField(name = "pub_time")
    public String mPubTime;

    @JsonField(name = "up_times")
    public String mUpTimes;

    @JsonField(name = "width")
    public String mWidth;

    public HiLockerInfo() {
    }

    @Override
    public String toString() {
        return "HiLockerInfo{key=" + null + ", name=" + null + "}";
    }
}
