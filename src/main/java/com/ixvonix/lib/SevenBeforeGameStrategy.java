/*
 * Chooses which game to animate next and keeps its progress in persisted preferences. setGames
 * loads the candidates and the finished games, and clears the finished ones once the stored daily
 * record time is a day or more old. nextGame resumes a stored in-progress game, or else starts the
 * first unfinished one with a count of 2. onGameAnimated counts each success down and marks the
 * game finished at zero, while onGameFailed turns three consecutive failures of one game into one
 * success.
 */
package com.ixvonix.lib;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.LoganSquare;
import com.obtetix.lib.game.utils.MGAnimateGame;
import com.obtetix.lib.game.utils.MGAnimateGameList;
import com.obtetix.lib.game.utils.MGGame;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 每个游戏加速两次
 */
public class SevenBeforeGameStrategy extends AnimateStrategy {

    public static final String GAME_CACHE_LIST_KEY = "SevenBeforeStragegy_game_cache_list";
    public static final String GAME_ANIMATING_KEY = "SevenBeforeStragegy_game_animating";
    public static final String GAME_FAILED_KEY = "SevenBeforeStragegy_game_failed";
    public static final String CURRENT_RECORD_TIME_KEY = "SevenBeforeStragegy_current_record_time";
    public final String alreadyInsertedKey = "SevenBeforeStragegy_already_insert_animated";
    public final String stopKey = "stop_seven_before_stragegy";

    public List<MGGame> games;
    /**
     * Finished games are matched against games by name only.
     */
    public List<MGAnimateGame> animatedGames;
    public long recordTime;

    public boolean alreadyInserted;
    public boolean stopped;

    public SevenBeforeGameStrategy() {
        games = new ArrayList<>();
        animatedGames = new ArrayList<>();
        alreadyInserted = Prefs.getBoolean(AppGlobals.getContext(), alreadyInsertedKey, false);
        stopped = Prefs.getBoolean(AppGlobals.getContext(), stopKey, false);
    }

    @Override
    public MGAnimateGame nextGame() {
        if (stopped) {
            return null;
        }

        // An in-progress game is resumed while its remaining count is above zero, even if it is no
        // longer in games.
        MGAnimateGame animateGame = loadAnimatingGame();
        if (animateGame != null && animateGame.count > 0) {
            return animateGame;
        }

        // 需要动画的游戏
        List<MGGame> animateList = Collections.unmodifiableList(games);
        // 动画完成的游戏
        List<MGAnimateGame> animatedList = Collections.unmodifiableList(animatedGames);

        boolean isAnimate = false;

        for (MGGame game : animateList) {
            isAnimate = false;

            for (MGAnimateGame animatedGame : animatedList) {
                if (game.getName().equals(animatedGame.name)) {
                    isAnimate = true;
                    break;
                }
            }

            if (!isAnimate) {
                // A new game needs two successes. Storing it as the animating game makes later
                // calls return it until onGameAnimated brings its count to zero.
                MGAnimateGame animate = new MGAnimateGame(game.getName(), 2, game.getAnimateIcon());
                try {
                    Prefs.putString(AppGlobals.getContext(), GAME_ANIMATING_KEY, LoganSquare.serialize(animate));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return animate;
            }
        }
        return null;
    }

    @Override
    public void setGames(List<MGGame> games) {
        this.games.clear();
        if (games != null) {
            this.games.addAll(games);
        }
        animatedGames.clear();
        animatedGames.addAll(getAnimatedGames());
        // needsRecordReset also sets recordTime, so the value written below is the one computed by
        // that call.
        if (needsRecordReset()) {
            animatedGames.clear();
            clearAnimatedGames();//清除加状态过时数据
            Prefs.putLong(AppGlobals.getContext(), CURRENT_RECORD_TIME_KEY, recordTime);
        }
        cacheGameList(this.games);
    }

    public void loadCache() {
        // Runs at most once per install, because the flag is set before parsing and saved even
        // when parsing fails. Every game in the cached list, as written by cacheGameList, is saved
        // as finished.
        if (!alreadyInserted) {
            alreadyInserted = true;
            try {
                MGAnimateGameList list = LoganSquare.parse(Prefs.getString(AppGlobals.getContext(), GAME_CACHE_LIST_KEY, ""), MGAnimateGameList.class);
                if (list != null) {
                    saveAnimatedGames(list.getGames());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            Prefs.putBoolean(AppGlobals.getContext(), alreadyInsertedKey, alreadyInserted);
        }
    }


    private MGAnimateGame loadAnimatingGame() {
        String animateJson = Prefs.getString(AppGlobals.getContext(), GAME_ANIMATING_KEY, "");
        if (TextUtils.isEmpty(animateJson)) {
            return null;
        }

        try {
            return LoganSquare.parse(animateJson, MGAnimateGame.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private boolean needsRecordReset() {
        Calendar calendar = Calendar.getInstance();
        // This gives today at 01:00:00 with the current millisecond kept, so at 15:20 on any day
        // the record time is 01:00 of that same day.
        calendar.set(Calendar.HOUR_OF_DAY, 1);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        recordTime = calendar.getTime().getTime();
        // With nothing stored, -1 ms, just before the epoch, is compared instead.
        long currentRecord = Prefs.getLong(AppGlobals.getContext(), CURRENT_RECORD_TIME_KEY, -1l);
        if (DateUtils2.daysBetween(new Date(currentRecord), new Date(recordTime)) >= 1) {
            return true;
        }
        return false;
    }

    private void cacheGameList(List<MGGame> list) {
        MGAnimateGameList animList = new MGAnimateGameList();
        List<MGAnimateGame> aList = new ArrayList<>();
        for (MGGame game : list) {
            MGAnimateGame aGame = new MGAnimateGame(game.getName(), 0, "");
            aList.add(aGame);
        }
        animList.setGames(aList);

        try {
            Prefs.putString(AppGlobals.getContext(), GAME_CACHE_LIST_KEY, LoganSquare.serialize(animList));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGameFailed(MGAnimateGame animateGame) {
        String json = Prefs.getString(AppGlobals.getContext(), GAME_FAILED_KEY, "");
        try {
            if (TextUtils.isEmpty(json)) {
                // Failures are tracked for only one game at a time, and the first failure starts
                // that game at 1.
                MGAnimateGame game = new MGAnimateGame(animateGame.name, 1, "");
                Prefs.putString(AppGlobals.getContext(), GAME_FAILED_KEY, LoganSquare.serialize(game));
            } else {
                MGAnimateGame game = LoganSquare.parse(json, MGAnimateGame.class);
                if (!TextUtils.equals(game.name, animateGame.name)) {
                    // Switching to another game discards the old count, so after the increment
                    // below the new game starts at 1.
                    game = new MGAnimateGame(animateGame.name, 0, "");
                }
                game.count++;
                // For example, game A fails three times in a row, with counts 1, 2 and 3, and the
                // third failure counts as one success for A and clears the record. A failure of
                // game B in between restarts the record at B with 1.
                if (game.count >= 3) {
                    // 失败3次后算成功
                    onGameAnimated(animateGame);
                    Prefs.putString(AppGlobals.getContext(), GAME_FAILED_KEY, "");
                } else {
                    LoganSquare.serialize(game);
                    Prefs.putString(AppGlobals.getContext(), GAME_FAILED_KEY, LoganSquare.serialize(game));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGameAnimated(MGAnimateGame animateGame) {
        // Each call removes one from the count and stores the game again. From the starting count
        // of 2, the first success leaves 1 and the second reaches 0, which adds the game to the
        // finished list.
        animateGame.count--;
        try {
            Prefs.putString(AppGlobals.getContext(), GAME_ANIMATING_KEY, LoganSquare.serialize(animateGame));
            if (animateGame.count <= 0) {
                animatedGames.add(animateGame);
                saveAnimatedGames(animatedGames);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopStrategy(MGAnimateGame animateGame) {
        // The argument is ignored. Because the flag is persisted, nextGame returns null in this
        // instance and in later ones.
        Prefs.putBoolean(AppGlobals.getContext(), stopKey, true);
        stopped = true;
    }
}
