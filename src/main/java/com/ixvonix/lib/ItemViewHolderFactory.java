package com.ixvonix.lib;

import android.view.LayoutInflater;

import androidx.annotation.NonNull;

/** Makes the app chooser's rows (icon, name, check box). */
public final class ItemViewHolderFactory {
    private ItemViewHolderFactory() {
    }

    @NonNull
    public static ImageViewHolder create(@NonNull LayoutInflater inflater) {
        return new ImageViewHolder(inflater.inflate(R.layout.nc_item_app_chooser, null, false));
    }
}
