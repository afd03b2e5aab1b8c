package com.ixvonix.lib;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A row of the notification cleaner's list: the app icon (or its name when there is none), the
 * time, the text, and an action that opens the notification.
 */
public class NotificationViewHolder extends ImageViewHolder {
    @Nullable
    public final TextView nameView;
    @Nullable
    public final TextView sizeView;
    @Nullable
    public final TextView descriptionView;
    @Nullable
    public final TextView actionView;

    public NotificationViewHolder(@NonNull View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.nc_item_name);
        sizeView = itemView.findViewById(R.id.nc_item_size);
        descriptionView = itemView.findViewById(R.id.nc_item_desc);
        actionView = itemView.findViewById(R.id.nc_item_action);
    }

    @NonNull
    public static NotificationViewHolder create(@NonNull LayoutInflater inflater) {
        return new NotificationViewHolder(inflater.inflate(R.layout.nc_item_blocked_notification, null, false));
    }

    public void setIcon(@Nullable Drawable icon) {
        if (iconView != null) {
            iconView.setImageDrawable(icon);
        }
    }

    public void setName(@Nullable CharSequence name) {
        setText(nameView, name);
    }

    public void setSize(@Nullable CharSequence size) {
        setText(sizeView, size);
    }

    public void setDescription(@Nullable CharSequence description) {
        setText(descriptionView, description);
    }

    public void setButtonText(@Nullable CharSequence text) {
        setText(actionView, text);
    }

    public void setActionClickListener(@Nullable View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
        if (actionView != null) {
            actionView.setOnClickListener(listener);
        }
    }

    private static void setText(@Nullable TextView view, @Nullable CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }
}
