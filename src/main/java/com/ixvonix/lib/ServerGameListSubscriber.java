/*
 * Applies the result of a server list fetch on the main thread. On success it replaces the shared
 * game list and notifies listeners; on failure it notifies listeners of the error.
 */
package com.ixvonix.lib;

import org.jetbrains.annotations.NotNull;

import static com.ixvonix.lib.CMGameManager.INSTANCE;
import static com.ixvonix.lib.CMGameManager.LOG_TAG;

import com.android.launcher3.game.cmgame.model.GameInfo;

import java.util.List;

import rx.SingleSubscriber;

public final class ServerGameListSubscriber extends SingleSubscriber<List<? extends GameInfo>> {
    @Override
    public void onSuccess(@NotNull final List<? extends GameInfo> gameList) {
        Logger.log(LOG_TAG, "Method: fetchGameListFromServer, success size: " + gameList.size());
        CMGameManager.getGameListOf(INSTANCE).clear();
        CMGameManager.getGameListOf(INSTANCE).addAll(gameList);
        // Both flags are cleared on success and on failure alike, so init and later fetches can
        // start again.
        CMGameManager.setTokenLoadingOf(INSTANCE, false);
        CMGameManager.setGameListLoadingOf(INSTANCE, false);
        CMGameManager.notifyGameListLoadedOf(INSTANCE, gameList);
    }

    @Override
    public void onError(@NotNull final Throwable error) {
        Logger.log(LOG_TAG, "Method: getTokenFromServer, error: " + error);
        CMGameManager.setTokenLoadingOf(INSTANCE, false);
        CMGameManager.setGameListLoadingOf(INSTANCE, false);
        CMGameManager.notifyErrorOf(INSTANCE, error);
    }
}
