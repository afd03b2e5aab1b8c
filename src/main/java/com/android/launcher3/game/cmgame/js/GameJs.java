/*
 * Exposes three read-only values from CMGameManager (app id, game token and user id) to page
 * JavaScript through @JavascriptInterface methods. Each method logs its call before returning the
 * manager's value unchanged.
 */
package com.android.launcher3.game.cmgame.js;

import android.webkit.JavascriptInterface;

import com.ixvonix.lib.CMGameManager;
import com.ixvonix.lib.Logger;

public class GameJs {
    public static final String LOG_TAG = "GameJsInterface";

    /***************************javascript interface begin***********************************/
    @JavascriptInterface
    public String getAppID() {
        Logger.d(LOG_TAG, "getAppID");
        return CMGameManager.getAppId();
    }

    @JavascriptInterface
    public String getGameToken() {
        Logger.d(LOG_TAG,"getGameToken");
        return CMGameManager.getGameToken();
    }

    @JavascriptInterface
    public String getUID() {
        Logger.d(LOG_TAG,"getUID");
        return CMGameManager.getUid();
    }
    /***************************javascript interface end***********************************/


    public static String getInterfaceName() {
        // When passed as the name to WebView.addJavascriptInterface, page scripts reach these
        // methods through a global object of this name.
        return "GameJs";
    }
}
