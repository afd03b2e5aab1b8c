/*
 * Holds a nullable list of GreetingViewItem entries that LoganSquare maps to and from the JSON key
 * "items", and that can be passed through an Android Parcel.
 */
package com.obtetix.lib.kika.model;

import androidx.annotation.Nullable;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;
import java.util.List;

@JsonObject
public class GreetingViewItemList implements Parcelable {

    @JsonField
    @Nullable
    public List<GreetingViewItem> items;

    /**
     * Starts with an empty list, so a JSON object without an "items" key parses to an empty list
     * rather than null.
     */
    public GreetingViewItemList() {
        items = new ArrayList<>();
    }


    @Override
    public String toString() {
        return "LayoutItem{" +
                ", items=" + items +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor below reads back with createTypedArrayList, which must match this
        // writeTypedList call for the data to line up.
        dest.writeTypedList(items);
    }

    public GreetingViewItemList(Parcel in) {
        // Each element is rebuilt through GreetingViewItem.CREATOR.
        items = in.createTypedArrayList(GreetingViewItem.CREATOR);
    }

    public static final Creator<GreetingViewItemList> CREATOR = new Creator<GreetingViewItemList>() {
        public GreetingViewItemList createFromParcel(Parcel source) {
            return new GreetingViewItemList(source);
        }

        public GreetingViewItemList[] newArray(int size) {
            return new GreetingViewItemList[size];
        }
    };
}
