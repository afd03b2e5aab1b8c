package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtetix.lib.game.utils.MGGame;

import java.util.List;

/**
 * Fragment listing H5GameManager's games in a grid (GameListAdapter). Until games arrive, or when
 * there are none, it shows the empty view its host gives (loading / retry states); a tap calls
 * onGameClicked.
 */
public class GameLauncherBase extends BaseFragment implements GameListAdapter.OnGameClickListener {
    @Nullable
    public View emptyView;
    @Nullable
    public RecyclerView listView;
    @Nullable
    public ViewGroup emptyContainer;
    @Nullable
    public GameListAdapter adapter;

    public void setEmptyView(@Nullable View emptyView) {
        this.emptyView = emptyView;
        attachEmptyView();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mg_game_center_fragment, container, false);
        listView = view.findViewById(R.id.mg_game_list);
        emptyContainer = view.findViewById(R.id.mg_empty_container);
        adapter = new GameListAdapter(inflater.getContext());
        adapter.setOnGameClickListener(this);
        listView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 2));
        listView.setAdapter(adapter);
        attachEmptyView();
        updateGames();
        return view;
    }

    private void attachEmptyView() {
        if (emptyContainer != null && emptyView != null && emptyView.getParent() != emptyContainer) {
            if (emptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            emptyContainer.addView(emptyView);
        }
    }

    /** Shows the manager's current games, or the empty view when there are none. */
    public void updateGames() {
        if (adapter == null) {
            return;
        }
        List<MGGame> games = H5GameManager.getInstance().getGameList();
        adapter.setGames(games);
        showList(!games.isEmpty());
    }

    /** While nothing is listed, the empty view (with the host's loading state) is shown. */
    public void showLoading() {
        if (adapter != null && adapter.getItemCount() == 0) {
            showList(false);
        }
    }

    private void showList(boolean show) {
        if (listView != null) {
            listView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (emptyContainer != null) {
            emptyContainer.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onGameClick(@NonNull MGGame game) {
        onGameClicked(game);
    }

    /** Subclasses open the game; the base only records the click in the log. */
    public void onGameClicked(@NonNull MGGame game) {
        Logger.debug(getReportPageName(), "game clicked: " + game.getName());
    }

    public String getReportPageName() {
        return getPageName();
    }
}
