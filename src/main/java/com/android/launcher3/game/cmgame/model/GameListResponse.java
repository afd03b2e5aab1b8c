package com.android.launcher3.game.cmgame.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson-mapped answer of the CM game server's get_game call: a status ("resp_common", ret 0 for
 * success) and the game list ("game_config"). The same form is written to the local cache.
 */
public class GameListResponse {

    @SerializedName("resp_common")
    public CommonResponse commonResponse = new CommonResponse();

    @SerializedName("game_config")
    public GameConfig gameConfig = new GameConfig();

    public CommonResponse getCommonResponse() {
        return commonResponse;
    }

    public GameConfig getGameConfig() {
        return gameConfig;
    }

    /** Status of a CM server call; ret is 0 on success. */
    public static class CommonResponse {
        @SerializedName("ret")
        public int ret = -1;

        @SerializedName("msg")
        public String msg = "";

        public int getRet() {
            return ret;
        }
    }

    public static class GameConfig {
        @SerializedName("game_list")
        public List<GameInfo> gameList = new ArrayList<>();

        public List<GameInfo> getGameList() {
            return gameList;
        }
    }
}
