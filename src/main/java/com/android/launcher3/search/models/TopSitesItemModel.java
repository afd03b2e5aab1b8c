/*
 * Holds a fixed set of shortcut entries, each pairing a URL with a string resource for its title
 * and a drawable resource for its icon. The shared constants are built once, when the class loads.
 * Callers read them through the getters or the public final fields. duplicate() produces a
 * separate instance with the same three values.
 */
package com.android.launcher3.search.models;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

public class TopSitesItemModel {

    public static final TopSitesItemModel MODEL_FB = new TopSitesItemModel(
            "https://m.facebook.com/",
            R.string.top_sites_title_fb,
            R.drawable.ic_fb
    );

    /**
     * Reuses the title and icon of the entry above, so the two entries differ only in their URL.
     */
    public static final TopSitesItemModel MODEL_FB_REDIRECT = new TopSitesItemModel(
            "http://redirect.example/",
            R.string.top_sites_title_fb,
            R.drawable.ic_fb
    );

    public static final TopSitesItemModel MODEL_GOOGLE = new TopSitesItemModel(
            "http://www.google.com/",
            R.string.top_sites_title_google,
            R.drawable.ic_google
    );

    public static final TopSitesItemModel MODEL_INSTAGRAM = new TopSitesItemModel(
            "https://www.instagram.com/",
            R.string.top_sites_title_instagram,
            R.drawable.ic_ig
    );

    public static final TopSitesItemModel MODEL_EBAY = new TopSitesItemModel(
            "http://m.ebay.com/",
            R.string.top_sites_title_ebay,
            R.drawable.ic_ebay
    );

    public static final TopSitesItemModel MODEL_TWITTER = new TopSitesItemModel(
            "http://mobile.twitter.com/",
            R.string.top_sites_title_twitter,
            R.drawable.ic_twitter
    );

    public static final TopSitesItemModel MODEL_YOUTUBE = new TopSitesItemModel(
            "http://m.youtube.com/",
            R.string.top_sites_title_youtube,
            R.drawable.ic_youtube
    );

    public static final TopSitesItemModel MODEL_AMAZON = new TopSitesItemModel(
            "http://www.amazon.com/",
            R.string.top_sites_title_Amazon,
            R.drawable.ic_amazon
    );

    public static final TopSitesItemModel MODEL_WIKI = new TopSitesItemModel(
            "http://m.wikipedia.org/",
            R.string.top_sites_title_Wiki,
            R.drawable.ic_wiki
    );

    /**
     * These fields are final and set only by the constructor, so an instance never changes after
     * it is built.
     */
    public final String mUrl;

    public final int mTitleRes;

    public final int mIconRes;

    /**
     * Stores the arguments as given. The annotations mark the two ints as string and drawable
     * resource ids, and nothing here checks the URL at runtime.
     */
    public TopSitesItemModel(@NonNull String url,
                             @StringRes int title,
                             @DrawableRes int icon) {
        mUrl = url;
        mTitleRes = title;
        mIconRes = icon;
    }

    @NonNull
    public String getUrl() {
        return mUrl;
    }

    @StringRes
    public int getTitleRes() {
        return mTitleRes;
    }

    @DrawableRes
    public int getIconRes() {
        return mIconRes;
    }

    /**
     * Builds a new instance from the getters instead of returning this, so an identity comparison
     * with the source fails while all three values match. Because the method is final, subclasses
     * cannot change how copies are made.
     */
    public final TopSitesItemModel duplicate() {
        return new TopSitesItemModel(getUrl(), getTitleRes(), getIconRes());
    }
}
