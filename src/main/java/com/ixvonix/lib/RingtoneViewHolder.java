package com.ixvonix.lib;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One ringtone row: name, a play/stop button and a "set" button (shown as set for the ringtone in
 * use, as loading while downloading).
 */
public class RingtoneViewHolder extends RecyclerView.ViewHolder {

    public interface OnActionListener {
        void onPlayClick(int position);

        void onStopClick(int position);

        void onSelectClick(int position);
    }

    final TextView nameView;
    final ImageView playButton;
    final TextView selectButton;

    public RingtoneViewHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.ring_name_tv);
        playButton = itemView.findViewById(R.id.ring_play_btn);
        selectButton = itemView.findViewById(R.id.ring_select_btn);
    }

    void bind(final RingtoneItem item, boolean inUse, final OnActionListener listener) {
        nameView.setText(item.getName());
        playButton.setSelected(item.isPlaying() || item.isPreparing());
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                if (item.isPlaying() || item.isPreparing()) {
                    listener.onStopClick(position);
                } else {
                    listener.onPlayClick(position);
                }
            }
        });
        if (item.isDownloading()) {
            selectButton.setText(R.string.ring_downloading);
        } else if (inUse) {
            selectButton.setText(R.string.ring_in_use);
        } else if (item.getRestriction().length() > 0) {
            selectButton.setText(item.getRestriction());
        } else {
            selectButton.setText(R.string.ring_set);
        }
        selectButton.setSelected(inUse);
        selectButton.setEnabled(!item.isDownloading());
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    listener.onSelectClick(position);
                }
            }
        });
    }
}
