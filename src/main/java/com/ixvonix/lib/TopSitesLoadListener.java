/*
 * Receives the result of a TopSitesLoader run and rebuilds the shared topSites list of
 * TopSitesManager from it. Both outcomes clear the list, refill it through buildSites capped by
 * the search_top_size_count resource, and pass that same shared list to the TopSitesCallback. Only
 * a success marks the manager as loaded.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.Nullable;
import org.jetbrains.annotations.NotNull;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.search.models.TopSiteItem;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

import java.util.List;

public final class TopSitesLoadListener implements TopSitesLoader.Companion.LoadCallback {

    public final LauncherApplication application;

    public final TopSitesManager.TopSitesCallback callback;

    public TopSitesLoadListener(LauncherApplication application, TopSitesManager.TopSitesCallback topSitesCallback) {
        this.application = application;
        this.callback = topSitesCallback;
    }

    @Override
    public void onLoaded(@Nullable List<TopSiteItem> list) {
        // Marking loaded first lets the next loadTopSites call return the cached list directly
        // instead of loading again.
        TopSitesManager.setLoaded(TopSitesManager.INSTANCE, true);
        Intrinsics.checkNotNullExpressionValue(application, "context");
        int searchTopSize = application.getResources().getInteger(R.integer.search_top_size_count);
        TopSitesManager.getTopSites(TopSitesManager.INSTANCE).clear();
        // A null list is treated like an empty one, so the shared list then holds only the default
        // sites that buildSites adds.
        if (list != null) {
            List<TopSiteItem> topSiteItemList = TopSitesManager.getTopSites(TopSitesManager.INSTANCE);
            TopSitesManager topSitesManager = TopSitesManager.INSTANCE;
            Intrinsics.checkNotNullExpressionValue(application, "context");
            topSiteItemList.addAll(TopSitesManager.buildSites(topSitesManager, application, list, searchTopSize));
        } else {
            List<TopSiteItem> topSiteItemList = TopSitesManager.getTopSites(TopSitesManager.INSTANCE);
            TopSitesManager topSitesManager = TopSitesManager.INSTANCE;
            Intrinsics.checkNotNullExpressionValue(application, "context");
            topSiteItemList.addAll(TopSitesManager.buildSites(topSitesManager, application, kotlin.collections.CollectionsKt.<TopSiteItem>emptyList(), searchTopSize));
        }

        // The callback gets the live shared list, not a copy, so a later rebuild changes what it
        // holds.
        callback.onTopSitesLoaded(TopSitesManager.getTopSites(TopSitesManager.INSTANCE));
    }

    /**
     * loaded stays false here, so the next loadTopSites call starts a fresh load rather than
     * serving these default-only sites.
     */
    @Override
    public void onError(@NotNull Throwable error) {
        Intrinsics.checkNotNullParameter(error, "error");

        Intrinsics.checkNotNullExpressionValue(application, "context");
        int searchTopSize = application.getResources().getInteger(R.integer.search_top_size_count);
        TopSitesManager.getTopSites(TopSitesManager.INSTANCE).clear();
        List<TopSiteItem> topSiteItemList = TopSitesManager.getTopSites(TopSitesManager.INSTANCE);
        TopSitesManager topSitesManager = TopSitesManager.INSTANCE;
        Intrinsics.checkNotNullExpressionValue(application, "context");
        topSiteItemList.addAll(TopSitesManager.buildSites(topSitesManager, application, kotlin.collections.CollectionsKt.<TopSiteItem>emptyList(), searchTopSize));
        callback.onTopSitesLoaded(TopSitesManager.getTopSites(TopSitesManager.INSTANCE));
    }
}
