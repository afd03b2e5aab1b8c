/*
 * Shows a three-column grid of games, launches the one tapped, and keeps per-game ad counts.
 * onCreate sets the layout and toolbar, builds the grid with a CMGameAdapter, then registers a
 * list listener with CMGameManager and calls init; each loaded list is handed to the adapter.
 * Tapping an online game bumps its ad-show count, asks CmGameAdCounter whether an open ad should
 * show, and starts the game screen for a result; tapping an offline game starts its component
 * directly. Both kinds of tap log a click event. A result that reports a shown open ad records an
 * enter; counts are saved on pause and after each recorded enter.
 */
package com.android.launcher3.game.cmgame;

import androidx.annotation.Nullable;
import org.jetbrains.annotations.NotNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.game.cmgame.model.GameInfo;
import com.android.launcher3.search.models.OfflineGame;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import androidx.appcompat.app.ActionBar;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.EventParams;
import com.ixvonix.lib.BaseActivity;
import com.ixvonix.lib.CMGameAdapter;
import com.ixvonix.lib.CMGameManager;
import com.ixvonix.lib.CmGameAdCounter;
import com.ixvonix.lib.GameActionListener;
import com.ixvonix.lib.GameConstants;
import com.ixvonix.lib.ImageLoaderProvider;

import java.util.HashMap;
import java.util.List;

public final class CMGameListActivity extends BaseActivity {
    public RecyclerView mRvGameList;
    public CMGameAdapter mGameAdapter;
    public HashMap _$_findViewCache;
    /**
     * Compared with the request code in onActivityResult so that only the game screen's result is
     * counted.
     */
    public final int REQUEST_CODE_PLAY_GAME;
    /**
     * Held in a final field so the instance added in initCMGameManger is the same one removed in
     * onDestroy.
     */
    public final CMGameManager.GameListListener mGameListListener;
    public GameActionListener mItemClickListener;

    public CMGameListActivity() {
        REQUEST_CODE_PLAY_GAME = 1001;
        mGameListListener = new CMGameManager.GameListListener() {
            @Override
            public void onGameListLoaded(@NotNull List<? extends GameInfo> gameList) {
                CMGameAdapter adapter = CMGameListActivity.this.mGameAdapter;
                // A list that arrives while the adapter is still null is dropped rather than
                // stored.
                if (adapter != null) {
                    adapter.setGameList(gameList);
                }
            }

            // Load errors are ignored; the grid keeps whatever list it already shows.
            @Override
            public void onError(@NotNull Throwable throwable) {
            }
        };
        mItemClickListener = new GameActionListener() {
            @Override
            public void onGameSelected(@Nullable GameInfo info, int position) {
                if (info != null) {
                    String gameId = info.getGameId();
                    String id;
                    // A null game id skips all counting and forces openAdEnabled to false, but the
                    // game is still launched.
                    if (gameId != null) {
                        id = gameId.toString();
                    } else {
                        id = null;
                    }
                    boolean openAdEnabled;
                    if (id != null) {
                        // The count is incremented before shouldShowAd is asked, so the decision
                        // already includes this tap.
                        CmGameAdCounter.INSTANCE.incrementAdShowCount(id);
                        openAdEnabled = CmGameAdCounter.INSTANCE.shouldShowAd(id);
                    } else {
                        openAdEnabled = false;
                    }
                    CMGameActivity.Companion companion = CMGameActivity.Companion;
                    CMGameListActivity activity = CMGameListActivity.this;
                    String infoGameId = info.getGameId();
                    String name = info.getName();
                    String completeUrl = info.getGameObject().getCompleteUrl();
                    String iconUrl = info.getIconUrl();
                    Intent intent = companion.createIntent(activity, infoGameId, name, completeUrl, iconUrl, openAdEnabled);
                    intent.putExtra("start_from", CMGameListActivity.this.getPageFrom());
                    // Started for a result so that onActivityResult can learn whether the open ad
                    // was shown.
                    CMGameListActivity.this.startActivityForResult(intent, CMGameListActivity.this.REQUEST_CODE_PLAY_GAME);
                    EventParams.EventParamsBuilder params = new EventParams.EventParamsBuilder();
                    params.put("name", GameConstants.Platform.CHEETAH.getValue());
                    params.put("id", info.getGameId());
                    params.put("from", CMGameListActivity.this.getPageFrom());
                    params.put("position", String.valueOf(position));
                    EventTracker.logEvent(CMGameListActivity.this, "GameCenterActivity", "game", "click", params.getBundle());
                }
            }

            @Override
            public void onOfflineGameSelected(@Nullable OfflineGame game, int position) {
                if (game != null) {
                    Intent intent = new Intent();
                    // Offline games are launched by explicit component with no result expected, so
                    // they never touch the ad counters.
                    intent.setComponent(game.getComponent());
                    intent.putExtra("start_from", "GameCenterActivity");
                    CMGameListActivity.this.startActivity(intent);
                    EventParams.EventParamsBuilder params = new EventParams.EventParamsBuilder();
                    params.put("id", game.getTrackKey());
                    params.put("from", CMGameListActivity.this.getPageFrom());
                    params.put("position", String.valueOf(position));
                    EventTracker.logEvent(CMGameListActivity.this, "GameCenterActivity", "game", "click", params.getBundle());
                }
            }
        };
    }

    /**
     * The listener is added before init is called, so a list produced during init has somewhere to
     * go.
     */
    private final void initCMGameManger() {
        CMGameManager.requestToken(null);
        CMGameManager.INSTANCE.loadPlayerNums();
        CMGameManager.INSTANCE.addGameListener(this.mGameListListener);
        CMGameManager.INSTANCE.init();
    }

    private final void initGameList() {
        // The second argument sets the grid to three columns.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        this.mRvGameList = (RecyclerView) this.findViewById(R.id.rv_game_list);
        this.mRvGameList.setLayoutManager(layoutManager);
        // Counts are reset if needed and loaded before the adapter is attached, so no tap can
        // increment stale values.
        CmGameAdCounter.INSTANCE.resetDailyCountsIfNeeded();
        CmGameAdCounter.INSTANCE.loadCounts();
        CMGameAdapter adapter = new CMGameAdapter();
        adapter.setImageLoader(ImageLoaderProvider.Companion.getImageLoader());
        this.mGameAdapter = adapter;
        // The tap listener is set before the adapter is attached to the RecyclerView.
        adapter.setGameActionListener(this.mItemClickListener);
        this.mRvGameList.setAdapter(this.mGameAdapter);
    }

    private final void initToolbar() {
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        if (toolbar != null) {
            this.setSupportActionBar(toolbar);
        }

        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    public void _$_clearFindViewByIdCache() {
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Lazily creates the cache, then returns a stored view or looks it up and stores it. A null
     * lookup result is stored as null, so the next call for that id looks it up again instead of
     * returning a cached miss.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    /**
     * Extra tracking data holding only the platform name under the key name.
     */
    @Nullable
    public HashMap<String, String> getKoalaExtra() {
        HashMap<String, String> extra = new HashMap<>();
        extra.put("name", GameConstants.Platform.CHEETAH.getValue());
        return extra;
    }

    @Override
    @NotNull
    public String getPageName() {
        return "GameCenterActivity";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the game screen that reports a shown open ad counts as an
        // enter.
        if (requestCode == this.REQUEST_CODE_PLAY_GAME && resultCode == RESULT_OK && data != null) {
            // The id extra may be absent, in which case null is passed to incrementEnterCount.
            String gameId = data.getStringExtra("id");
            if (data.getBooleanExtra("RESULT_DATA_KEY_OPEN_AD_SHOWED", false)) {
                CmGameAdCounter.INSTANCE.incrementEnterCount(gameId);
                CmGameAdCounter.INSTANCE.saveCounts();
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because the init methods that follow look up views in it.
        this.setContentView(R.layout.activity_cm_game_list);
        this.initToolbar();
        this.initGameList();
        this.initCMGameManger();
    }

    @Override
    public void onDestroy() {
        // Removing the listener stops later list loads from reaching this destroyed activity's
        // adapter.
        CMGameManager.INSTANCE.removeGameListener(this.mGameListListener);
        CMGameManager.INSTANCE.flushPlayerNums();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on pause persists ad-show increments made by taps, which are not saved at tap
        // time.
        CmGameAdCounter.INSTANCE.saveCounts();
    }

    @Override
    @Nullable
    public String getSubPageName() {
        // This page reports no sub-page name.
        return null;
    }
}
