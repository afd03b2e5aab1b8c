package com.ixvonix.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtetix.lib.nxn.model.app.MNXNTheme;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter of themes (a category's themes). items is guarded by lock. The load-more footer
 * spans the whole row. Subclasses make and bind the cards.
 */
public abstract class BaseThemeAdapter extends LoadMoreRecyclerView2.LoadMoreAdapter<RecyclerView.ViewHolder> {
    public final Object lock = new Object();
    public final Context context;
    public final int columns;
    public final List<MNXNTheme> items = new ArrayList<>();
    @Nullable
    public ThemeItemListener themeItemListener;

    public BaseThemeAdapter(Context context, int columns) {
        this.context = context;
        this.columns = columns;
    }

    public void setThemeItemListener(@Nullable ThemeItemListener listener) {
        this.themeItemListener = listener;
    }

    /** Replaces the themes; null empties the grid. The caller notifies. */
    public void setThemes(@Nullable List<MNXNTheme> themes) {
        synchronized (lock) {
            items.clear();
            if (themes != null) {
                items.addAll(themes);
            }
        }
    }

    @Nullable
    public MNXNTheme getThemeAt(int position) {
        synchronized (lock) {
            return position >= 0 && position < items.size() ? items.get(position) : null;
        }
    }

    @Nullable
    public Object getItem(int position) {
        return getThemeAt(position);
    }

    @Override
    public int getDataCount() {
        synchronized (lock) {
            return items.size();
        }
    }

    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return getItemViewType(position) == LoadMoreRecyclerView2.ViewTypes.FOOTER_VIEW_TYPE ? columns : 1;
            }
        };
    }

    public abstract RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return onCreateViewHolder(inflater, parent, viewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
    }

    public interface ThemeItemListener {
        void onThemePreview(View view, MNXNTheme theme, int position);

        void onThemeOpen(View view, MNXNTheme theme, int position);
    }
}
