/*
 * Binds each row of a BitmapListAdapter to PermissionHelper's allowed-app list: the check box is
 * shown checked when the package is not listed, checking it removes the package and unchecking it
 * adds it.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;

public class CheckableAppsAdapter extends BitmapListAdapter {

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        ListItem item = (ListItem) getItem(position);
        // Null when the item is null; the listener captures this value for the row as it was
        // bound.
        final String packageName = item == null ? null : item.getPackageName();

        holder.setBitmap(getBitmap(position));
        holder.setTitle(getTitle(position));
        holder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PermissionHelper.getInstance().removeAllowedApp(packageName);
                } else {
                    PermissionHelper.getInstance().addAllowedApp(packageName);
                }
            }
        });

        // An item is shown checked when its app is not on the list.
        if (TextUtils.isEmpty(packageName)) {
            // Rows with no package name, including null items, always show checked.
            holder.setChecked(true);
        } else {
            holder.setChecked(!PermissionHelper.getInstance().isAppListed(packageName));
        }
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holders come from ItemViewHolderFactory using the parent's inflater.
        return ItemViewHolderFactory.create(LayoutInflater.from(parent.getContext()));
    }

}
