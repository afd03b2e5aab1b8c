/*
 * Hosts a game list fragment and keeps it in step with the H5GameManager singleton. onCreate sets
 * the layout, inflates the shared empty view, places the lazily built content fragment in the
 * content container, and subscribes as a game listener, which also requests a fresh game list.
 * onDestroy unsubscribes. Loading callbacks forward to the fragment and switch the empty view's
 * progress bar and empty layout, and the empty view's button starts another refresh. Subclasses
 * can replace the fragment, the refresh action and the registration step.
 */
package com.android.launcher3.game;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.BaseActivity;
import com.ixvonix.lib.GameCenterLauncher;
import com.ixvonix.lib.H5GameManager;

/**
 *
 * The game center activity.
 */
public class GameCenterActivity extends BaseActivity implements H5GameManager.GameListener {
    @Nullable
    public Fragment contentFragment;
    @Nullable
    public View emptyView = null;
    /**
     * These ids are looked up inside emptyView by setViewVisibility, not in the activity layout.
     */
    @IdRes
    public final int progressBarId;
    @IdRes
    public final int emptyLayoutId;

    public GameCenterActivity() {
        progressBarId = R.id.progress_bar;
        emptyLayoutId = R.id.empty_layout_empty;
    }

    @NonNull
    public Fragment getContentFragment() {
        // Built once and reused, so the fragment transaction and the listener callbacks all act on
        // the same instance.
        if (contentFragment == null) {
            GameCenterLauncher fragment = new GameCenterLauncher();
            contentFragment = fragment;
            fragment.setEmptyView(getEmptyView());
        }
        return contentFragment;
    }

    @NonNull
    public View getEmptyView() {
        if (emptyView == null) {
            // Inflated without a parent, so it can later be added to exactly one container.
            View view = LayoutInflater.from(this).inflate(R.layout.empty_view_empty, null);
            View button = view.findViewById(R.id.empty_btn_empty);
            setViewVisibility(progressBarId, false);
            setViewVisibility(emptyLayoutId, true);
            if (button != null) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A retry shows the progress bar and hides the empty layout before asking
                        // for new data.
                        setViewVisibility(progressBarId, true);
                        setViewVisibility(emptyLayoutId, false);
                        refresh();
                    }
                });
            }
            emptyView = view;
        }
        return emptyView;
    }

    public void registerListener() {
        H5GameManager.getInstance().addListener(this);
        H5GameManager.getInstance().refreshGameList();
    }

    public void showContentFragment() {
        // The container id comes from the library's R class, so the layout set in onCreate must
        // contain it before this runs.
        getSupportFragmentManager().beginTransaction()
                .replace(com.obtetix.lib.cw.R.id.content, getContentFragment())
                .commit();
    }

    public void refresh() {
        H5GameManager.getInstance().refreshGameList();
    }

    public void setViewVisibility(@IdRes int id, boolean visible) {
        // Does nothing until the empty view has been inflated, and ids not found in it are
        // ignored.
        if (emptyView != null) {
            View vid = emptyView.findViewById(id);
            if (vid != null) {
                vid.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onGamesLoaded() {
        ((GameCenterLauncher) getContentFragment()).updateGames();
        setViewVisibility(progressBarId, false);
        setViewVisibility(emptyLayoutId, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before showContentFragment, which puts the fragment into a
        // container from this layout.
        setContentView(R.layout.activity_game_center);
        emptyView = getEmptyView();
        showContentFragment();
        // Registering last means game callbacks reach an activity whose fragment is already in
        // place.
        registerListener();
    }

    @Override
    public void onDestroy() {
        // Unsubscribes, matching the addListener call in registerListener.
        H5GameManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onGamesLoading() {
        setViewVisibility(progressBarId, false);
        setViewVisibility(emptyLayoutId, true);
        ((GameCenterLauncher) getContentFragment()).showLoading();
    }

    @NonNull
    @Override
    public String getPageName() {
        // Fixed page name reported to BaseActivity; getSubPageName returns no sub-page.
        return "GameCenterActivity";
    }

    @Nullable
    @Override
    public String getSubPageName() {
        return null;
    }
}
