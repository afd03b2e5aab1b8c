/*
 * Chooses, on each call, between a first-week strategy and an after-first-week strategy, and
 * forwards every game operation to the one chosen. The choice rests on a timestamp stored in
 * preferences under firstGameAnimateKey the first time shouldAnimate runs. From then on, the day
 * count between that timestamp and today's reference time decides the switch.
 */
package com.ixvonix.lib;

import com.obtetix.lib.game.utils.MGAnimateGame;
import com.obtetix.lib.game.utils.MGGame;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GameAnimateScheduler {
    public final String firstGameAnimateKey = "first_game_animate_time";
    public long startTime = -1;
    public AnimatingGameStrategy afterFirstWeekStrategy;
    public SevenBeforeGameStrategy firstWeekStrategy;

    public GameAnimateScheduler() {
        resetStartTime();

        afterFirstWeekStrategy = new AnimatingGameStrategy();
        firstWeekStrategy = new SevenBeforeGameStrategy();
    }

    /**
     * When the 7-day window has passed, the first-week strategy's cache is loaded before the
     * after-first-week strategy is returned. Preferences are re-read on every call.
     */
    private AnimateStrategy resolveStrategy() {
        if (shouldAnimate()) {
            firstWeekStrategy.loadCache();
            return afterFirstWeekStrategy;
        }

        return firstWeekStrategy;
    }

    public void addGame(MGAnimateGame game) {
        resolveStrategy().addGame(game);
    }

    public void removeGame(MGAnimateGame game) {
        resolveStrategy().removeGame(game);
    }

    public void animateGame(MGAnimateGame game) {
        resolveStrategy().animateGame(game);
    }

    public MGAnimateGame getAnimateGame() {
        return resolveStrategy().getAnimateGame();
    }

    public void setGames(List<MGGame> games) {
        resolveStrategy().setGames(games);
    }

    public boolean shouldAnimate() {
        resetStartTime();
        long firstRecord = Prefs.getLong(AppGlobals.getContext(),
                firstGameAnimateKey, -1L);
        // The first call ever stores today's reference time and reports false, so even a read such
        // as getAnimateGame writes this preference once.
        if (firstRecord == -1) {
            Prefs.putLong(AppGlobals.getContext(), firstGameAnimateKey, startTime);
            return false;
        }

        long days = DateUtils2.daysBetween(new Date(firstRecord), new Date(startTime));
        // A day count of 7 from DateUtils2 keeps the first-week strategy; a count of 8 switches to
        // the other one.
        return days > 7;
    }

    public void resetStartTime() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        // Fixes the reference to 01:00:00 of the current local day, so calls within one day share
        // nearly the same value; milliseconds are not reset and keep those of the current moment.
        calendar.set(Calendar.HOUR_OF_DAY, 1);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Date date = calendar.getTime();
        startTime = date.getTime();
    }
}
