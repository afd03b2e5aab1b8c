/*
 * Holds one game entry as mapped by Gson: annotated fields take their values from the matching
 * JSON keys, and the getters and setters only read and write those same fields. The class has a
 * no-argument constructor, so Gson keeps the field initializers. A key absent from the JSON
 * therefore leaves an empty string, zero, false or null.
 */
package com.android.launcher3.game.cmgame.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class GameInfo {

    @SerializedName("game_id")
    public String gameId = "";

    @SerializedName("game_id_server")
    public int gameIdServer = 0;

    @SerializedName("game_name")
    public String name = "";

    @SerializedName("game_icon_url")
    public String iconUrl = "";

    public boolean isLastPlayed = false;

    public boolean isNew = false;

    public boolean isRecommend = false;

    @SerializedName("type")
    public int type = 0;

    /**
     * Kept as an untyped Gson tree, so any structure under cat_cfg is accepted and has to be read
     * key by key by whoever uses it.
     */
    @SerializedName("cat_cfg")
    public JsonObject catCfg = null;

    @SerializedName("game_type")
    public String gameType = "";

    /**
     * Nested object deserialized from the h5Game key; it stays null when the key is missing.
     */
    @SerializedName("h5Game")
    public H5Game gameObject = null;

    /**
     * Unlike the three flags above, this flag and isBQGame carry explicit keys, and those keys
     * match the field names.
     */
    @SerializedName("haveSetState")
    public boolean haveSetState = false;

    @SerializedName("isBQGame")
    public boolean isBQGame = false;

    public boolean isBQGame() {
        return isBQGame;
    }

    public void setBQGame(boolean BQGame) {
        isBQGame = BQGame;
    }


    public boolean isHaveSetState() {
        return haveSetState;
    }

    public void setHaveSetState(boolean haveSetState) {
        this.haveSetState = haveSetState;
    }

    public H5Game getGameObject() {
        return gameObject;
    }

    public void setGameObject(H5Game gameObject) {
        this.gameObject = gameObject;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public int getGameIdServer() {
        return gameIdServer;
    }

    public void setGameIdServer(int gameIdServer) {
        this.gameIdServer = gameIdServer;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isLastPlayed() {
        return isLastPlayed;
    }

    public void setLastPlayed(boolean lastPlayed) {
        isLastPlayed = lastPlayed;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }



    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public JsonObject getCatCfg() {
        return catCfg;
    }

    public void setCatCfg(JsonObject catCfg) {
        this.catCfg = catCfg;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }
}
