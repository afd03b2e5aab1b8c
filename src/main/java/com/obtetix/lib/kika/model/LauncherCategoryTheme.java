package com.obtetix.lib.kika.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * One theme of a store category, as the category page lists it.
 */
@JsonObject
public class LauncherCategoryTheme implements Parcelable {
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

    @JsonField
    public String url;

    @JsonField(name = "pkg_name")
    public String pkgName;

    public LauncherCategoryTheme() {
    }

    public LauncherCategoryTheme(Parcel in) {
        key = in.readString();
        name = in.readString();
        description = in.readString();
        icon = in.readString();
        preview = in.readString();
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
        dest.writeString(url);
        dest.writeString(pkgName);
    }

    public static final Creator<LauncherCategoryTheme> CREATOR = new Creator<LauncherCategoryTheme>() {
        @Override
        public LauncherCategoryTheme createFromParcel(Parcel source) {
            return new LauncherCategoryTheme(source);
        }

        @Override
        public LauncherCategoryTheme[] newArray(int size) {
            return new LauncherCategoryTheme[size];
        }
    };

    @Override
    public String toString() {
        return "LauncherCategoryTheme{key=" + key + ", name=" + name + "}";
    }
}
