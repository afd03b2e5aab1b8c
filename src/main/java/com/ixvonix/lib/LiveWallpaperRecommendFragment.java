/*
 * Recommendation list fragment for live wallpapers, created through static factories that pack the
 * list position, ad settings and an optional source string into its arguments. createWithPosition
 * passes through createWithAdTag to createWithUtmSource with ads off, the default ad corner and no
 * source. createWithArguments instead builds an area bundle with a background color, icon and
 * title color, also with ads off. A click first reports the recommendation and then opens a detail
 * screen for it.
 */
package com.ixvonix.lib;

import androidx.annotation.AnyRes;
import androidx.annotation.NonNull;

import android.os.Bundle;
import android.view.View;

import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.ui.KikaLiveWallpaperDetailActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LiveWallpaperRecommendFragment extends BaseRecommendFragment {

    @NonNull
    public final List<RecommendListenerHolder.Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    @NonNull
    public String getStatisticsTag() {
        return "t-EL6RH_qS";
    }

    public static LiveWallpaperRecommendFragment create() {
        return new LiveWallpaperRecommendFragment();
    }

    public static LiveWallpaperRecommendFragment createWithPosition(@AnyRes int position) {
        return createWithAdTag(position, false, RecommendListFragment.NATIVE_AD_POS_DEFAULT);
    }

    public static LiveWallpaperRecommendFragment createWithArguments(@AnyRes int position, int backgroundColor, int iconResId, int titleColor) {
        LiveWallpaperRecommendFragment fragment = new LiveWallpaperRecommendFragment();
        Bundle args = RecommendListFragment.createBundleWithArea(position, false, backgroundColor, iconResId, titleColor);
        fragment.setArguments(args);
        return fragment;
    }

    public static LiveWallpaperRecommendFragment createWithAdTag(@AnyRes int position, boolean showAd, @NonNull AdPlacement.Corner posTag) {
        return createWithUtmSource(position, showAd, posTag, null);
    }

    public static LiveWallpaperRecommendFragment createWithUtmSource(@AnyRes int position, boolean showAd, @NonNull AdPlacement.Corner posTag, String utmSource) {
        LiveWallpaperRecommendFragment fragment = new LiveWallpaperRecommendFragment();
        Bundle args = RecommendListFragment.createBundle(position, showAd);
        // The corner is stored by its enum name, and the source string may be null.
        args.putString("KEY_AD_TAG_POS", posTag.name());
        args.putString("KEY_UTM_SOURCE", utmSource);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRecommendClicked(View v, Recommend recommend, int position) {
        reportRecommendClick(v, recommend, position);
        // The recommendation is mapped to the launcher model, and the fragment's medium and a
        // fixed source label go with it into the detail intent.
        getContext().startActivity(KikaLiveWallpaperDetailActivity.newIntentForLauncherWithMedium(getContext(), LayoutItemMapper.toLauncher(recommend), getMedium(), "ThemeCenter"));
    }
}
