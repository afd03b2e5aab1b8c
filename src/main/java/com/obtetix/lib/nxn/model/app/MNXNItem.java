/*
 * Data model for one listed entry, filled from JSON by LoganSquare and passed between components
 * as a Parcelable. The NONPRIVATE_FIELDS policy lets unannotated public fields such as imgGif or
 * country take part in JSON under their own names. Annotated fields use the given keys, for
 * example img and pkg_name. The copy constructor and the parcel form both carry only the seven
 * strings from image to pkgName.
 */
package com.obtetix.lib.nxn.model.app;

import androidx.annotation.Nullable;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class MNXNItem implements Parcelable {
    @JsonField(name = "img")
    public String image;

    @JsonField
    public String url;

    @JsonField
    public String description;

    @JsonField(name = "download_url")
    public String downloadUrl;

    @JsonField
    public String key;

    @JsonField
    public String name;

    @JsonField(name = "pkg_name")
    public String pkgName;

    public String imgGif;

    public String imgPreview;
    public String imgPreviewGif;

    @JsonField(name = "subScript")
    public int subscript;

    public String pushIcon;

    public String pushBanner;

    public String country;

    public MNXNItem() {
    }

    /**
     * Copies only image, url, description, downloadUrl, key, name and pkgName. subscript, the
     * image variants, the push fields and country keep their default values.
     */
    public MNXNItem(MNXNItem item) {
        this.image = item.image;
        this.url = item.url;
        this.description = item.description;
        this.downloadUrl = item.downloadUrl;
        this.key = item.key;
        this.name = item.name;
        this.pkgName = item.pkgName;
    }

    @Override
    public String toString() {
        return "MNXNItem{" +
            "image='" + image + '\'' +
            ", url='" + url + '\'' +
            ", description='" + description + '\'' +
            ", downloadUrl='" + downloadUrl + '\'' +
            ", key='" + key + '\'' +
            ", name='" + name + '\'' +
            ", pkgName='" + pkgName + '\'' +
            ", imgGif='" + imgGif + '\'' +
            ", imgPreview='" + imgPreview + '\'' +
            ", imgPreviewGif='" + imgPreviewGif + '\'' +
            ", subscript='" + subscript + '\'' +
            ", pushIcon='" + pushIcon + '\'' +
            ", pushBanner='" + pushBanner + '\'' +
            ", country='" + country + '\'' +
            '}';
    }

    @Nullable
    public Uri uri() {
        // A null or empty url gives null instead of being parsed.
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        return Uri.parse(url);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes must match the reading constructor exactly, because a Parcel is read
        // back by position. Adding a field means adding it at the same place in both.
        dest.writeString(this.image);
        dest.writeString(this.url);
        dest.writeString(this.description);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.key);
        dest.writeString(this.name);
        dest.writeString(this.pkgName);
    }

    /**
     * Reads in the same order that writeToParcel writes. Fields not in the parcel stay null or
     * zero.
     */
    public MNXNItem(Parcel in) {
        this.image = in.readString();
        this.url = in.readString();
        this.description = in.readString();
        this.downloadUrl = in.readString();
        this.key = in.readString();
        this.name = in.readString();
        this.pkgName = in.readString();
    }

    public static final Creator<MNXNItem> CREATOR = new Creator<MNXNItem>() {
        @Override
        public MNXNItem createFromParcel(Parcel source) {
            return new MNXNItem(source);
        }

        @Override
        public MNXNItem[] newArray(int size) {
            return new MNXNItem[size];
        }
    };

    /**
     * Callback that receives both the clicked view and the item behind it.
     */
    public interface OnItemClickListener {
        void onClick(View view, MNXNItem item);
    }
}
