package com.android.launcher3.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.search.models.CMOnlineGame;
import com.android.launcher3.search.models.OfflineGame;
import com.android.launcher3.search.models.OnlineGame;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.SearchOnlineGameAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The games section of the search screen: the web games in a row and a "more games" button.
 * Taps go to the OnlineGameListener.
 */
public class OnlineGameContainer extends FrameLayout {
    /** Colours for the search screen (default) or the all-apps search. */
    public enum ColorMode {
        DEFAULT, ALL_APPS
    }

    @Nullable
    public OnlineGameListener listener;
    @Nullable
    public String koalaPageName;
    public final SearchOnlineGameAdapter adapter = new SearchOnlineGameAdapter();

    public OnlineGameContainer(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public OnlineGameContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_online_game_container, this);
        RecyclerView list = findViewById(R.id.online_game_rv);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        adapter.setListener(new SearchOnlineGameAdapter.GameClickListener() {
            @Override
            public void onOfflineGameClick(@NonNull OfflineGame game, @NonNull String trackItem) {
                if (listener != null) {
                    listener.onOfflineGameClick(game, trackItem);
                }
            }

            @Override
            public void onOnlineGameClick(@NonNull OnlineGame game, @NonNull String trackItem) {
                if (listener != null) {
                    listener.onOnlineGameClick(game, trackItem);
                }
            }

            @Override
            public void onCmOnlineGameClick(@NonNull CMOnlineGame game, @NonNull String trackItem, int requestId) {
                if (listener != null) {
                    listener.onCMGameClick(game, trackItem, requestId);
                }
            }
        });
        findViewById(R.id.online_game_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMoreGamesClick();
                }
            }
        });
        refresh();
    }

    public void setOnlineGameListener(@Nullable OnlineGameListener listener) {
        this.listener = listener;
    }

    /** The page name the section's show events are logged under. */
    public void setKoalaPageName(@Nullable String pageName) {
        this.koalaPageName = pageName;
    }

    public void setColorMode(@NonNull ColorMode mode) {
        adapter.setItemNameColor(mode == ColorMode.ALL_APPS
                ? R.color.all_apps_search_top_sites_item_title_color : R.color.search_online_game_item_name);
        adapter.notifyDataSetChanged();
    }

    /** Lists the web games again. */
    public void refresh() {
        adapter.setOfflineGameList(new ArrayList<OfflineGame>());
        adapter.setCmOnlineGameList(new ArrayList<CMOnlineGame>());
        adapter.setOnlineGameList(Arrays.asList(OnlineGame.values()));
        if (koalaPageName != null) {
            EventTracker.logEvent(getContext(), koalaPageName, "game", "show", null);
        }
    }

    public interface OnlineGameListener {
        void onOfflineGameClick(@NonNull OfflineGame game, @NonNull String from);

        void onOnlineGameClick(@NonNull OnlineGame game, @NonNull String from);

        void onCMGameClick(@NonNull CMOnlineGame game, @NonNull String from, int position);

        void onMoreGamesClick();
    }
}
