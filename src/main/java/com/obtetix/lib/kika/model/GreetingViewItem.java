package com.obtetix.lib.kika.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * One greeting banner: its image and where a tap leads. Read by GreetingViewItem$$JsonObjectMapper.
 */
@JsonObject
public class GreetingViewItem implements Parcelable {
    @JsonField(name = "img")
    public String image;

    @JsonField
    public String key;

    @JsonField
    public int priority;

    @JsonField
    public String redirectTarget;

    @JsonField
    public int redirectType;

    public GreetingViewItem() {
    }

    public GreetingViewItem(Parcel in) {
        image = in.readString();
        key = in.readString();
        priority = in.readInt();
        redirectTarget = in.readString();
        redirectType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
        dest.writeString(key);
        dest.writeInt(priority);
        dest.writeString(redirectTarget);
        dest.writeInt(redirectType);
    }

    public static final Creator<GreetingViewItem> CREATOR = new Creator<GreetingViewItem>() {
        @Override
        public GreetingViewItem createFromParcel(Parcel source) {
            return new GreetingViewItem(source);
        }

        @Override
        public GreetingViewItem[] newArray(int size) {
            return new GreetingViewItem[size];
        }
    };

    @Override
    public String toString() {
        return "GreetingViewItem{key=" + key + ", name=" + null + "}";
    }
}
