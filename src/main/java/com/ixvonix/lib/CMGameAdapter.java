package com.ixvonix.lib;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.game.cmgame.model.GameInfo;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The CM game grid: one cell per game with its icon, name and player count; a tap goes to the
 * GameActionListener with the game and its position.
 */
public class CMGameAdapter extends RecyclerView.Adapter<CMGameAdapter.GameViewHolder> {
    private final List<GameInfo> games = new ArrayList<>();
    private ImageLoaderProvider.Loader imageLoader;
    private GameActionListener gameActionListener;

    public void setGameList(List<? extends GameInfo> gameList) {
        games.clear();
        if (gameList != null) {
            games.addAll(gameList);
        }
        notifyDataSetChanged();
    }

    public void setImageLoader(ImageLoaderProvider.Loader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setGameActionListener(GameActionListener gameActionListener) {
        this.gameActionListener = gameActionListener;
    }

    @NonNull
    @Override
    public GameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cm_game, parent, false);
        return new GameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final GameViewHolder holder, int position) {
        final GameInfo game = games.get(position);
        holder.name.setText(game.getName());
        holder.players.setText(holder.itemView.getContext().getString(R.string.cm_game_players,
                CMGameManager.INSTANCE.getPlayerNum(game.getGameId())));
        if (imageLoader != null) {
            imageLoader.load(holder.icon, game.getIconUrl(), R.drawable.cm_game_icon_placeholder);
        } else {
            holder.icon.setImageResource(R.drawable.cm_game_icon_placeholder);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getBindingAdapterPosition();
                if (gameActionListener != null && pos != RecyclerView.NO_POSITION) {
                    gameActionListener.onGameSelected(games.get(pos), pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    public static class GameViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView players;

        GameViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_game_icon);
            name = itemView.findViewById(R.id.tv_game_name);
            players = itemView.findViewById(R.id.tv_game_players);
        }
    }
}
