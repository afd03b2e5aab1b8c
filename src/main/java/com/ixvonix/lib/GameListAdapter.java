/*
 * Shows a list of MGGame entries in a RecyclerView, where each row loads a cover image by URL and
 * reveals its play button once the image arrives. setGames replaces the list and redraws every
 * row. Each bound row stores its game as the view tag, and the adapter itself is the click
 * listener, so onClick reads that tag to tell the game callback which game was tapped and the item
 * callback its position.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obtetix.lib.game.utils.MGGame;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GameListAdapter extends RecyclerView.Adapter<GameListAdapter.GameViewHolder>
    implements View.OnClickListener {

  @NonNull
  public Context context;
  @NonNull
  public List<MGGame> games = new ArrayList<>();

  @Nullable
  public OnGameClickListener clickListener;

  public GameListAdapter(@NonNull final Context context) {
    this.context = context;
    this.games = new ArrayList<>();
  }

  @Override
  public void onBindViewHolder(final GameViewHolder holder, final int position) {

    final MGGame game = games.get(position);
    // A null entry is skipped, so that row keeps whatever tag, listener and image its recycled
    // holder had before.
    if (game != null) {
      holder.itemView.setTag(game);

      holder.bind(game);
      holder.itemView.setOnClickListener(this);
    }
  }

  @Override
  public GameViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
    final LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    return new GameViewHolder(inflater.inflate(R.layout.mg_game_center_item, parent, false));
  }

  /**
   * The entries are copied into the adapter's own list instead of keeping the caller's list, and
   * then every row is rebound.
   */
  public void setGames(final List<MGGame> games) {
    this.games.clear();
    this.games.addAll(games);
    notifyDataSetChanged();
  }

  @Nullable
  public OnItemClickListener itemClickListener;

  public void setOnItemClickListener(@Nullable final OnItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  public MGGame getItem(final int position) {
    return games.get(position);
  }

  public void setOnGameClickListener(@Nullable final OnGameClickListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override
  public int getItemCount() {
    return games.size();
  }

  @Override
  public void onClick(final View v) {
    if (clickListener != null) {
      clickListener.onGameClick((MGGame) v.getTag());
    }
    if (itemClickListener != null) {
      // indexOf matches with equals, so among equal games the first position is reported, and -1
      // is reported if the tagged game is no longer in the list.
      itemClickListener.onItemClick(games.indexOf(v.getTag()));
    }
  }

  public class GameViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView playButton;

    public GameViewHolder(final View itemView) {
      super(itemView);
      icon = itemView.findViewById(R.id.mg_item_img);
      playButton = itemView.findViewById(R.id.mg_play);
    }

    public void bind(@NonNull final MGGame game) {
      final Resources resources = itemView.getContext().getResources();
      // The image name is the game name in lower case with spaces turned into underscores, so a
      // game named Space Run appends space_run.jpg to the base URL.
      final String url = FooterConfig.getBaseUrl() + game.getName().replace(" ", "_").toLowerCase(Locale.ROOT) + ".jpg";
      final int iconWidth = resources.getDimensionPixelSize(R.dimen.mg_game_center_img_width);
      final int iconHeight = resources.getDimensionPixelSize(R.dimen.mg_game_center_img_height);
      // Hidden before each load so a recycled row does not show the button for the previous game;
      // only onResourceReady makes it visible again, so a failed load leaves it hidden.
      playButton.setVisibility(View.GONE);
      // Loads through the application context and resizes the image to the item width and height
      // given in resources.
      Glide.with(itemView.getContext().getApplicationContext()).load(url).override(iconWidth, iconHeight)
          .listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable final GlideException e,
                final Object model,
                final Target<Drawable> target,
                final boolean isFirstResource) {
              // Returning false lets Glide carry on with its normal failure handling.
              return false;
            }

            @Override
            public boolean onResourceReady(final Drawable resource,
                final Object model,
                final Target<Drawable> target,
                final DataSource dataSource,
                final boolean isFirstResource) {
              playButton.setVisibility(View.VISIBLE);
              // Returning false lets Glide still place the image into icon.
              return false;
            }
          }).into(icon);
    }
  }

  public interface OnItemClickListener {
    void onItemClick(int position);
  }

  public interface OnGameClickListener {
    void onGameClick(@NonNull MGGame game);
  }
}
