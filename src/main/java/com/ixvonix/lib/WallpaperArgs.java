package com.ixvonix.lib;

import android.os.Bundle;

import androidx.annotation.AnyRes;

/**
 * The arguments of a wallpaper list page (BaseListFragment): the id of the content area it sits
 * in, whether it is drawn on a dark background, and the size of its cards (0 keeps the layout's).
 */
public final class WallpaperArgs {
    public static final String KEY_CONTENT_AREA_ID = "KEY_CONTENT_AREA_ID";
    public static final String KEY_DARK_MODE = "KEY_DARK_MODE";
    public static final String KEY_CARD_WIDTH = "KEY_CARD_WIDTH";
    public static final String KEY_CARD_HEIGHT = "KEY_CARD_HEIGHT";
    public static final String KEY_CARD_MARGIN = "KEY_CARD_MARGIN";
    public static final String KEY_CARD_RADIUS = "KEY_CARD_RADIUS";

    private WallpaperArgs() {
    }

    public static Bundle createArgs(@AnyRes int contentAreaId, boolean isDarkMode) {
        Bundle args = new Bundle();
        args.putInt(KEY_CONTENT_AREA_ID, contentAreaId);
        args.putBoolean(KEY_DARK_MODE, isDarkMode);
        return args;
    }

    public static Bundle createBundle(@AnyRes int contentAreaId, boolean isDarkMode, int cardWidth, int cardHeight, int cardMargin) {
        Bundle args = createArgs(contentAreaId, isDarkMode);
        args.putInt(KEY_CARD_WIDTH, cardWidth);
        args.putInt(KEY_CARD_HEIGHT, cardHeight);
        args.putInt(KEY_CARD_MARGIN, cardMargin);
        return args;
    }
}
