/*
 * Wrapper that holds the list of Recommend items from the "resource_list" JSON key and can also be
 * passed as a Parcelable.
 */
package com.obtetix.lib.kika.model;

import androidx.annotation.Nullable;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class RecommendList implements Parcelable {

  @Nullable
  @JsonField(name = "resource_list")
  public List<Recommend> recommendList;

  public RecommendList() {
  }

  @Override
  public String toString() {
    return "RecommendList{" + "recommendList=" + recommendList + '}';
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // writeTypedList writes each element with Recommend.writeToParcel; a null list is written as a
    // marker that createTypedArrayList turns back into null.
    dest.writeTypedList(this.recommendList);
  }

  public RecommendList(Parcel in) {
    // Rebuilds each element through Recommend.CREATOR, reading the elements in the order
    // writeToParcel wrote them.
    this.recommendList = in.createTypedArrayList(Recommend.CREATOR);
  }

  public static final Parcelable.Creator<RecommendList> CREATOR = new Parcelable.Creator<RecommendList>() {
    @Override
    public RecommendList createFromParcel(Parcel source) {
      return new RecommendList(source);
    }

    @Override
    public RecommendList[] newArray(int size) {
      return new RecommendList[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }
}
