/*
 * Binds AppJunkItem entries into NotificationViewHolder rows built by
 * NotificationViewHolder.create. Clicking a row's action sends the item's content intent.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.ViewGroup;

public class NotificationListAdapter extends BitmapListAdapter {

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder here only ever returns NotificationViewHolder.
        NotificationViewHolder notificationHolder=(NotificationViewHolder)holder;
        final AppJunkItem item=(AppJunkItem)getItem(position);
        if(item!=null){
            // A row shows either the icon or the name, never both.
            if(item.icon!=null){
                notificationHolder.setIcon(item.icon);
            }
            else{
                notificationHolder.setName(item.getName());
            }
            notificationHolder.setSize(item.getPostTimeText());
            notificationHolder.setDescription(item.getDescription());
            notificationHolder.setButtonText(item.getButtonText());
            notificationHolder.setActionClickListener(v -> {
                if(item.contentIntent!=null){
                    // Failures from send are swallowed, so a failed send leaves the click without
                    // effect.
                    try {
                        item.contentIntent.send();
                    } catch (Exception ignored) {
                    }
                }
            });
        }
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater=LayoutInflater.from(parent.getContext());

        return NotificationViewHolder.create(inflater);
    }
}
