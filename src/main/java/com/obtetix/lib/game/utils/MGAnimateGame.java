package com.obtetix.lib.game.utils;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * A game whose launcher icon is animated, with the runs it has left. The strategies of two
 * versions name the same data differently: gameId/name (the game's name) and storeCount/count
 * (runs left); the constructor fills both.
 */
@JsonObject
public class MGAnimateGame {
    @JsonField(name = "gameId")
    public String gameId;
    @JsonField(name = "name")
    public String name;
    @JsonField(name = "count")
    public int count;
    @JsonField(name = "storeCount")
    public int storeCount;
    /** The animated icon, or the game's URL. */
    @JsonField(name = "icon")
    public String icon;

    public MGAnimateGame() {
    }

    public MGAnimateGame(String gameId, int count, String icon) {
        this.gameId = gameId;
        this.name = gameId;
        this.count = count;
        this.storeCount = count;
        this.icon = icon;
    }

    public String getGameId() {
        return gameId;
    }
}
