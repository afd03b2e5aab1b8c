/*
 * Holds a list of Title objects read from JSON through the generated mapper and carries it between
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
public class TitleList implements Parcelable {

    @Nullable
    @JsonField(name = "titleList")
    public List<Title> titleList;

    @Override
    public String toString() {
        return "TitleList{" +
                "titleList=" + titleList +
                '}';
    }

    public TitleList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written with writeTypedList and read back by the Parcel constructor with Title.CREATOR.
        // A null list is restored as null, not as an empty list.
        dest.writeTypedList(this.titleList);
    }

    public TitleList(Parcel in) {
        this.titleList = in.createTypedArrayList(Title.CREATOR);
    }

    /**
     * Android uses this to rebuild a TitleList from a Parcel.
     */
    public static final Creator<TitleList> CREATOR = new Creator<TitleList>() {
        @Override
        public TitleList createFromParcel(Parcel source) {
            return new TitleList(source);
        }

        @Override
        public TitleList[] newArray(int size) {
            return new TitleList[size];
        }
    };
}
