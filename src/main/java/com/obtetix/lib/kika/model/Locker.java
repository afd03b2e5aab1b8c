package com.obtetix.lib.kika.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * A store locker (lock-screen app). Read by Locker$$JsonObjectMapper.
 */
@JsonObject
public class Locker implements Parcelable {
    @JsonField
    public String description;

    @JsonField(name = "detail_icon")
    public String detailIcon;

    @JsonField(name = "extra_image_googleplay2")
    public String extraImageGooglePlay1;

    @JsonField(name = "extra_image_googleplay3")
    public String extraImageGooglePlay2;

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

    public Locker() {
    }

    public Locker(Parcel in) {
        description = in.readString();
        detailIcon = in.readString();
        extraImageGooglePlay1 = in.readString();
        extraImageGooglePlay2 = in.readString();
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
        dest.writeString(extraImageGooglePlay1);
        dest.writeString(extraImageGooglePlay2);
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

    public static final Creator<Locker> CREATOR = new Creator<Locker>() {
        @Override
        public Locker createFromParcel(Parcel source) {
            return new Locker(source);
        }

        @Override
        public Locker[] newArray(int size) {
            return new Locker[size];
        }
    };

    @Override
    public String toString() {
        return "Locker{key=" + key + ", name=" + name + "}";
    }
}
