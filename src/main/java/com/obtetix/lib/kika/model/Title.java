package com.obtetix.lib.kika.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * A localized title of a store section. Read by Title$$JsonObjectMapper.
 */
@JsonObject
public class Title implements Parcelable {
    @JsonField
    public int id;

    @JsonField
    public String language;

    @JsonField
    public String subTitle;

    @JsonField
    public String title;

    @JsonField
    public int type;

    public Title() {
    }

    public Title(Parcel in) {
        id = in.readInt();
        language = in.readString();
        subTitle = in.readString();
        title = in.readString();
        type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(language);
        dest.writeString(subTitle);
        dest.writeString(title);
        dest.writeInt(type);
    }

    public static final Creator<Title> CREATOR = new Creator<Title>() {
        @Override
        public Title createFromParcel(Parcel source) {
            return new Title(source);
        }

        @Override
        public Title[] newArray(int size) {
            return new Title[size];
        }
    };

    @Override
    public String toString() {
        return "Title{key=" + null + ", name=" + null + "}";
    }
}
