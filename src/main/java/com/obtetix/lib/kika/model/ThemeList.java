/*
 * Holds the two Theme lists read from JSON through the generated mapper and passes them between
 * Android components as a Parcelable.
 */
package com.obtetix.lib.kika.model;

import androidx.annotation.Nullable;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class ThemeList implements Parcelable {

    @Nullable
    @JsonField(name = "theme_list")
    public List<Theme> themeList;
    @Nullable
    @JsonField(name = "resource_list")
    public List<Theme> resource_list;

    @Override
    public String toString() {
        return "ThemeList{" +
                "themeList=" + themeList +
                '}';
    }

    public ThemeList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the lists back in this same order, themeList then
        // resource_list, so the two must change together. A null list round-trips as null.
        dest.writeTypedList(this.themeList);
        dest.writeTypedList(this.resource_list);
    }

    public ThemeList(Parcel in) {
        this.themeList = in.createTypedArrayList(Theme.CREATOR);
        this.resource_list = in.createTypedArrayList(Theme.CREATOR);
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to size arrays of them.
     */
    public static final Creator<ThemeList> CREATOR = new Creator<ThemeList>() {
        @Override
        public ThemeList createFromParcel(Parcel source) {
            return new ThemeList(source);
        }

        @Override
        public ThemeList[] newArray(int size) {
            return new ThemeList[size];
        }
    };
}
