/*
 * Receives the list read from the cache file on the main thread, installs it as the manager's game
 * list and notifies listeners. A failed or empty cache read falls back to a server fetch.
 */
package com.ixvonix.lib;

import org.jetbrains.annotations.NotNull;

import static com.ixvonix.lib.CMGameManager.INSTANCE;
import static com.ixvonix.lib.CMGameManager.LOG_TAG;

import com.android.launcher3.game.cmgame.model.GameInfo;

import java.util.List;

import rx.SingleSubscriber;

public final class CacheGameListSubscriber extends SingleSubscriber<List<? extends GameInfo>> {

    @Override
    public void onSuccess(@NotNull final List<? extends GameInfo> gameList) {
        Logger.log(LOG_TAG, "Method: fetchGameListFromCache, size: " + gameList.size());
        CMGameManager.getGameListOf(INSTANCE).clear();
        CMGameManager.getGameListOf(INSTANCE).addAll(gameList);
        // If init already started a server fetch, gameListLoading stays true, so loading ends only
        // when the server result arrives.
        CMGameManager.setGameListLoadingOf(INSTANCE, CMGameManager.isTokenLoadingOf(INSTANCE));
        CMGameManager.notifyGameListLoadedOf(INSTANCE, gameList);
    }

    @Override
    public void onError(@NotNull Throwable error) {
        Logger.log(LOG_TAG, "Method: fetchGameListFromCache, error: " + error);
        CMGameManager.fetchGameListFromServerOf(INSTANCE);
    }
}
