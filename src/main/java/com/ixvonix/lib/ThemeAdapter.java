package com.ixvonix.lib;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/** Call themes as cards (preview image and name); a click hands the theme to the listener. */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {

    public interface OnThemeClickListener {
        void onThemeClick(ThemeInfo theme);
    }

    protected final List<ThemeInfo> themes = new ArrayList<>();
    private OnThemeClickListener listener;

    public void setOnThemeClickListener(OnThemeClickListener listener) {
        this.listener = listener;
    }

    public void setThemes(List<ThemeInfo> list) {
        themes.clear();
        themes.addAll(list);
        notifyDataSetChanged();
    }

    protected int getItemLayout() {
        return R.layout.item_incall_theme;
    }

    @NonNull
    @Override
    public ThemeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThemeViewHolder(LayoutInflater.from(parent.getContext()).inflate(getItemLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeViewHolder holder, int position) {
        final ThemeInfo theme = themes.get(position);
        holder.name.setText(theme.getName());
        holder.applied.setVisibility(theme.getId().equals(ThemeManager.getInstance().getAppliedThemeId())
                ? View.VISIBLE : View.GONE);
        Glide.with(holder.preview).load(theme.getPreviewUrl()).into(holder.preview);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onThemeClick(theme);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    public static class ThemeViewHolder extends RecyclerView.ViewHolder {
        final ImageView preview;
        final TextView name;
        final View applied;

        ThemeViewHolder(View itemView) {
            super(itemView);
            preview = itemView.findViewById(R.id.theme_preview_iv);
            name = itemView.findViewById(R.id.theme_name_tv);
            applied = itemView.findViewById(R.id.theme_applied_flag);
        }
    }
}
