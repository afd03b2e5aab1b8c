/*
 * Model for one recommended item, read from JSON through its LoganSquare mapper and passed between
 * Android components as a Parcelable. An item's identity is its key string alone: equals and
 * hashCode look only at key. writeToParcel and the Parcel constructor move the twelve strings and
 * subScript in one fixed order, and CREATOR relies on that order to rebuild instances.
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
public class Recommend implements Parcelable {

  public String key;

  public String name;

  public String description;

  @JsonField(name = "img")
  public String image;

  public String url;

  @JsonField(name = "download_url")
  public String downloadUrl;

  @JsonField(name = "pkg_name")
  public String pkgName;

  public String imgGif;

  public String imgPreviewGif;

  @JsonField(name = "launcher_gif")
  public String imgLauncherGif;

  public String pushIcon;

  public String pushBanner;

  public int subScript;

  @Override public boolean equals(Object obj) {
    if (!(obj instanceof Recommend)) {
      return false;
    }
    // TextUtils.equals treats two null keys as equal, so two Recommends with no key compare equal
    // whatever their other fields hold.
    return TextUtils.equals(key, ((Recommend) obj).key);
  }

  @Override public int hashCode() {
    // Consistent with equals: equal keys give equal hashes, and a null key hashes to 0.
    return key == null ? 0 : key.hashCode();
  }

  @Override public String toString() {
    return "Item{" +
        "key='" + key + '\'' +
        ", name='" + name + '\'' +
        ", description='" + description + '\'' +
        ", image='" + image + '\'' +
        ", url='" + url + '\'' +
        ", downloadUrl='" + downloadUrl + '\'' +
        ", pkgName='" + pkgName + '\'' +
        ", subScript='" + subScript + '\'' +
        ", imgGif='" + imgGif + '\'' +
        ", imgPreviewGif='" + imgPreviewGif + '\'' +
        ", imgLauncherGif='" + imgLauncherGif + '\'' +
        ", pushIcon='" + pushIcon + '\'' +
        ", pushBanner='" + pushBanner + '\'' +
        '}';
  }

  @Nullable
  public Uri uri() {
    // Both a null url and "" return null, so callers only get a Uri when url has text.
    if (TextUtils.isEmpty(url)) {
      return null;
    }
    return Uri.parse(url);
  }

  /**
   * No-argument constructor, used by the JSON mapper, which creates an empty instance and then
   * sets its fields.
   */
  public Recommend() {
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The write order must exactly match the read order in the Parcel constructor; a new field has
    // to go in at the same position in both.
    dest.writeString(this.key);
    dest.writeString(this.name);
    dest.writeString(this.description);
    dest.writeString(this.image);
    dest.writeString(this.url);
    dest.writeString(this.downloadUrl);
    dest.writeString(this.pkgName);
    dest.writeString(this.imgGif);
    dest.writeString(this.imgPreviewGif);
    dest.writeString(this.imgLauncherGif);
    dest.writeString(this.pushIcon);
    dest.writeString(this.pushBanner);
    dest.writeInt(this.subScript);
  }

  public Recommend(Parcel in) {
    this.key = in.readString();
    this.name = in.readString();
    this.description = in.readString();
    this.image = in.readString();
    this.url = in.readString();
    this.downloadUrl = in.readString();
    this.pkgName = in.readString();
    this.imgGif = in.readString();
    this.imgPreviewGif = in.readString();
    this.imgLauncherGif = in.readString();
    this.pushIcon = in.readString();
    this.pushBanner = in.readString();
    this.subScript = in.readInt();
  }

  public static final Parcelable.Creator<Recommend> CREATOR = new Parcelable.Creator<Recommend>() {
    @Override
    public Recommend createFromParcel(Parcel source) {
      return new Recommend(source);
    }

    @Override
    public Recommend[] newArray(int size) {
      return new Recommend[size];
    }
  };

  @Override
  public int describeContents() {
    // 0 means the contents hold no file descriptors.
    return 0;
  }
}
