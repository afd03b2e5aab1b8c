package com.ixvonix.lib;

import com.bluelinelabs.logansquare.LoganSquare;
import com.obtetix.lib.game.utils.MGAnimateGame;
import com.obtetix.lib.game.utils.MGAnimateGameList;
import com.obtetix.lib.game.utils.MGGame;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the game-icon animation strategies GameAnimateScheduler switches between. The
 * scheduler's calls (getAnimateGame, animateGame, removeGame, addGame) reach the hooks the
 * strategies override: next game, game animated, game failed, game restarted. Each strategy keeps
 * its list of games done animating in Prefs under its own key.
 */
public abstract class AnimateStrategy {
    public abstract void setGames(List<MGGame> games);

    public MGAnimateGame getAnimateGame() {
        return nextGame();
    }

    public void animateGame(MGAnimateGame game) {
        onGameAnimated(game);
    }

    public void removeGame(MGAnimateGame game) {
        onGameFailed(game);
    }

    public void addGame(MGAnimateGame game) {
        restartGame(game);
    }

    public MGAnimateGame nextGame() {
        return pickNextGame();
    }

    public MGAnimateGame pickNextGame() {
        return null;
    }

    public void onGameAnimated(MGAnimateGame game) {
        saveAnimatingGame(game);
    }

    public void saveAnimatingGame(MGAnimateGame game) {
    }

    public void onGameFailed(MGAnimateGame game) {
        recordFailedGame(game);
    }

    public void recordFailedGame(MGAnimateGame game) {
    }

    public void restartGame(MGAnimateGame game) {
    }

    public void stopStrategy(MGAnimateGame game) {
    }

    public String animatedGamesKey() {
        return getClass().getSimpleName() + "_animated_games";
    }

    /** The stored list (empty when none or unreadable); always a new, modifiable list. */
    public List<MGAnimateGame> getAnimatedGames() {
        List<MGAnimateGame> result = new ArrayList<>();
        String json = Prefs.getString(AppGlobals.getContext(), animatedGamesKey(), "");
        if (json != null && json.length() > 0) {
            try {
                MGAnimateGameList list = LoganSquare.parse(json, MGAnimateGameList.class);
                if (list != null && list.getGames() != null) {
                    for (MGAnimateGame game : list.getGames()) {
                        if (game != null) {
                            result.add(game);
                        }
                    }
                }
            } catch (Exception e) {
                Logger.error("AnimateStrategy", "bad animated games: " + e);
            }
        }
        return result;
    }

    public void saveAnimatedGames(List<MGAnimateGame> games) {
        MGAnimateGameList list = new MGAnimateGameList();
        list.setGames(games == null ? new ArrayList<MGAnimateGame>() : new ArrayList<>(games));
        try {
            Prefs.putString(AppGlobals.getContext(), animatedGamesKey(), LoganSquare.serialize(list));
        } catch (Exception e) {
            Logger.error("AnimateStrategy", "cannot save animated games: " + e);
        }
    }

    public void clearAnimatedGames() {
        Prefs.putString(AppGlobals.getContext(), animatedGamesKey(), "");
    }

    public List<MGAnimateGame> loadAnimatingGames() {
        return getAnimatedGames();
    }

    public void saveAnimatingGames(List<MGAnimateGame> games) {
        saveAnimatedGames(games);
    }
}
