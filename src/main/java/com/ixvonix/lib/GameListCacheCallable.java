/*
 * Reads the cached game list response from storage and parses it with Gson into the list of games.
 * fetchGameListFromCache runs it off the main thread.
 */
package com.ixvonix.lib;

import org.jetbrains.annotations.NotNull;

import static com.ixvonix.lib.CMGameManager.GAME_LIST_CACHE_FILE;

import android.text.TextUtils;

import com.android.launcher3.game.cmgame.model.GameInfo;
import com.android.launcher3.game.cmgame.model.GameListResponse;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

public final class GameListCacheCallable implements Callable<List<? extends GameInfo>> {

    @NotNull
    @Override
    public List<GameInfo> call() throws IOException, ClassNotFoundException {
        String response = FileStorage.read(GAME_LIST_CACHE_FILE);
        if (!TextUtils.isEmpty(response)) {
            Gson gson = new Gson();
            GameListResponse gameListResponse = gson.fromJson(response, GameListResponse.class);
            return gameListResponse.getGameConfig().getGameList();
        }
        // An empty or missing file becomes an error, which CacheGameListSubscriber turns into a
        // server fetch.
        throw new RuntimeException("Response from cache empty.");
    }
}
