package com.android.launcher3.search.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

/**
 * One tile of the search screen's top sites: its place in the list, title, address and icon.
 */
public class TopSiteItem implements Parcelable {
    public static final Companion Companion = new Companion();

    public final int index;
    public final String title;
    public final String url;
    @DrawableRes
    public final int iconRes;

    public TopSiteItem(int index, String title, String url, @DrawableRes int iconRes) {
        this.index = index;
        this.title = title;
        this.url = url;
        this.iconRes = iconRes;
    }

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @DrawableRes
    public int getIconRes() {
        return iconRes;
    }

    public static final class Companion {
        /** The tile of a built-in site at the given place. */
        @NonNull
        public TopSiteItem transform(@NonNull Context context, int index, @NonNull TopSitesItemModel model) {
            return new TopSiteItem(index, context.getString(model.getTitleRes()), model.getUrl(), model.getIconRes());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeInt(iconRes);
    }

    public static final Creator<TopSiteItem> CREATOR = new Creator<TopSiteItem>() {
        @Override
        public TopSiteItem createFromParcel(Parcel in) {
            return new TopSiteItem(in.readInt(), in.readString(), in.readString(), in.readInt());
        }

        @Override
        public TopSiteItem[] newArray(int size) {
            return new TopSiteItem[size];
        }
    };
}
