/*
 * Keeps the shared top sites list in static state and builds it from loaded sites plus a fixed set
 * of default site models. loadTopSites answers from the cached topSites when loaded is set;
 * otherwise it starts TopSitesLoader, whose TopSitesLoadListener calls back into buildSites,
 * getTopSites and setLoaded. fbRedirectState, kept in step with FacebookAppDetector while the
 * remote flag is on, decides whether a redirect entry heads the list.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import android.content.Context;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.search.models.TopSiteItem;
import com.android.launcher3.search.models.TopSitesItemModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class TopSitesManager {
    public static final TopSitesManager INSTANCE = new TopSitesManager();

    /**
     * Set by TopSitesLoadListener after a successful load, and cleared when fbRedirectState flips.
     */
    public static boolean loaded;

    public static List<TopSiteItem> topSites = new ArrayList<>();

    /**
     * Holds the last FacebookAppDetector result seen while the remote flag was on; it is false
     * until then.
     */
    public static boolean fbRedirectState;

    public static final List<TopSiteItem> buildSites(TopSitesManager manager, Context context, List<TopSiteItem> list, int count) {
        return manager.mergeSites(context, list, count);
    }

    public static final List<TopSiteItem> getTopSites(TopSitesManager manager) {
        return topSites;
    }

    public static final void setLoaded(TopSitesManager manager, boolean value) {
        loaded = value;
    }

    /**
     * The result is ordered as follows: the redirect item at position 0 if shown, then the loaded
     * list unchanged, then default models up to count. When the redirect is not shown, MODEL_FB
     * goes first among the defaults instead.
     */
    private final List<TopSiteItem> mergeSites(Context context, List<TopSiteItem> list, int count) {
        List<TopSiteItem> result = new ArrayList<>();
        List<TopSitesItemModel> mutableList = kotlin.collections.CollectionsKt.mutableListOf(
                TopSitesItemModel.MODEL_GOOGLE,
                TopSitesItemModel.MODEL_INSTAGRAM,
                TopSitesItemModel.MODEL_EBAY,
                TopSitesItemModel.MODEL_TWITTER,
                TopSitesItemModel.MODEL_YOUTUBE,
                TopSitesItemModel.MODEL_AMAZON,
                TopSitesItemModel.MODEL_WIKI
        );
        RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
        Intrinsics.checkNotNullExpressionValue(remoteConfigManager, "FirebaseRemoteConfigManager.getInstance()");
        if (remoteConfigManager.isShowFbShotLinkInTopSite() && fbRedirectState) {
            TopSiteItem.Companion companion = TopSiteItem.Companion;
            TopSitesItemModel model = TopSitesItemModel.MODEL_FB_REDIRECT;
            Intrinsics.checkNotNullExpressionValue(model, "TopSitesItemModel.MODEL_FB_REDIRECT");
            result.add(companion.transform(context, 0, model));
        } else {
            mutableList.add(0, TopSitesItemModel.MODEL_FB);
        }
        result.addAll(list);
        // Example with count 8 and 3 loaded sites. Without the redirect, min(5, 8) adds 5 defaults
        // at positions 3 to 7, starting with MODEL_FB. With the redirect, result holds 4, so
        // min(4, 7) adds MODEL_GOOGLE through MODEL_TWITTER at positions 4 to 7. A loaded list
        // already at count or more gets no defaults, and it is never cut down.
        int size = Math.min(count - result.size(), mutableList.size());
        if (size > 0) {
            Iterable<TopSitesItemModel> modelList = mutableList.subList(0, size);
            Collection<TopSiteItem> siteList = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(modelList, 10));
            for (TopSitesItemModel item : modelList) {
                TopSiteItem.Companion companion = TopSiteItem.Companion;
                int position = result.size() + siteList.size();
                Intrinsics.checkNotNullExpressionValue(item, "it");
                siteList.add(companion.transform(context, position, item));
            }
            result.addAll(siteList);
        }
        return result;
    }

    public final void loadTopSites(@NotNull TopSitesCallback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        LauncherApplication context = LauncherApplication.getInstance();

        RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
        Intrinsics.checkNotNullExpressionValue(remoteConfigManager, "FirebaseRemoteConfigManager.getInstance()");
        // The flip keeps fbRedirectState equal to the detector's answer and clears loaded, so a
        // matching app installed or removed since the last load forces a rebuild.
        if (remoteConfigManager.isShowFbShotLinkInTopSite()
                && fbRedirectState != FacebookAppDetector.isAnyFacebookAppInstalled(context)) {
            fbRedirectState = !fbRedirectState;
            loaded = false;
        }
        // A cached answer is delivered synchronously on the calling thread; a fresh load reports
        // through TopSitesLoadListener instead.
        if (loaded) {
            callback.onTopSitesLoaded(topSites);
            return;
        }
        TopSitesLoader.Companion loader = TopSitesLoader.Companion;
        Intrinsics.checkNotNullExpressionValue(context, "context");
        loader.loadTopSites(context, new TopSitesLoadListener(context, callback));
    }

    public interface TopSitesCallback {

        void onTopSitesLoaded(@NotNull List<TopSiteItem> list);
    }
}
