package com.ixvonix.lib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

/** An app icon with its name under it, as the search screen lists matching apps. */
public class AppViewHolder extends RecyclerView.ViewHolder {
    private final ImageView icon;
    private final TextView title;

    public AppViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.search_app_icon);
        title = itemView.findViewById(R.id.search_app_title);
    }

    public static AppViewHolder create(Context context, int viewType) {
        return new AppViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_local_app, null));
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }

    public void setClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }
}
