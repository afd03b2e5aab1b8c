package com.obtetix.lib.kika.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * A theme's designer, read from a theme's "author" object. Read by Designer$$JsonObjectMapper.
 */
@JsonObject
public class Designer implements Parcelable {
    @JsonField
    public String cover;

    @JsonField
    public String description;

    @JsonField
    public String icon;

    @JsonField
    public int id;

    @JsonField
    public String key;

    @JsonField
    public String link;

    @JsonField
    public String name;

    public Designer() {
    }

    public Designer(Parcel in) {
        cover = in.readString();
        description = in.readString();
        icon = in.readString();
        id = in.readInt();
        key = in.readString();
        link = in.readString();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cover);
        dest.writeString(description);
        dest.writeString(icon);
        dest.writeInt(id);
        dest.writeString(key);
        dest.writeString(link);
        dest.writeString(name);
    }

    public static final Creator<Designer> CREATOR = new Creator<Designer>() {
        @Override
        public Designer createFromParcel(Parcel source) {
            return new Designer(source);
        }

        @Override
        public Designer[] newArray(int size) {
            return new Designer[size];
        }
    };

    @Override
    public String toString() {
        return "Designer{key=" + key + ", name=" + name + "}";
    }
}
