/*
 * Holds a fixed set of string attributes describing where a launcher item or action came from, and
 * carries them to other components either as a Bundle or as a Parcel. Every field starts as an
 * empty string. The Parcel constructor reads values back in the same order that writeToParcel
 * writes them, so the two must change together. CREATOR lets Android rebuild instances from a
 * Parcel.
 */
package com.android.launcher3.utils.statistic_data;

import androidx.annotation.NonNull;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;


import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class StatisticData implements Parcelable {

    /**
     * Source retention means the annotation leaves no trace at runtime; its members are just
     * compile-time string constants used by callers.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Placement {
        String bestPicks = "best_picks";
        String greetingView = "greeting_view";
        String folderRecommend = "folder_recommend";
        String push = "push";
        String toolNotification = "tool_notification";
        String builtInPush = "built_in_push";
        String lockScreen = "lock_screen";
        String emptyPlacement = "";
        String allApps = "all_apps";
        String searchPage = "search_page";
        String pc = "pc";
        String themeCenter = "theme_center";
        String wallpaperCenter = "wallpaper_center";
    }

    @NonNull
    public String source = "";
    @NonNull
    public String tab = "";
    @NonNull
    public String launcherItemPkgName = "";
    @NonNull
    public String templateKey = "";
    @NonNull
    public String campaignRef = "";
    @NonNull
    public String category = "";
    @NonNull
    public String categoryKey = "";
    @NonNull
    public String pkgKey = "";

    public StatisticData() {}

    @NonNull
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // Bundle keys differ from field names: source is stored under "from" and
        // launcherItemPkgName under "extra_launcher_item_pkg_name", so readers of the bundle must
        // use these keys.
        bundle.putString("extra_launcher_item_pkg_name", launcherItemPkgName);
        bundle.putString("from", source);
        bundle.putString("tab", tab);
        bundle.putString("template_key", templateKey);
        bundle.putString("campaign_ref", campaignRef);
        bundle.putString("category", category);
        bundle.putString("category_key", categoryKey);
        bundle.putString("pkg_key", pkgKey);
        return bundle;
    }

    @Override
    public String toString() {
        // Labels follow the bundle key names rather than the field names; for example, source
        // prints as from.
        return "StatisticData{" +
                "from='" + source + '\'' +
                ", extra_launcher_item_pkg_name='" + launcherItemPkgName + '\'' +
                ", tab='" + tab + '\'' +
                ", template_key='" + templateKey + '\'' +
                ", campaign_ref='" + campaignRef + '\'' +
                ", category='" + category + '\'' +
                ", category_key='" + categoryKey + '\'' +
                ", pkg_key='" + pkgKey + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Only strings are written and no file descriptors, so no special content flags are
        // reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values carry no names, so this write order (source, launcherItemPkgName, tab,
        // then the rest) is the contract the Parcel constructor relies on.
        dest.writeString(this.source);
        dest.writeString(this.launcherItemPkgName);
        dest.writeString(this.tab);
        dest.writeString(this.templateKey);
        dest.writeString(this.campaignRef);
        dest.writeString(this.category);
        dest.writeString(this.categoryKey);
        dest.writeString(this.pkgKey);
    }

    /**
     * Reads each field by position, mirroring writeToParcel; reordering either side would shift
     * every value into the wrong field.
     */
    public StatisticData(Parcel in) {
        this.source = in.readString();
        this.launcherItemPkgName = in.readString();
        this.tab = in.readString();
        this.templateKey = in.readString();
        this.campaignRef = in.readString();
        this.category = in.readString();
        this.categoryKey = in.readString();
        this.pkgKey = in.readString();
    }

    public static final Parcelable.Creator<StatisticData> CREATOR = new Parcelable.Creator<StatisticData>() {
        @Override
        public StatisticData createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor so both unparceling paths share one field order.
            return new StatisticData(source);
        }

        @Override
        public StatisticData[] newArray(int size) {
            return new StatisticData[size];
        }
    };
}
