/*
 * Fetches the game list from the server by posting a JSON body with the uid, user token and app
 * id. It parses the reply with Gson and caches it when the server's ret code is 0. It runs
 * synchronously on the io scheduler started by fetchGameListFromServer, and
 * ServerGameListSubscriber receives either the returned list or any thrown exception.
 */
package com.ixvonix.lib;

import org.jetbrains.annotations.NotNull;

import static com.ixvonix.lib.CMGameManager.GAME_LIST_URL;
import static com.ixvonix.lib.CMGameManager.INSTANCE;
import static com.ixvonix.lib.CMGameManager.buildRequestOf;
import static com.ixvonix.lib.CMGameManager.cacheGameListOf;
import static com.ixvonix.lib.CMGameManager.getAppId;
import static com.ixvonix.lib.CMGameManager.getClientOf;
import static com.ixvonix.lib.CMGameManager.getUid;
import static com.ixvonix.lib.CMGameManager.getUserTokenOf;

import android.text.TextUtils;

import com.android.launcher3.game.cmgame.model.GameInfo;
import com.android.launcher3.game.cmgame.model.GameListResponse;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServerGameListCallable implements Callable<List<? extends GameInfo>> {

    @NotNull
    @Override
    public List<GameInfo> call() throws IOException, JSONException {
        JSONObject common = new JSONObject();
        common.put("uid", getUid());
        common.put("token", getUserTokenOf(INSTANCE));
        common.put("app_id", getAppId());
        JSONObject body = new JSONObject();
        // The body has the shape {"ver":0,"common":{"uid","token","app_id"}}; buildRequestOf signs
        // it and sets the headers.
        body.put("ver", 0);
        body.put("common", common);
        OkHttpClient client = getClientOf(INSTANCE);
        Response response = null;
        // A null client or call leaves response null, which ends in the empty-body exception
        // below.
        if (client != null) {
            Call call = client.newCall(buildRequestOf(INSTANCE, GAME_LIST_URL, body.toString()));
            if (call != null) {
                // execute blocks this worker thread until the reply arrives or a 30-second timeout
                // fails the call.
                response = call.execute();
            }
        }
        String responseBody = null;
        if (response != null) {
            ResponseBody result = response.body();
            if (result != null) {
                responseBody = result.string();
            }
        }
        if (!TextUtils.isEmpty(responseBody)) {
            Gson gson = new Gson();
            GameListResponse gameListResponse = gson.fromJson(responseBody, GameListResponse.class);
            if (gameListResponse == null) {
                throw new RuntimeException("Pares error, response: " + responseBody);
            }
            int code = gameListResponse.getCommonResponse().getRet();
            // Only ret 0 caches and returns the list. Any other code is thrown together with the
            // raw body, so the cache keeps its previous contents and timestamp.
            if (code == 0) {
                // 缓存起来
                cacheGameListOf(INSTANCE, gameListResponse);
                return gameListResponse.getGameConfig().getGameList();
            }
            throw new RuntimeException("Server error code: " + code + ", response: " + responseBody);
        }
        throw new RuntimeException("Response body empty.");
    }
}
