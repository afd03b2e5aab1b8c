package com.ixvonix.lib;

import android.net.Uri;
import android.text.TextUtils;

import com.obtetix.lib.game.request.MGRequestManager;

/**
 * Where the web game pages live and how their URLs read. The fun box is the game server's web game
 * center page ({server}funbox/); a game's page is named by the last path segment of its URL, or
 * by its "id" query parameter.
 */
public class GameIntents {
    public enum GameSource {
        FUN_BOX("fun_box"),
        SEARCH("search"),
        SHORTCUT("shortcut");

        private final String value;

        GameSource(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** The web game center at the fun box page. */
    public static android.content.Intent getGameIntent(android.content.Context context) {
        return com.android.launcher3.game.WebGameCenterActivity.createIntent(context, getFunBoxUrl(),
                GameSource.FUN_BOX.getValue());
    }

    public static String getFunBoxUrl() {
        return MGRequestManager.getBaseUrl(AppGlobals.getContext()) + "funbox/";
    }

    /** "…/detail?id=7" gives "7"; "…/games/tap-tiles/index.html" gives "tap-tiles"; "" when unknown. */
    public static String getGameName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        String id = uri.getQueryParameter("id");
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        java.util.List<String> segments = uri.getPathSegments();
        for (int i = segments.size() - 1; i >= 0; i--) {
            String s = segments.get(i);
            if (!s.startsWith("index.")) {
                return s;
            }
        }
        return "";
    }
}
