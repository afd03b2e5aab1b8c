package com.ixvonix.lib;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Rows of RingActivity's ringtone list, over the activity's own list; the ringtone set with
 * InCallManager shows as in use. The player is the activity's preview player.
 */
public class RingtoneAdapter extends RecyclerView.Adapter<RingtoneViewHolder> {
    private final List<RingtoneItem> items;
    private final RingtoneViewHolder.OnActionListener listener;
    private final MediaPlayer player;

    public RingtoneAdapter(List<RingtoneItem> items, RingtoneViewHolder.OnActionListener listener, MediaPlayer player) {
        this.items = items;
        this.listener = listener;
        this.player = player;
    }

    @NonNull
    @Override
    public RingtoneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RingtoneViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ringtone, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RingtoneViewHolder holder, int position) {
        RingtoneItem item = items.get(position);
        holder.bind(item, TextUtils.equals(item.getKey(), InCallManager.getInstance().getRingtoneKey()), listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
