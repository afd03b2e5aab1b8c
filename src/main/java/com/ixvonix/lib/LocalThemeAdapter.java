package com.ixvonix.lib;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.themes.model.LocalThemeItem;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed themes of the "mine" tab, one card each with its title. A long press puts a
 * removable theme into remove mode, which shows its remove button; the listener gets clicks on the
 * card and on that button.
 */
public class LocalThemeAdapter extends RecyclerView.Adapter<LocalThemeAdapter.Holder> {
    private final List<LocalThemeItem> items = new ArrayList<>();
    @Nullable
    private LocalThemeItem removeItem;
    @Nullable
    private ThemeItemListener listener;

    public void setThemeItemListener(@Nullable ThemeItemListener listener) {
        this.listener = listener;
    }

    public void setItems(@Nullable List<LocalThemeItem> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        removeItem = null;
        notifyDataSetChanged();
    }

    public List<LocalThemeItem> getItems() {
        return items;
    }

    public void showRemoveState(@NonNull LocalThemeItem item) {
        removeItem = item;
        notifyDataSetChanged();
    }

    /** Leaves remove mode; nothing changes when no item is in it. */
    public void resetRemoveState() {
        if (removeItem != null) {
            removeItem = null;
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_local_theme, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final LocalThemeItem item = items.get(position);
        holder.title.setText(item.getTitle() != null ? item.getTitle() : item.getPackageName());
        holder.remove.setVisibility(item == removeItem ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(item);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) listener.onItemLongClick(item);
                return true;
            }
        });
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onRemoveClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final View remove;

        Holder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.local_theme_title);
            remove = itemView.findViewById(R.id.local_theme_remove);
        }
    }

    public interface ThemeItemListener {
        void onItemClick(LocalThemeItem item);

        void onItemLongClick(LocalThemeItem item);

        void onRemoveClick(LocalThemeItem item);
    }
}
