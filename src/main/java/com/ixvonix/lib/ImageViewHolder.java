package com.ixvonix.lib;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/** A row with an icon, a title and (in the app chooser) a check box. Absent views are skipped. */
public class ImageViewHolder extends RecyclerView.ViewHolder {
    @Nullable
    public final ImageView iconView;
    @Nullable
    public final TextView titleView;
    @Nullable
    public final CompoundButton checkBox;

    public ImageViewHolder(@NonNull View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.nc_item_icon);
        titleView = itemView.findViewById(R.id.nc_item_title);
        checkBox = itemView.findViewById(R.id.nc_item_checkbox);
    }

    public void setBitmap(@Nullable Bitmap bitmap) {
        if (iconView != null) {
            iconView.setImageBitmap(bitmap);
        }
    }

    public void setTitle(@Nullable CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setOnCheckedChangeListener(@Nullable CompoundButton.OnCheckedChangeListener listener) {
        if (checkBox != null) {
            checkBox.setOnCheckedChangeListener(listener);
        }
    }

    public void setChecked(boolean checked) {
        if (checkBox != null) {
            checkBox.setChecked(checked);
        }
    }
}
