/*
 * Data model for one layout section, read from JSON by LoganSquare and passed as a Parcelable. A
 * section holds a type, title, key, background, url, a nested list of MNXNItem entries and two
 * integer fields, prefer and cateSort. Its parcel form carries every field, and the nested items
 * go through MNXNItem's own parcel format, so they come back with only the fields that format
 * keeps.
 */
package com.obtetix.lib.nxn.model.app;

import androidx.annotation.Nullable;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;
import java.util.List;

@JsonObject
public class MNXNLayoutItem implements Parcelable {

    @JsonField
    public int type;

    @JsonField
    public String title;

    @JsonField
    public String key;

    @JsonField
    public String background;

    @JsonField
    public String url;

    /**
     * The list starts empty, but it can come back from a parcel as null, so readers should check
     * for null.
     */
    @Nullable
    @JsonField
    public List<MNXNItem> items = new ArrayList<>();

    @JsonField
    public int prefer;

    @JsonField
    public int cateSort;

    public MNXNLayoutItem() {
    }

    @Override
    public String toString() {
        return "MNXNLayoutItem{" +
            "type=" + type +
            ", title='" + title + '\'' +
            ", key='" + key + '\'' +
            ", background='" + background + '\'' +
            ", url='" + url + '\'' +
            ", items=" + items +
            ", prefer=" + prefer +
            ", cateSort=" + cateSort +
            '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeString(this.key);
        dest.writeString(this.background);
        dest.writeString(this.url);
        // writeTypedList writes the list size and then each item; a null list is written as a
        // marker that createTypedArrayList turns back into null.
        dest.writeTypedList(this.items);
        dest.writeInt(this.prefer);
        dest.writeInt(this.cateSort);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, and rebuilds each item through
     * MNXNItem.CREATOR.
     */
    public MNXNLayoutItem(Parcel in) {
        this.type = in.readInt();
        this.title = in.readString();
        this.key = in.readString();
        this.background = in.readString();
        this.url = in.readString();
        this.items = in.createTypedArrayList(MNXNItem.CREATOR);
        this.prefer = in.readInt();
        this.cateSort = in.readInt();
    }

    public static final Creator<MNXNLayoutItem> CREATOR = new Creator<MNXNLayoutItem>() {
        @Override
        public MNXNLayoutItem createFromParcel(Parcel source) {
            return new MNXNLayoutItem(source);
        }

        @Override
        public MNXNLayoutItem[] newArray(int size) {
            return new MNXNLayoutItem[size];
        }
    };
}
