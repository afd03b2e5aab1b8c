/*
 * Feeds a growing list of Recommend items into a load-more RecyclerView. getDataCount and bindItem
 * serve the base adapter, addRecommends appends items and refreshes the whole list, and each bound
 * card forwards clicks to one optional listener. Every item view comes from
 * RecommendViewHolder.createWithRadius with the layout options fixed in the constructor, whatever
 * view type the base adapter asks for.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obtetix.lib.kika.model.Recommend;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RecommendAdapter extends LoadMoreRecyclerView.LoadMoreAdapter {
    private final Object lock = new Object();
    private List<Recommend> recommends;
    private OnItemClickListener itemClickListener;
    private boolean compact = false;
    private int  viewType = 0;
    private int marginStart = 0, marginEnd = 0;

    /**
     * This form leaves viewType and both margins at 0.
     */
    public RecommendAdapter(Context context, int type, boolean compact) {
        this.recommends = new ArrayList<>();
        this.compact = compact;
    }

    public RecommendAdapter(Context context, int type, boolean compact, int viewType, int marginStart, int marginEnd) {
        this.recommends = new ArrayList<>();
        this.compact = compact;
        this.marginStart = marginStart;
        this.viewType = viewType;
        this.marginEnd = marginEnd;
    }

    @Override
    public int getDataCount() {
        return recommends == null ? 0 : recommends.size();
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, final int position) {
        final Recommend recommend = recommends.get(position);
        RecommendViewHolder recommendViewHolder = (RecommendViewHolder) holder;
        recommendViewHolder.bind(recommend);
        // A new click listener is set on every bind, so a click reports the item and position of
        // the latest binding; itemClickListener is read at click time, so setting it later still
        // takes effect.
        recommendViewHolder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null)
                  {
                    itemClickListener.onItemClick(view, recommend, position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The viewType argument is ignored; the constructor's value is used for every item.
        return RecommendViewHolder.createWithRadius(inflater, parent, compact, this.viewType, this.marginStart, this.marginEnd);
    }

    public void addRecommends(Collection<Recommend> items) {
        // A null collection is ignored rather than clearing or failing.
        if (items == null) return;
        synchronized (lock) {
            recommends.addAll(items);
            // This refreshes every row, not just the appended ones; bindItem and getDataCount read
            // the list without taking the lock.
            notifyDataSetChanged();
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Recommend recommend, int position);
    }
}
