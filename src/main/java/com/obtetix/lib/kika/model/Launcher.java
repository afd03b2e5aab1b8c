package com.obtetix.lib.kika.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * A store launcher theme: its card, its detail screen and where it installs from (url).
 */
@JsonObject
public class Launcher implements Parcelable {
    @JsonField
    public String key;

    @JsonField
    public String name;

    @JsonField
    public String description;

    @JsonField
    public String icon;

    @JsonField
    public String preview;

    @JsonField(name = "img_gif")
    public String imgGif;

    @JsonField
    public String url;

    @JsonField(name = "pkg_name")
    public String pkgName;

    public Launcher() {
    }

    public Launcher(Parcel in) {
        key = in.readString();
        name = in.readString();
        description = in.readString();
        icon = in.readString();
        preview = in.readString();
        imgGif = in.readString();
        url = in.readString();
        pkgName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(icon);
        dest.writeString(preview);
        dest.writeString(imgGif);
        dest.writeString(url);
        dest.writeString(pkgName);
    }

    public static final Creator<Launcher> CREATOR = new Creator<Launcher>() {
        @Override
        public Launcher createFromParcel(Parcel source) {
            return new Launcher(source);
        }

        @Override
        public Launcher[] newArray(int size) {
            return new Launcher[size];
        }
    };

    @Override
    public String toString() {
        return "Launcher{key=" + key + ", name=" + name + "}";
    }
}
