/*
 * Chooses which game to animate next and keeps that choice in Prefs across runs. pickNextGame
 * returns the stored current game while its storeCount is above zero. Otherwise it starts the
 * first game from games whose id is not yet in animatingGames, giving it three runs.
 * saveAnimatingGame spends one run and moves the game into animatingGames once none remain, and
 * recordFailedGame spends a run only after three recorded failures. setGames must run first, since
 * it fills both lists.
 */
package com.ixvonix.lib;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.LoganSquare;
import com.obtetix.lib.game.utils.MGAnimateGame;
import com.obtetix.lib.game.utils.MGGame;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class AnimatingGameStrategy extends AnimateStrategy {

    /**
     * The first key holds the current game as JSON; the second holds a failure counter kept in an
     * MGAnimateGame's storeCount.
     */
    public static final String ANIMATING_GAME_KEY = "SevenAfterStragegy_game_animating";
    public static final String FAILED_GAME_KEY = "SevenAfterStragegy_game_failed";

    public List<MGGame> games;
    public List<MGAnimateGame> animatingGames;

    /**
     * Gives null when nothing is stored or when the JSON cannot be parsed.
     */
    private MGAnimateGame loadAnimatingGame() {
        String json = Prefs.getString(AppGlobals.getContext(), ANIMATING_GAME_KEY, "");
        if (TextUtils.isEmpty(json)) return null;

        MGAnimateGame game = null;
        try {
            game = LoganSquare.parse(json, MGAnimateGame.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return game;
    }

    @Override
    public void recordFailedGame(MGAnimateGame game) {
        MGAnimateGame failedGame;
        String json = Prefs.getString(AppGlobals.getContext(), FAILED_GAME_KEY, "");

        // Example: the first failure stores a count of 1, and the second reads 1 and stores 2. The
        // third reaches 3, spends a run of game through saveAnimatingGame and stores an empty
        // string, so the next failure starts again at 1.
        try {
            if (TextUtils.isEmpty(json)) { // Lỗi lần đầu
                failedGame = new MGAnimateGame(game.gameId, 1, "");
                Prefs.putString(AppGlobals.getContext(), FAILED_GAME_KEY, LoganSquare.serialize(failedGame));
            } else { // Các lần lỗi sau
                failedGame = LoganSquare.parse(json, MGAnimateGame.class);
                if (++failedGame.storeCount >= 3) {
                    saveAnimatingGame(game); // Sau 3 lần lỗi, lưu lại game đang chạy
                    Prefs.putString(AppGlobals.getContext(), FAILED_GAME_KEY, ""); // Reset lại số lần lỗi
                } else {
                    Prefs.putString(AppGlobals.getContext(), FAILED_GAME_KEY, LoganSquare.serialize(failedGame)); // Lưu lại số lần lỗi
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveAnimatingGame(MGAnimateGame game) {
        // The passed object is changed in place, so the caller's game loses the run too.
        game.storeCount--; // Giảm số store lại

        try {
            // Lưu game đang chạy xuống
            Prefs.putString(AppGlobals.getContext(), ANIMATING_GAME_KEY, LoganSquare.serialize(game));

            // A game with no runs left joins animatingGames, and since pickNextGame skips ids in
            // that list, it is not offered again.
            if (game.storeCount <= 0) {
                animatingGames.add(game); // Hết lượt thì chuyển game vào list animating game

                saveAnimatingGames(animatingGames); // Lưu animating list xuống
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void restartGame(MGAnimateGame game) {
        // Đặt lại cho game còn đúng 1 lượt
        game.storeCount = 1;
        // Setting 1 and then saving leaves 0, so a restart ends the game at once: it is stored
        // with no runs and added to animatingGames.
        saveAnimatingGame(game);
    }

    @Override
    public MGAnimateGame pickNextGame() {
        // 1.Trả về game đang chạy nếu còn lượt
        // 2.Lấy game đầu tiên chưa nằm trong animating game
        // 3.Return nó lên
        MGAnimateGame game = loadAnimatingGame();
        if (game != null && game.storeCount > 0) return game;

        List<MGGame> games = Collections.unmodifiableList(this.games);
        final List<MGAnimateGame> animatingGames = Collections.unmodifiableList(this.animatingGames);

        // Games are tried in list order. The first id missing from animatingGames wins, and null
        // is returned when every game is already there.
        for (MGGame g : games) {
            boolean exist = false;
            for (MGAnimateGame ag : animatingGames) {
                if (g.getGameId().equals(ag.gameId)) {
                    exist = true;
                    break;
                }
            }

            if (!exist) {
                // A new game gets three runs and the game's url, and is stored as current before
                // returning, so the next pickNextGame finds it through loadAnimatingGame.
                game = new MGAnimateGame(g.getGameId(), 3, g.getUrl());
                try {
                    Prefs.putString(AppGlobals.getContext(), ANIMATING_GAME_KEY, LoganSquare.serialize(game));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return game;
            }
        }

        return null;
    }

    @Override
    public void setGames(List<MGGame> games) {
        // Every call also reloads animatingGames through the inherited loadAnimatingGames.
        this.games = games;
        this.animatingGames = loadAnimatingGames();
    }

}
