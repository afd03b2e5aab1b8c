package com.obtetix.lib.kika.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * A store category. Read by Category$$JsonObjectMapper.
 */
@JsonObject
public class Category implements Parcelable {
    @JsonField
    public int id;

    @JsonField(name = "img")
    public String image;

    @JsonField(name = "imgType")
    public int imageType;

    @JsonField
    public String key;

    @JsonField
    public String name;

    @JsonField
    public int priority;

    public Category() {
    }

    public Category(Parcel in) {
        id = in.readInt();
        image = in.readString();
        imageType = in.readInt();
        key = in.readString();
        name = in.readString();
        priority = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(image);
        dest.writeInt(imageType);
        dest.writeString(key);
        dest.writeString(name);
        dest.writeInt(priority);
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    @Override
    public String toString() {
        return "Category{key=" + key + ", name=" + name + "}";
    }
}
