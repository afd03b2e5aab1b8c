/*
 * Holds one content entry with string fields for images, links, package names and display
 * settings, plus an int subscript, and maps it to JSON through LoganSquare. The same entry can be
 * passed through an Android Parcel, but only the sixteen fields named in writeToParcel travel that
 * way. uri() turns url into an Android Uri when it is set.
 */
package com.obtetix.lib.kika.model;

import androidx.annotation.Nullable;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class Item implements Parcelable {

    public String imgPreview;
    public String imgPreviewGif;
    public String imgBanner;

    /**
     * The name attribute sets the JSON key, so "img" fills image and "subScript" fills subscript.
     */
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
    public String resPkg;
    public String resPkg2;
    public String pushIcon;
    public String pushBanner;
    /**
     * A primitive int, so it is 0 when JSON omits it.
     */
    @JsonField(name = "subScript")
    public int subscript;
    public String sortValue;
    public String redirectType;
    @JsonField(name = "launcher_gif")
    public String launcherGif;
    public String appVersion;
    public String showVersion;
    public String status;
    public String type;
    public String showSysVersion;
    public String imgGif;
    public String country;
    public String extra;
    public String id;
    public String resPkg3;

    public Item() {
    }

    @Override
    public String toString() {
        // Prints only the sixteen fields that also go through the Parcel, and puts subscript in
        // quotes although it is an int.
        return "Item{" +
                "imgPreview='" + imgPreview + '\'' +
                ", imgPreviewGif='" + imgPreviewGif + '\'' +
                ", imgBanner='" + imgBanner + '\'' +
                ", image='" + image + '\'' +
                ", url='" + url + '\'' +
                ", description='" + description + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", key='" + key + '\'' +
                ", name='" + name + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", resPkg='" + resPkg + '\'' +
                ", resPkg2='" + resPkg2 + '\'' +
                ", pushIcon='" + pushIcon + '\'' +
                ", pushBanner='" + pushBanner + '\'' +
                ", subscript='" + subscript + '\'' +
                ", sortValue='" + sortValue + '\'' +
                '}';
    }

    @Nullable
    public Uri uri() {
        // An empty or null url gives null instead of an empty Uri, so callers must check the
        // result.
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
        // The Parcel constructor reads in exactly this order; moving, adding or removing one write
        // without the matching read shifts every later value.
        dest.writeString(this.image);
        dest.writeString(this.url);
        dest.writeString(this.description);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.key);
        dest.writeString(this.name);
        dest.writeString(this.pkgName);
        dest.writeString(this.imgPreview);
        dest.writeString(this.imgPreviewGif);
        dest.writeString(this.imgBanner);
        dest.writeString(this.resPkg);
        dest.writeString(this.resPkg2);
        dest.writeString(this.pushIcon);
        dest.writeString(this.pushBanner);
        // The only int in the sequence, read back with readInt at the same position.
        dest.writeInt(this.subscript);
        dest.writeString(this.sortValue);
    }

    /**
     * Fields not written to the Parcel, such as appVersion, country, id and type, stay null on an
     * Item built here.
     */
    public Item(Parcel in) {
        this.image = in.readString();
        this.url = in.readString();
        this.description = in.readString();
        this.downloadUrl = in.readString();
        this.key = in.readString();
        this.name = in.readString();
        this.pkgName = in.readString();
        this.imgPreview = in.readString();
        this.imgPreviewGif = in.readString();
        this.imgBanner = in.readString();
        this.resPkg = in.readString();
        this.resPkg2 = in.readString();
        this.pushIcon = in.readString();
        this.pushBanner = in.readString();
        this.subscript = in.readInt();
        this.sortValue = in.readString();
    }

    /**
     * Android uses this to rebuild Items, and arrays of them, from a Parcel.
     */
    public static final Creator<Item> CREATOR = new Creator<Item>() {
        public Item createFromParcel(Parcel source) {
            return new Item(source);
        }

        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
}
