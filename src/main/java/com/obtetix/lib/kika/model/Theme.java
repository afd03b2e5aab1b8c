package com.obtetix.lib.kika.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * A store theme: what its card and detail screen show and where it downloads from. Read by Theme$$JsonObjectMapper.
 */
@JsonObject
public class Theme implements Parcelable {
    @JsonField
    public Designer author;

    @JsonField(name = "carousel_icon")
    public String carouselIcon;

    @JsonField
    public String description;

    @JsonField(name = "download_url")
    public String downloadUrl;

    @JsonField
    public String icon;

    @JsonField
    public int id;

    @JsonField
    public String key;

    @JsonField
    public String name;

    @JsonField(name = "pkg_name")
    public String pkgName;

    @JsonField
    public String preview;

    @JsonField
    public int priority;

    @JsonField
    public String size;

    @JsonField(name = "start_num")
    public float startNumber;

    @JsonField
    public String url;

    public Theme() {
    }

    public Theme(Parcel in) {
        author = in.readParcelable(Designer.class.getClassLoader());
        carouselIcon = in.readString();
        description = in.readString();
        downloadUrl = in.readString();
        icon = in.readString();
        id = in.readInt();
        key = in.readString();
        name = in.readString();
        pkgName = in.readString();
        preview = in.readString();
        priority = in.readInt();
        size = in.readString();
        startNumber = in.readFloat();
        url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(author, flags);
        dest.writeString(carouselIcon);
        dest.writeString(description);
        dest.writeString(downloadUrl);
        dest.writeString(icon);
        dest.writeInt(id);
        dest.writeString(key);
        dest.writeString(name);
        dest.writeString(pkgName);
        dest.writeString(preview);
        dest.writeInt(priority);
        dest.writeString(size);
        dest.writeFloat(startNumber);
        dest.writeString(url);
    }

    public static final Creator<Theme> CREATOR = new Creator<Theme>() {
        @Override
        public Theme createFromParcel(Parcel source) {
            return new Theme(source);
        }

        @Override
        public Theme[] newArray(int size) {
            return new Theme[size];
        }
    };

    @Override
    public String toString() {
        return "Theme{key=" + key + ", name=" + name + "}";
    }
}
