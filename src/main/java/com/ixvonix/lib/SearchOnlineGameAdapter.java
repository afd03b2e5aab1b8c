/*
 * RecyclerView adapter that shows three game lists as one sequence: offline games first, then CM
 * online games, then online games. Each setter replaces one list whole and triggers a full rebind.
 * Binding resolves a position to its item and fills the icon and title from resource ids. It also
 * wires the play button and the whole row to one GameClickListener, with a label that says which
 * of the two was tapped. The title color is read at bind time and the listener at click time.
 */
package com.ixvonix.lib;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import org.jetbrains.annotations.NotNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.search.models.CMOnlineGame;
import com.android.launcher3.search.models.OfflineGame;
import com.android.launcher3.search.models.OnlineGame;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

import java.util.ArrayList;
import java.util.List;

public final class SearchOnlineGameAdapter extends RecyclerView.Adapter<SearchOnlineGameAdapter.GameViewHolder> {

    /**
     * The adapter owns these lists; the setters copy into them instead of keeping the caller's
     * list.
     */
    public final List<OfflineGame> offlineGames;
    public final List<OnlineGame> onlineGames;
    public final List<CMOnlineGame> cmOnlineGames;
    @ColorRes
    public int itemNameColor;
    public GameClickListener listener;

    public SearchOnlineGameAdapter() {
        offlineGames = new ArrayList<>();
        onlineGames = new ArrayList<>();
        cmOnlineGames = new ArrayList<>();
        itemNameColor = R.color.search_online_game_item_name;
    }

    @androidx.annotation.UiThread
    public void setOfflineGameList(@NotNull List<? extends OfflineGame> offlineGameList) {
        // Clears the list before copying, so passing an empty list removes every offline game.
        // notifyDataSetChanged rebinds all rows because the positions of the later sections shift
        // too.
        offlineGames.clear();
        offlineGames.addAll(offlineGameList);
        notifyDataSetChanged();
    }

    @androidx.annotation.UiThread
    public void setOnlineGameList(@NotNull List<? extends OnlineGame> onlineGameList) {
        onlineGames.clear();
        onlineGames.addAll(onlineGameList);
        notifyDataSetChanged();
    }

    @androidx.annotation.UiThread
    public void setCmOnlineGameList(@NotNull List<? extends CMOnlineGame> onlineGameList) {
        cmOnlineGames.clear();
        cmOnlineGames.addAll(onlineGameList);
        notifyDataSetChanged();
    }

    /**
     * Does not notify, so rows already on screen keep the old color until they are bound again.
     */
    public void setItemNameColor(@ColorRes int itemNameColor) {
        this.itemNameColor = itemNameColor;
    }

    public void setListener(@NotNull GameClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The sections are laid out in the order offline, CM online, online, which matches
        // getItem.
        return offlineGames.size() + cmOnlineGames.size() + onlineGames.size();
    }

    @Nullable
    public final Object getItem(int position) {
        // Positions outside 0 to count minus one yield null. With 2 offline, 3 CM and 4 online
        // games, position 1 is offline index 1, position 3 is CM index 3 - 2 = 1, and position 6
        // is online index 6 - 2 - 3 = 1.
        if (position >= 0 && position < getItemCount()) {
            Object item;
            if (position < offlineGames.size()) {
                item = offlineGames.get(position);
            } else if (position < offlineGames.size() + cmOnlineGames.size()) {
                item = cmOnlineGames.get(position - offlineGames.size());
            } else {
                item = onlineGames.get(position - offlineGames.size() - cmOnlineGames.size());
            }
            return item;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NotNull GameViewHolder holder, int position) {
        Object item = getItem(position);
        // The item is null only for an out-of-range position, and in that case the holder is left
        // as it was.
        if (item == null) {
            return;
        }

        // The branches test OnlineGame first, then OfflineGame, then CMOnlineGame; an item that
        // matches none of them gets only the title color below.
        if (item instanceof OnlineGame) {
            holder.setIcon(((OnlineGame) item).getIcon());
            holder.setTitle(((OnlineGame) item).getTitle());
            // Both listeners are set on every bind, replacing any left on a recycled holder. The
            // labels "button" and "icon" tell the listener which view was tapped.
            holder.setPlayClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // The listener field is read on each click rather than captured, so a listener
                    // set after binding is still used, and a null one makes the click do nothing.
                    GameClickListener listener = SearchOnlineGameAdapter.this.listener;
                    if (listener != null) {
                        listener.onOnlineGameClick((OnlineGame) item, "button");
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    GameClickListener listener = SearchOnlineGameAdapter.this.listener;
                    if (listener != null) {
                        listener.onOnlineGameClick((OnlineGame) item, "icon");
                    }
                }
            });
        } else if (item instanceof OfflineGame) {
            holder.setIcon(((OfflineGame) item).getIcon());
            holder.setTitle(((OfflineGame) item).getTitle());
            holder.setPlayClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    GameClickListener listener = SearchOnlineGameAdapter.this.listener;
                    if (listener != null) {
                        listener.onOfflineGameClick((OfflineGame) item, "button");
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    GameClickListener listener = SearchOnlineGameAdapter.this.listener;
                    if (listener != null) {
                        listener.onOfflineGameClick((OfflineGame) item, "icon");
                    }
                }
            });
        } else if (item instanceof CMOnlineGame) {
            holder.setIcon(((CMOnlineGame) item).getIcon());
            holder.setTitle(((CMOnlineGame) item).getTitle());
            holder.setPlayClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    GameClickListener listener = SearchOnlineGameAdapter.this.listener;
                    if (listener != null) {
                        // Passes the position captured at bind time as the request id, and that id
                        // is not refreshed if the row moves without a rebind.
                        listener.onCmOnlineGameClick((CMOnlineGame) item, "button", position);
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    GameClickListener listener = SearchOnlineGameAdapter.this.listener;
                    if (listener != null) {
                        listener.onCmOnlineGameClick((CMOnlineGame) item, "icon", position);
                    }
                }
            });
        }

        // The color is applied to every item after the type-specific setup, so recycled rows
        // always take the current color.
        holder.setTitleColor(itemNameColor);
    }

    @NotNull
    @Override
    public GameViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_search_online_game_item, parent, false);
        return new GameViewHolder(view);
    }

    public interface GameClickListener {

        void onOfflineGameClick(@NotNull OfflineGame game, @NotNull String trackItem);

        void onOnlineGameClick(@NotNull OnlineGame game, @NotNull String trackItem);

        void onCmOnlineGameClick(@NotNull CMOnlineGame game, @NotNull String trackItem,
                                 int requestId);
    }

    /**
     * Looks up the icon, the title and the play button once per created view, then exposes setters
     * that take resource ids.
     */
    public static final class GameViewHolder extends RecyclerView.ViewHolder {
        public final AppCompatImageView icon;
        public final AppCompatTextView title;
        public final AppCompatTextView playButton;

        public GameViewHolder(@NotNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            title = itemView.findViewById(com.obtetix.lib.cw.R.id.tv_title);
            playButton = itemView.findViewById(R.id.btn_play);
        }

        public void setIcon(@DrawableRes int resId) {
            icon.setImageResource(resId);
        }

        public void setTitle(@StringRes int resId) {
            title.setText(resId);
        }

        public void setTitleColor(@ColorRes int resId) {
            // Resolves the color resource on each call through the title view's resources.
            title.setTextColor(title.getResources().getColor(resId));
        }

        public void setPlayClickListener(@NotNull View.OnClickListener listener) {
            playButton.setOnClickListener(listener);
        }
    }
}
