/*
 * Requests fresh tokens from the server and stores them. It posts the uid, current user token, app
 * id and a one-element channel_id array. On ret 0 it saves the uid, user token, game token and an
 * expiry through saveTokensOf. It runs on the io scheduler from requestTokenFromServer, and thrown
 * errors reach TokenSubscriber.onError.
 */
package com.ixvonix.lib;

import org.jetbrains.annotations.NotNull;

import static com.ixvonix.lib.CMGameManager.INSTANCE;
import static com.ixvonix.lib.CMGameManager.TOKEN_URL;
import static com.ixvonix.lib.CMGameManager.buildRequestOf;
import static com.ixvonix.lib.CMGameManager.getAppId;
import static com.ixvonix.lib.CMGameManager.getClientOf;
import static com.ixvonix.lib.CMGameManager.getUid;
import static com.ixvonix.lib.CMGameManager.getUserTokenOf;
import static com.ixvonix.lib.CMGameManager.saveTokensOf;

import android.text.TextUtils;

import com.android.launcher3.game.cmgame.model.UserInfoResponse;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TokenCallable implements Callable<Boolean> {

    @NotNull
    @Override
    public Boolean call() throws IOException, JSONException {
        JSONObject common = new JSONObject();
        common.put("uid", getUid());
        common.put("token", getUserTokenOf(INSTANCE));
        common.put("app_id", getAppId());
        JSONObject body = new JSONObject();
        body.put("ver", 0);
        body.put("common", common);
        body.put("channel_id", new JSONArray().put("cmcp"));
        Response response = null;
        OkHttpClient client = getClientOf(INSTANCE);
        if (client != null) {
            Call call = client.newCall(buildRequestOf(INSTANCE, TOKEN_URL, body.toString()));
            if (call != null) {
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
            UserInfoResponse userInfoResponse = gson.fromJson(responseBody, UserInfoResponse.class);

            int code = userInfoResponse.getCommonResponse().getRet();
            if (code == 0) {
                // The expiry is the shorter of the two token lifetimes, added to the current time
                // as a millisecond offset. For example, lifetimes of 7200000 and 3600000 give now
                // + 3600000, after which needsTokenRefresh asks for new tokens.
                long expire = Math.min(userInfoResponse.getUserToken().getExpireTime(),
                        userInfoResponse.getChannelInfo().getGameToken().getExpireTime());
                saveTokensOf(INSTANCE,
                        userInfoResponse.getUserToken().getUid(),
                        userInfoResponse.getUserToken().getToken(),
                        userInfoResponse.getChannelInfo().getGameToken().getToken(),
                        System.currentTimeMillis() + expire);
                // The Boolean carries no information; true is returned on every success.
                return true;
            }
            // A non-zero ret leaves the stored tokens untouched, so needsTokenRefresh still
            // reports that a refresh is due.
            throw new RuntimeException("Response error: " + code + ", response: " + responseBody);
        }
        throw new RuntimeException("Response body empty.");
    }
}
