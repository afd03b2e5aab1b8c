package com.android.launcher3.game.cmgame.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped answer of the CM game server's get_token call: a status ("resp_common"), the user's
 * uid and token ("user_token") and the game token of the channel ("channel_info"). Expire times
 * are lifetimes in milliseconds.
 */
public class UserInfoResponse {

    @SerializedName("resp_common")
    public GameListResponse.CommonResponse commonResponse = new GameListResponse.CommonResponse();

    @SerializedName("user_token")
    public UserToken userToken = new UserToken();

    @SerializedName("channel_info")
    public ChannelInfo channelInfo = new ChannelInfo();

    public GameListResponse.CommonResponse getCommonResponse() {
        return commonResponse;
    }

    public UserToken getUserToken() {
        return userToken;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public static class UserToken {
        @SerializedName("uid")
        public String uid = "";

        @SerializedName("token")
        public String token = "";

        @SerializedName("expire_time")
        public long expireTime = 0;

        public String getUid() {
            return uid;
        }

        public String getToken() {
            return token;
        }

        public long getExpireTime() {
            return expireTime;
        }
    }

    public static class ChannelInfo {
        @SerializedName("game_token")
        public GameToken gameToken = new GameToken();

        public GameToken getGameToken() {
            return gameToken;
        }
    }

    public static class GameToken {
        @SerializedName("token")
        public String token = "";

        @SerializedName("expire_time")
        public long expireTime = 0;

        public String getToken() {
            return token;
        }

        public long getExpireTime() {
            return expireTime;
        }
    }
}
