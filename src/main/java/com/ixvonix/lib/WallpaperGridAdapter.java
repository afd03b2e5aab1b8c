package com.ixvonix.lib;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The local wallpaper grid (LocalWallpaperFragment): one cell per wallpaper with its thumbnail and
 * name. A tap opens it, a long press opens its menu (a remove button on that one cell).
 */
public class WallpaperGridAdapter extends RecyclerView.Adapter<WallpaperGridAdapter.ItemHolder> {

    public interface GridListener {
        void onItemClick(@NonNull WallpaperItem item);

        void onItemMenu(@NonNull WallpaperItem item);

        void onItemRemove(@NonNull WallpaperItem item);
    }

    private final List<WallpaperItem> items = new ArrayList<>();
    @Nullable
    private GridListener listener;
    /** The wallpaper whose menu is open, or null. */
    @Nullable
    private WallpaperItem menuItem;

    public void setListener(@Nullable GridListener listener) {
        this.listener = listener;
    }

    public void setItems(@NonNull List<? extends WallpaperItem> wallpapers) {
        items.clear();
        items.addAll(wallpapers);
        if (menuItem != null && !items.contains(menuItem)) {
            menuItem = null;
        }
        notifyDataSetChanged();
    }

    @NonNull
    public List<WallpaperItem> getItems() {
        return items;
    }

    public void showMenu(@NonNull WallpaperItem item) {
        menuItem = item;
        notifyDataSetChanged();
    }

    /** May be called from any thread; the grid is redrawn on the main thread. */
    public void closeMenu() {
        if (menuItem == null) {
            return;
        }
        menuItem = null;
        HandlerUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    public boolean isMenuShown(@NonNull WallpaperItem item) {
        return item.equals(menuItem);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_local_wallpaper, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        final WallpaperItem item = items.get(position);
        holder.name.setText(item.getName());
        String thumbnail = item.getThumbnailPath();
        if (!TextUtils.isEmpty(thumbnail)) {
            Glide.with(holder.thumbnail).load(thumbnail).into(holder.thumbnail);
        } else {
            holder.thumbnail.setImageDrawable(null);
        }
        holder.remove.setVisibility(isMenuShown(item) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemMenu(item);
                }
                return true;
            }
        });
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemRemove(item);
                }
            }
        });
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView name;
        final Button remove;

        ItemHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.local_wallpaper_thumbnail);
            name = itemView.findViewById(R.id.local_wallpaper_name);
            remove = itemView.findViewById(R.id.local_wallpaper_remove);
        }
    }
}
