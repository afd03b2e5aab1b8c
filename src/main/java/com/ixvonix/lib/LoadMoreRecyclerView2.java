/*
 * RecyclerView that asks a listener for more data as the user nears the end of the list and shows
 * a progress footer meanwhile. LoadMoreAdapter appends one footer row when hasFooter is set and
 * toggles its progress bar through showProgress and hideProgress. Setup takes setAdapter with a
 * LoadMoreAdapter, then configureLoadMore or setOnLoadMoreListener, then
 * addLoadMoreScrollListener; release removes the scroll listener and resets the adapter. The
 * loading flag links two paths: the scroll listener sets it when it fires a load, and any adapter
 * data change clears it through checkLoadMore, allowing the next load.
 */
package com.ixvonix.lib;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import androidx.annotation.Nullable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class LoadMoreRecyclerView2 extends RecyclerView {
    /**
     * Distance in rows from the end at which a load starts; staggered grids multiply it by the
     * span count.
     */
    public static final int DEFAULT_THRESHOLD = 3;

    public interface OnLoadMoreListener {
        void onLoadMore(LoadMoreRecyclerView2 recyclerView, int totalItemCount);
    }

    /**
     * VH is the item holder type; the footer uses ProgressViewHolder, so the adapter is typed on
     * the base holder and casts when binding items.
     */
    public static abstract class LoadMoreAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Set only by enableFooter and cleared by reset; the footer row exists only while it is
         * true.
         */
        public boolean hasFooter = false;
        /**
         * Decides whether the footer's progress bar is visible on its next bind.
         */
        public boolean showingProgress = false;

        /**
         * Returns to no footer and no progress and rebinds everything; enableFooter must be called
         * again to restore the footer.
         */
        public void reset() {
            showingProgress = false;
            hasFooter = false;
            notifyDataSetChanged();
        }

        public boolean isEmpty() {
            return getDataCount() == 0;
        }

        public int getFooterLayoutId() {
            return R.layout.mnxn_bottom_progress_bar;
        }

        @Override
        public int getItemCount() {
            // For example, 10 data items with a footer give 11 rows.
            return getDataCount() + (hasFooter ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            // The footer check comes first, so the last row is the footer whatever getItemType
            // says; with 11 rows, position 10 is the footer.
            if (hasFooter && position == getItemCount() - 1) {
                return ViewTypes.FOOTER_VIEW_TYPE;
            }

            return getItemType(position);
        }

        /**
         * Subclasses can override this to give data rows other view types.
         */
        public int getItemType(int position) {
            return ViewTypes.ITEM_VIEW_TYPE;
        }

        public void hideProgress() {
            // Notifies only when the state flips, and targets the last row, which is the footer
            // while hasFooter is true.
            if (showingProgress) {
                showingProgress = false;
                notifyItemChanged(getItemCount() - 1);
            }
        }

        public void enableFooter() {
            hasFooter = true;
        }

        public abstract int getDataCount();

        public void showProgress() {
            if (!showingProgress) {
                showingProgress = true;
                notifyItemChanged(getItemCount() - 1);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof LoadMoreRecyclerView2.ProgressViewHolder) {
                // The footer's progress bar is shown, or removed from layout with GONE, according
                // to showingProgress.
                if (showingProgress) {
                    ((LoadMoreRecyclerView2.ProgressViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                } else {
                    ((LoadMoreRecyclerView2.ProgressViewHolder) holder).progressBar.setVisibility(View.GONE);
                }
            } else {
                // Unchecked cast: every non-footer holder comes from createItemViewHolder.
                VH vh = (VH) holder;
                bindItem(vh, position);
            }
        }

        public abstract void bindItem(VH holder, int position);

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == ViewTypes.FOOTER_VIEW_TYPE) {
                // The most recently created footer view and holder are kept in these fields.
                footerView = inflater.inflate(getFooterLayoutId(), parent, false);
                footerHolder = new LoadMoreRecyclerView2.ProgressViewHolder(footerView);
                return footerHolder;
            }

            return createItemViewHolder(inflater, parent, viewType);
        }

        public abstract VH createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

        public View footerView;
        public LoadMoreRecyclerView2.ProgressViewHolder footerHolder;
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progress_bar_bottom);
        }

        public ProgressBar progressBar;
    }

    public interface ViewTypes {
        int ITEM_VIEW_TYPE = 285212672;
        int FOOTER_VIEW_TYPE = 285212673;
    }

    public OnLoadMoreListener loadMoreListener;
    public int threshold = DEFAULT_THRESHOLD;
    /**
     * True from a fired load until the next adapter data change; while true, scrolling starts no
     * load.
     */
    public boolean loading = false;
    /**
     * Set only through the LoadMoreAdapter overload of setAdapter; getAdapter returns it.
     */
    public LoadMoreAdapter loadMoreAdapter;
    /**
     * Kept so setAdapter can unregister it from the previous adapter.
     */
    private RecyclerView.AdapterDataObserver loadMoreObserver;

    public LoadMoreRecyclerView2(Context context) {
        super(context);
    }

    public LoadMoreRecyclerView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreRecyclerView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static boolean isLoading(LoadMoreRecyclerView2 recyclerView) {
        return recyclerView.loading;
    }

    /**
     * Returns the same value it stores.
     */
    public static boolean setLoading(LoadMoreRecyclerView2 recyclerView, boolean loading) {
        recyclerView.loading = loading;
        return loading;
    }

    public RecyclerView.OnScrollListener scrollListener;

    public static int getThreshold(LoadMoreRecyclerView2 recyclerView) {
        return recyclerView.threshold;
    }

    public static LoadMoreAdapter getLoadMoreAdapter(LoadMoreRecyclerView2 recyclerView) {
        return recyclerView.loadMoreAdapter;
    }

    public static OnLoadMoreListener getLoadMoreListener(LoadMoreRecyclerView2 recyclerView) {
        return recyclerView.loadMoreListener;
    }

    public static void onDataChanged(LoadMoreRecyclerView2 recyclerView) {
        recyclerView.checkLoadMore();
    }

    /**
     * Runs after every adapter data change. It always clears loading; then, only while a scroll
     * listener is installed, it shows the footer progress when there are at least threshold data
     * items and hides it otherwise, so threshold 3 with 2 items hides it.
     */
    private void checkLoadMore() {
        if (loadMoreAdapter == null) {
            return;
        }
        if (loading) {
            loading = false;
        }

        if (scrollListener == null) {
            return;
        }

        if (loadMoreAdapter.getDataCount() >= threshold) {
            loadMoreAdapter.showProgress();
        } else {
            loadMoreAdapter.hideProgress();
        }
    }

    /**
     * The listener, threshold and adapter stay in place, so addLoadMoreScrollListener can be
     * called again afterwards.
     */
    public void release() {
        if (scrollListener != null) {
            removeOnScrollListener(scrollListener);
        }
        scrollListener = null;
        if (loadMoreAdapter != null) {
            loadMoreAdapter.reset();
        }
    }

    /**
     * Replaces any earlier listener, so repeated calls keep exactly one installed; the callback
     * calls loadMoreListener without a null check, so one must be configured first.
     */
    public void addLoadMoreScrollListener() {
        if (scrollListener != null) {
            removeOnScrollListener(scrollListener);
        }
        scrollListener =  new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                boolean needToLoadMore = !LoadMoreRecyclerView2.isLoading(LoadMoreRecyclerView2.this);
                if (!needToLoadMore) {
                    return;
                }

                // The count comes from the layout manager and so includes the footer row.
                int totalItemCount = getLayoutManager().getItemCount();
                if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    // With 2 spans and threshold 3, a load starts once the first span's last
                    // visible position is within 6 of the item count.
                    int[] lastVisible = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPositions(null);
                    // Only the first entry of the returned array is used, and the threshold is
                    // multiplied by the span count.
                    if (totalItemCount - lastVisible[0] <= threshold * ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).getSpanCount()) {
                        if (getLoadMoreAdapter(LoadMoreRecyclerView2.this) != null) {
                            getLoadMoreAdapter(LoadMoreRecyclerView2.this).showProgress();
                        }
                        loading = true;
                        // The listener gets the last position, one less than the count, for
                        // example 19 for 20 rows.
                        getLoadMoreListener(LoadMoreRecyclerView2.this).onLoadMore(LoadMoreRecyclerView2.this, totalItemCount - 1);
                    }
                } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    // GridLayoutManager is tested before LinearLayoutManager because it is a
                    // subclass of it; with 20 rows, last visible 17 and threshold 3, 3 ≤ 3 starts
                    // a load.
                    if (totalItemCount - ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() <= threshold) {
                        if (getLoadMoreAdapter(LoadMoreRecyclerView2.this) != null) {
                            getLoadMoreAdapter(LoadMoreRecyclerView2.this).showProgress();
                        }
                        loading = true;
                        getLoadMoreListener(LoadMoreRecyclerView2.this).onLoadMore(LoadMoreRecyclerView2.this, totalItemCount - 1);
                    }
                } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    if (totalItemCount - ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() <= threshold) {
                        if (getLoadMoreAdapter(LoadMoreRecyclerView2.this) != null) {
                            getLoadMoreAdapter(LoadMoreRecyclerView2.this).showProgress();
                        }
                        loading = true;
                        getLoadMoreListener(LoadMoreRecyclerView2.this).onLoadMore(LoadMoreRecyclerView2.this, totalItemCount - 1);
                    }
                }
            }
        };
        addOnScrollListener(scrollListener);
    }

    /**
     * Sets only the listener and threshold; scrolling triggers nothing until
     * addLoadMoreScrollListener installs the callback.
     */
    public void configureLoadMore(OnLoadMoreListener onLoadMoreListener, int loadMoreThreshold) {
        this.loadMoreListener = onLoadMoreListener;
        this.threshold = loadMoreThreshold;

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * An overload, not an override: only arguments typed as LoadMoreAdapter reach it, and a null
     * adapter goes to the superclass without touching the stored adapter or observer.
     */
    public void setAdapter(LoadMoreAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter == null) {
            return;
        }

        // Unregistering stops the old adapter from driving checkLoadMore after it is replaced.
        if (loadMoreAdapter != null && loadMoreObserver != null) {
            loadMoreAdapter.unregisterAdapterDataObserver(loadMoreObserver);
        }
        loadMoreAdapter = adapter;
        // Each call replaces the previous observer. Every kind of change reruns checkLoadMore.
        loadMoreObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                LoadMoreRecyclerView2.onDataChanged(LoadMoreRecyclerView2.this);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                LoadMoreRecyclerView2.onDataChanged(LoadMoreRecyclerView2.this);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                LoadMoreRecyclerView2.onDataChanged(LoadMoreRecyclerView2.this);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                LoadMoreRecyclerView2.onDataChanged(LoadMoreRecyclerView2.this);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                LoadMoreRecyclerView2.onDataChanged(LoadMoreRecyclerView2.this);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                super.onItemRangeChanged(positionStart, itemCount, payload);
                LoadMoreRecyclerView2.onDataChanged(LoadMoreRecyclerView2.this);
            }
        };
        loadMoreAdapter.registerAdapterDataObserver(loadMoreObserver);

    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        // Uses the default threshold of 3, overwriting any threshold set before.
        configureLoadMore(loadMoreListener, DEFAULT_THRESHOLD);
    }

    /**
     * Returns the stored load-more adapter with a narrower return type, so callers need no cast.
     */
    @Override
    public LoadMoreAdapter getAdapter() {
        return loadMoreAdapter;
    }
}
