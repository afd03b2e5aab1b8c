/*
 * Callback for game picks: GameInfo entries carry an action type, offline games carry a position,
 * and either argument may be null.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

import com.android.launcher3.game.cmgame.model.GameInfo;
import com.android.launcher3.search.models.OfflineGame;

public interface GameActionListener {
    void onGameSelected(@Nullable GameInfo gameInfo, int actionType);

    void onOfflineGameSelected(@Nullable OfflineGame game, int position);
}
