package com.obtetix.lib.kika.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * A store font package. Read by FlipFont$$JsonObjectMapper.
 */
@JsonObject
public class FlipFont implements Parcelable {
    @JsonField
    public String description;

    @JsonField(name = "detail_icon")
    public String detailIcon;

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
    public int priority;

    @JsonField
    public int type;

    @JsonField
    public String url;

    public FlipFont() {
    }

    public FlipFont(Parcel in) {
        description = in.readString();
        detailIcon = in.readString();
        icon = in.readString();
        id = in.readInt();
        key = in.readString();
        name = in.readString();
        pkgName = in.readString();
        priority = in.readInt();
        type = in.readInt();
        url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeString(detailIcon);
        dest.writeString(icon);
        dest.writeInt(id);
        dest.writeString(key);
        dest.writeString(name);
        dest.writeString(pkgName);
        dest.writeInt(priority);
        dest.writeInt(type);
        dest.writeString(url);
    }

    public static final Creator<FlipFont> CREATOR = new Creator<FlipFont>() {
        @Override
        public FlipFont createFromParcel(Parcel source) {
            return new FlipFont(source);
        }

        @Override
        public FlipFont[] newArray(int size) {
            return new FlipFont[size];
        }
    };

    @Override
    public String toString() {
        return "FlipFont{key=" + key + ", name=" + name + "}";
    }
}
