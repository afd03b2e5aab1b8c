/*
 * Retrofit interface whose single GET on game/info yields the game list as MGGameList.
 */
package com.obtetix.lib.game.request;

import com.obtetix.lib.game.utils.MGGameList;

import retrofit2.Call;
import retrofit2.http.GET;

public interface MGKikaApi{

    int CODE_ZERO = 0;
    int CODE_ONE = 1;

    @GET("game/info")
    Call<MGGameList> fetchH5GameList();
}
