/*
 * Holds a versioned list of DisplacementWallpaperDetail entries and moves it between three forms:
 * a DisplacementWallpaperList model through the converting constructor, a JSONObject through
 * toJson, and a JSON string through Companion.parse. toJson writes the entries under
 * displacement_wallpapers and the version under version, the same keys parse reads back, so text
 * from toJson().toString() can be parsed again. Every path appends entries in order to the list
 * returned by getWallpapers.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.Nullable;
import org.jetbrains.annotations.NotNull;

import android.text.TextUtils;

import com.obtetix.lib.kika.model.DisplacementWallpaper;
import com.obtetix.lib.kika.model.DisplacementWallpaperList;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OnlineDisplacementWallpaperList extends BaseWallpaperList {
    public static final Companion Companion = new Companion(null);

    public static final String WALLPAPERS_KEY = "displacement_wallpapers";
    public static final String VERSION_KEY = "version";

    public static final String TAG = OnlineDisplacementWallpaperList.class.getSimpleName();

    /**
     * Starts empty, so a list built with the no-argument constructor or parsed from an empty
     * string still serializes a version.
     */
    @NotNull
    public String version = "";

    public OnlineDisplacementWallpaperList() {

    }

    @NotNull
    public final String getVersion() {
        return this.version;
    }

    public final void setVersion(@NotNull String version) {
        Intrinsics.checkNotNullParameter(version, "<set-?>");
        this.version = version;
    }

    @NotNull
    public final JSONObject toJson() throws JSONException {
        JSONArray ary = new JSONArray();
        // Each stored entry is cast to DisplacementWallpaperDetail, so only that type may be added
        // to getWallpapers before this is called.
        Iterator iterator = getWallpapers().iterator();

        while (iterator.hasNext()) {
            DisplacementWallpaperDetail detail = (DisplacementWallpaperDetail) iterator.next();
            ary.put(detail.toJson());
        }

        JSONObject json = new JSONObject();
        json.put(WALLPAPERS_KEY, ary);
        json.put(VERSION_KEY, this.version);
        return json;
    }

    public OnlineDisplacementWallpaperList(@NotNull DisplacementWallpaperList wallpaperList) {
        this();
        Intrinsics.checkNotNullParameter(wallpaperList, "wallpaperList");
        // A null source list is skipped, leaving no entries while the version is still copied.
        Iterable wallpapers = wallpaperList.displacementWallapperList;
        if (wallpapers != null) {
            Iterator iterator = wallpapers.iterator();

            while (iterator.hasNext()) {
                Object item = iterator.next();
                DisplacementWallpaper wallpaper = (DisplacementWallpaper) item;
                List list = this.getWallpapers();
                DisplacementWallpaperDetail.Companion companion = DisplacementWallpaperDetail.Companion;
                Intrinsics.checkNotNullExpressionValue(wallpaper, "it");
                list.add(new DisplacementWallpaperDetail(wallpaper));
            }
        }

        // String.valueOf turns whatever the model holds into its text form.
        this.version = String.valueOf(wallpaperList.version);
    }

    public static final String getTag() {
        return TAG;
    }

    public static final class Companion {
        public Companion() {
        }

        @Nullable
        public final OnlineDisplacementWallpaperList parse(@NotNull String wallpaperListInfo) {
            Intrinsics.checkNotNullParameter(wallpaperListInfo, "wallpaperListInfo");

            try {
                OnlineDisplacementWallpaperList result = new OnlineDisplacementWallpaperList();
                // An empty input yields an empty list with an empty version rather than null, so
                // callers can tell no data from bad data.
                if (TextUtils.isEmpty(wallpaperListInfo)) {
                    return result;
                }

                JSONObject listJson = new JSONObject(wallpaperListInfo);
                // getString and getJSONArray throw JSONException when a key is missing, which
                // sends control to the catch and makes the whole parse return null.
                String version = listJson.getString(VERSION_KEY);
                Intrinsics.checkNotNullExpressionValue(version, "wallpaperListInfoObj.get\u2026Y_WALLPAPER_LIST_VERSION)");
                result.setVersion(version);
                JSONArray ary = listJson.getJSONArray(WALLPAPERS_KEY);
                int i = 0;

                for (int length = ary.length(); i < length; ++i) {
                    DisplacementWallpaperDetail.Companion companion = DisplacementWallpaperDetail.Companion;
                    // Each array element is read as a string; an object written by toJson is
                    // coerced back to its JSON text here and handed to fromJson.
                    String item = ary.getString(i);
                    Intrinsics.checkNotNullExpressionValue(item, "wallpaperListInfoAry.getString(i)");
                    DisplacementWallpaperDetail detail = companion.fromJson(item);
                    // Entries that fromJson rejects are dropped without failing the rest of the
                    // list.
                    if (detail != null) {
                        result.getWallpapers().add(detail);
                    }
                }

                return result;
            } catch (JSONException e) {
                Logger.error(OnlineDisplacementWallpaperList.getTag(), "Fail to parse displacement wallpaper list", e);
                return null;
            }
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
