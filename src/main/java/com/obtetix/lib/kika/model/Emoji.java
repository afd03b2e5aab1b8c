package com.obtetix.lib.kika.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * A store emoji package. Read by Emoji$$JsonObjectMapper.
 */
@JsonObject
public class Emoji implements Parcelable {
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
    public String preview;

    @JsonField
    public int priority;

    @JsonField
    public int type;

    @JsonField
    public String url;

    public Emoji() {
    }

    public Emoji(Parcel in) {
        description = in.readString();
        detailIcon = in.readString();
        icon = in.readString();
        id = in.readInt();
        key = in.readString();
        name = in.readString();
        pkgName = in.readString();
        preview = in.readString();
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
        dest.writeString(preview);
        dest.writeInt(priority);
        dest.writeInt(type);
        dest.writeString(url);
    }

    public static final Creator<Emoji> CREATOR = new Creator<Emoji>() {
        @Override
        public Emoji createFromParcel(Parcel source) {
            return new Emoji(source);
        }

        @Override
        public Emoji[] newArray(int size) {
            return new Emoji[size];
        }
    };

    @Override
    public String toString() {
        return "Emoji{key=" + key + ", name=" + name + "}";
    }
}
