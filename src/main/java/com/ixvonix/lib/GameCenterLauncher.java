/*
 * Game-list screen that, when a game is clicked and an activity is attached, opens
 * MGWebGamingActivity for that game and logs a click event. It then always lets GameLauncherBase
 * handle the click as well. Its page name and its report name are both GameCenterActivity.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import android.app.Activity;

import com.obtetix.lib.game.activities.MGWebGamingActivity;
import com.obtetix.lib.game.utils.MGGame;

public class GameCenterLauncher extends GameLauncherBase {
    @Override
    public void onGameClicked(@NonNull MGGame game) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.startActivity(MGWebGamingActivity.createGameIntentWithFlag(activity, game, false));
            EventTracker.logEvent(activity, "GameCenterActivity", "game", "click", null);
        }

        super.onGameClicked(game);
    }

    @Override
    public String getReportPageName() {
        return getPageName();
    }

    @Override
    public String getPageName() {
        return "GameCenterActivity";
    }
}
