package com.android.launcher3.game.cmgame.model;

import com.google.gson.annotations.SerializedName;

/**
 * The playable page of a game in the CM game list ("h5Game"): its address, and the query the page
 * is opened with.
 */
public class H5Game {

    @SerializedName("h5_game_url")
    public String url = "";

    /** Query parameters appended when the page is opened, e.g. "lang=en"; may be empty. */
    @SerializedName("h5_game_params")
    public String params = "";

    /** The page address with its parameters, e.g. ".../index.html?lang=en". */
    public String getCompleteUrl() {
        if (url == null || url.isEmpty() || params == null || params.isEmpty()) {
            return url;
        }
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + params;
    }
}
