/*
 * Holds a list of MGAnimateGame under the JSON key games; its companion mapper fills and reads it
 * through the getter and setter.
 */
package com.obtetix.lib.game.utils;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class MGAnimateGameList {

    @JsonField(name = "games")
    public List<MGAnimateGame> games;

    public List<MGAnimateGame> getGames() {
        return games;
    }

    public void setGames(List<MGAnimateGame> games) {
        this.games = games;
    }
}
