/*
 * A RecyclerView that asks an OnLoadMoreListener for more data as the user scrolls near the end,
 * paired with an abstract adapter that can append a footer row with a progress bar. enableLoadMore
 * installs a scroll listener. Once the last visible position is within threshold items of the end,
 * it shows the footer spinner, sets the view's loading flag and calls onLoadMore. The setAdapter
 * overload registers a data observer on the LoadMoreAdapter. Any data change then clears the
 * loading flag, so the next scroll can trigger again, and recomputes spinner visibility. configure
 * or setOnLoadMoreListener must run before a triggering scroll, because the listener is called
 * directly.
 */
package com.ixvonix.lib;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

public class LoadMoreRecyclerView extends RecyclerView {
    /**
     * Default distance from the end, in items, at which loading starts; setOnLoadMoreListener uses
     * it. For staggered grids it is multiplied by the span count.
     */
    public static final int DEFAULT_THRESHOLD = 3;

    /**
     * View type ids compared in getItemViewType and onCreateViewHolder. LOADING marks the footer,
     * and NORMAL is the default for data rows. A data row type equal to LOADING would therefore be
     * built as a footer.
     */
    public interface ViewTypes {
        int FOOTER_VIEW_TYPE_NORMAL = 285212672;

        int FOOTER_VIEW_TYPE_LOADING = 285212673;
    }

    /**
     * Holds a footer row inflated from bottom_progress_bar; each bind shows or hides its progress
     * bar to match the adapter's loading flag.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public FooterViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progress_bar_bottom);
        }
    }

    /**
     * Adapter base that places an optional footer after the data rows. Subclasses supply the data
     * count, holders and binding. The footer occupies the last position only after showFooter has
     * set hasFooter.
     */
    public static abstract class LoadMoreAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public boolean hasFooter = false;
        public boolean loading = false;
        public View footerView;
        public FooterViewHolder footerHolder;
        /**
         * The observer that LoadMoreRecyclerView.setAdapter registered. It is kept here so a later
         * setAdapter can unregister it, leaving the adapter with at most one.
         */
        private RecyclerView.AdapterDataObserver footerObserver;

        /**
         * Hides the footer and clears loading, then notifies a full change. That notification also
         * reaches the view's observer, which recomputes the footer state.
         */
        public void reset() {
            this.loading = false;
            this.hasFooter = false;
            this.notifyDataSetChanged();
        }

        public boolean isEmpty() {
            return this.getDataCount() == 0;
        }

        /**
         * Notifies only when loading was set, so repeated calls cause no extra rebinds. The last
         * position is the footer only while hasFooter is set.
         */
        public void stopLoading() {
            if (this.loading) {
                this.loading = false;
                this.notifyItemChanged(this.getItemCount() - 1);
            }

        }

        @Override
        public int getItemCount() {
            // Example: 10 data rows with the footer shown gives 11.
            return this.getDataCount() + (this.hasFooter ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            // With 10 data rows and a footer, position 10 gets LOADING and positions 0 to 9 go to
            // getDataItemViewType.
            return this.hasFooter && position == this.getItemCount() - 1 ? ViewTypes.FOOTER_VIEW_TYPE_LOADING : this.getDataItemViewType(position);
        }

        /**
         * Sets the flag without notifying; the footer row appears on the next notify that makes
         * RecyclerView re-read getItemCount.
         */
        public void showFooter() {
            this.hasFooter = true;
        }

        /**
         * Rebinds the last row so the footer shows its progress bar; nothing is notified when
         * loading is already set.
         */
        public void startLoading() {
            if (!this.loading) {
                this.loading = true;
                this.notifyItemChanged(this.getItemCount() - 1);
            }

        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewholder, int position) {
            // Footer rows are told apart by holder class, not by position; any other holder is
            // cast to VH and passed to bindItem.
            if (viewholder instanceof FooterViewHolder) {
                if (this.loading) {
                    ((FooterViewHolder) viewholder).progressBar.setVisibility(View.VISIBLE);
                } else {
                    ((FooterViewHolder) viewholder).progressBar.setVisibility(View.GONE);
                }
            } else {
                this.bindItem((VH) viewholder, position);
            }

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            // footerView and footerHolder keep the most recently created footer; each new footer
            // holder overwrites them.
            if (viewType == ViewTypes.FOOTER_VIEW_TYPE_LOADING) {
                this.footerView = inflater.inflate(R.layout.bottom_progress_bar, viewGroup, false);
                this.footerHolder = new LoadMoreRecyclerView.FooterViewHolder(this.footerView);
                return this.footerHolder;
            } else {
                return this.createItemViewHolder(inflater, viewGroup, viewType);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
            // Payloads are ignored, so the partial changes sent by startLoading and stopLoading
            // still rebind the row fully.
            this.onBindViewHolder(holder, position);
        }

        public abstract int getDataCount();

        public abstract VH createItemViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType);

        public abstract void bindItem(@NonNull VH holder, int position);

        /**
         * Default type for every data row; override it to use several row types.
         */
        public int getDataItemViewType(int position) {
            return ViewTypes.FOOTER_VIEW_TYPE_NORMAL;
        }
    }

    /**
     * Non-null only while load more is enabled; updateFooterState uses this to decide whether to
     * touch the spinner.
     */
    public RecyclerView.OnScrollListener scrollListener;
    public int threshold = DEFAULT_THRESHOLD;
    public LoadMoreAdapter loadMoreAdapter;
    /**
     * Set when a load has been requested. It blocks further onLoadMore calls until the adapter's
     * data changes and updateFooterState clears it.
     */
    public boolean loading = false;
    public OnLoadMoreListener listener;
    /**
     * The observer this view registered on loadMoreAdapter; setAdapter compares against it to tell
     * whether the adapter's observer is this view's own.
     */
    private RecyclerView.AdapterDataObserver footerObserver;



    public LoadMoreRecyclerView(Context context) {
        super(context);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs on every adapter data change. Clearing loading first lets the next scroll request
     * another page, even while load more is disabled. With load more on, the spinner follows the
     * data count: with threshold 3, two data rows hide it and three or more show it.
     */
    private void updateFooterState() {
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
            loadMoreAdapter.startLoading();
        } else {
            loadMoreAdapter.stopLoading();
        }
    }

    /**
     * The listener is nulled before reset. reset's notifyDataSetChanged reaches updateFooterState,
     * which would otherwise turn the spinner back on.
     */
    public void disableLoadMore() {
        if (scrollListener != null) {
            this.removeOnScrollListener(scrollListener);
        }
        scrollListener = null;
        if (loadMoreAdapter != null) {
            loadMoreAdapter.reset();
        }
    }

    public void enableLoadMore() {
        // Removing the earlier listener keeps a single listener attached, so each scroll runs one
        // load check.
        if (scrollListener != null) {
            this.removeOnScrollListener(scrollListener);
        }

        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll event. The loading flag stops repeat requests until the
                // data changes.
                if (!loading) {
                    int totalItemCount = getLayoutManager().getItemCount();
                    // GridLayoutManager extends LinearLayoutManager, so the Grid branch must stay
                    // before the Linear one to be reached. Any other layout manager never triggers
                    // a load.
                    if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                        // Only the first span's last visible position is used, and the threshold
                        // is scaled by the span count. Example: threshold 3, 2 spans and 20 items
                        // trigger once that position reaches 14, since 20 - 14 = 6.
                        int lastPosition = ((StaggeredGridLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPositions(null)[0];
                        if (totalItemCount - lastPosition <= threshold * ((StaggeredGridLayoutManager)recyclerView.getLayoutManager()).getSpanCount()) {
                            if (loadMoreAdapter != null) {
                                loadMoreAdapter.startLoading();
                            }
                            loading = true;

                            listener.onLoadMore(LoadMoreRecyclerView.this, totalItemCount - 1);
                        }
                    } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                        int lastPosition = ((GridLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                        // Example: threshold 3 and 20 items trigger when the last visible position
                        // is 17 or more. onLoadMore then receives 19, the last layout position
                        // including any footer.
                        if (totalItemCount - lastPosition <= threshold) {
                            if (loadMoreAdapter != null) {
                                loadMoreAdapter.startLoading();
                            }
                            loading = true;

                            listener.onLoadMore(LoadMoreRecyclerView.this, totalItemCount - 1);
                        }
                    } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        int lastPosition = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                        if (totalItemCount - lastPosition <= threshold) {
                            if (loadMoreAdapter != null) {
                                loadMoreAdapter.startLoading();
                            }
                            loading = true;

                            listener.onLoadMore(LoadMoreRecyclerView.this, totalItemCount - 1);
                        }
                    }

                }
            }
        };
        addOnScrollListener(scrollListener);
    }

    /**
     * Both fields are read on every scroll event, so a change takes effect on the next scroll.
     */
    public void configure(@NonNull OnLoadMoreListener loadMoreListener, int threshold) {
        listener = loadMoreListener;
        this.threshold = threshold;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Overload for LoadMoreAdapter; a plain Adapter goes to RecyclerView's own setAdapter and gets
     * no footer observer. With null, super still runs, and the method returns before any observer
     * or field change.
     */
    public void setAdapter(LoadMoreAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter == null) {
            return;
        }
        // Unregisters only if the old adapter still holds this view's observer, so an observer
        // placed by another view is left alone.
        if (loadMoreAdapter != null && footerObserver != null && loadMoreAdapter.footerObserver == footerObserver) {
            loadMoreAdapter.unregisterAdapterDataObserver(footerObserver);
            loadMoreAdapter.footerObserver = null;
        }
        // Drops an observer the new adapter got from an earlier setAdapter, on this view or
        // another, so its changes drive only this view.
        if (adapter.footerObserver != null) {
            adapter.unregisterAdapterDataObserver(adapter.footerObserver);
            adapter.footerObserver = null;
        }
        this.loadMoreAdapter = adapter;
        // Every kind of data change funnels into updateFooterState.
        footerObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updateFooterState();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                updateFooterState();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                updateFooterState();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                updateFooterState();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                updateFooterState();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                super.onItemRangeChanged(positionStart, itemCount, payload);
                updateFooterState();
            }
        };
        // Recorded on the adapter before registering, so the next setAdapter can find and remove
        // it.
        adapter.footerObserver = footerObserver;
        adapter.registerAdapterDataObserver(footerObserver);
    }

    public void setOnLoadMoreListener(@NonNull OnLoadMoreListener loadMoreListener) {
        configure(loadMoreListener, DEFAULT_THRESHOLD);
    }

    /**
     * Returns the LoadMoreAdapter last passed to the overload.
     */
    @Override
    public LoadMoreAdapter getAdapter() {
        return loadMoreAdapter;
    }

    /**
     * Called once per triggered load with the view and the last layout position. Notifying the
     * adapter after adding data re-arms the trigger through updateFooterState.
     */
    public interface OnLoadMoreListener {
        void onLoadMore(LoadMoreRecyclerView recyclerView, int position);
    }
}
