package com.android.launcher3.search.models;

import android.net.Uri;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.GameIntents;

/**
 * The web games the search screen offers; each opens its page on the game server's fun box.
 */
public enum OnlineGame {
    TAP_TILES("tap-tiles", R.string.search_game_tap_tiles, R.drawable.ic_search_game),
    COLOR_MATCH("color-match", R.string.search_game_color_match, R.drawable.ic_search_game),
    NUMBER_MERGE("number-merge", R.string.search_game_number_merge, R.drawable.ic_search_game);

    private final String gameId;
    @StringRes
    private final int title;
    @DrawableRes
    private final int icon;

    OnlineGame(String gameId, @StringRes int title, @DrawableRes int icon) {
        this.gameId = gameId;
        this.title = title;
        this.icon = icon;
    }

    /** The game's page: {fun box}detail?id={game}. */
    public Uri getUri() {
        return Uri.parse(GameIntents.getFunBoxUrl()).buildUpon()
                .appendPath("detail").appendQueryParameter("id", gameId).build();
    }

    public String getSource() {
        return GameIntents.GameSource.SEARCH.getValue();
    }

    @StringRes
    public int getTitle() {
        return title;
    }

    @DrawableRes
    public int getIcon() {
        return icon;
    }
}
