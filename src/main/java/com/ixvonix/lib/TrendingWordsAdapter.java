package com.ixvonix.lib;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Today's trending words on the search screen, at most two rows of spanCount words. A tap hands
 * the word to the listener; onShown logs that the words were seen.
 */
public class TrendingWordsAdapter extends RecyclerView.Adapter<TrendingWordsAdapter.Holder> {
    static final int ROWS = 2;

    private final int spanCount;
    private final List<String> words = new ArrayList<>();
    @Nullable
    private OnTrendingWordClickListener listener;

    public TrendingWordsAdapter(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setOnTrendingWordClickListener(@Nullable OnTrendingWordClickListener listener) {
        this.listener = listener;
    }

    public void setWords(@NonNull List<String> wordList) {
        words.clear();
        for (String word : wordList) {
            if (words.size() >= spanCount * ROWS) {
                break;
            }
            words.add(word);
        }
        notifyDataSetChanged();
    }

    public void onShown() {
        if (!words.isEmpty()) {
            EventTracker.logEvent(com.android.launcher3.LauncherApplication.getInstance(),
                    "KikaSearchActivity", "trending_word", "show", null);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trending_word, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final String word = words.get(position);
        holder.text.setText(word);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTrendingWordClick(word);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    public interface OnTrendingWordClickListener {
        void onTrendingWordClick(@Nullable String text);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.trending_word);
        }
    }
}
