/*
 * Frame that stacks a load-more RecyclerView under an empty-state view inflated from a ViewStub.
 * Padding and clipping read from XML attributes are applied to the list. setAdapter registers a
 * data observer on the adapter, so every change notification reruns the emptiness check. That
 * check toggles the empty view and asks the EmptyViewCallback to fill it. The default callback
 * switches the inflated layout between a progress bar and a message with an optional button,
 * looking each part up by id so layouts that lack some of them still work. The remaining methods
 * mostly forward to the inner RecyclerView.
 */
package com.obtetix.lib.nxn.widget;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import androidx.annotation.LayoutRes;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvonix.lib.LoadMoreRecyclerView2;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.lang.ref.WeakReference;

public class MNXNUltimateRecyclerView extends FrameLayout {

    public interface EmptyViewCallback {
        void showEmptyMessage(View emptyView, CharSequence message);

        void showEmptyMessageWithAction(View emptyView, CharSequence message, View.OnClickListener clickListener);

        void showLoadingState(MNXNUltimateRecyclerView urView, View baseView);
    }

    /**
     * The message state and the loading state exclude each other: showing one hides the view used
     * by the other.
     */
    public class DefaultEmptyViewCallback implements EmptyViewCallback {
        /**
         * Hides the progress bar and shows the message block. The button is shown with the
         * listener attached only when clickListener is non-null; otherwise it is GONE, so a button
         * from an earlier call disappears.
         */
        private void showEmptyState(View emptyView, CharSequence message, View.OnClickListener clickListener) {
            ProgressBar progressBar = emptyView.findViewById(R.id.progress_bar);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }

            View emptyLayoutEmpty = emptyView.findViewById(R.id.empty_layout_empty);
            if (emptyLayoutEmpty != null) {
                emptyLayoutEmpty.setVisibility(View.VISIBLE);
                TextView emptyText = emptyLayoutEmpty.findViewById(R.id.empty_text_empty);
                if (emptyText != null) {
                    emptyText.setText(message);
                }

                Button emptyBtn = emptyLayoutEmpty.findViewById(R.id.empty_btn_empty);
                if (emptyBtn != null) {
                    if (clickListener != null) {
                        emptyBtn.setOnClickListener(clickListener);
                        emptyBtn.setVisibility(View.VISIBLE);
                    } else {
                        emptyBtn.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public void showEmptyMessage(View emptyView, CharSequence message) {
            showEmptyState(emptyView, message, null);
        }

        @Override
        public void showEmptyMessageWithAction(View emptyView, CharSequence message, View.OnClickListener clickListener) {
            showEmptyState(emptyView, message, clickListener);
        }

        @Override
        public void showLoadingState(MNXNUltimateRecyclerView urView, View baseView) {
            // Reverse of showEmptyState: the message block is hidden and the progress bar shown.
            View emptyLayoutEmpty = baseView.findViewById(R.id.empty_layout_empty);
            if (emptyLayoutEmpty != null) {
                emptyLayoutEmpty.setVisibility(View.GONE);
            }

            ProgressBar progressBar = baseView.findViewById(R.id.progress_bar);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }

        }
    }

    @LayoutRes
    public static final int DEFAULT_EMPTY_LAYOUT = R.layout.mnxn_empty_view_empty;

    /**
     * Pixel values truncated from the dimension attributes; padding overrides the four per-side
     * values whenever it is nonzero.
     */
    public int padding;
    public int paddingTop;
    public int paddingBottom;
    public int paddingRight;
    public int paddingLeft;
    public boolean clipToPadding;

    public EmptyViewCallback emptyViewCallback;
    public WeakReference<View> emptyView;
    /**
     * After initAttributes the stub has already been inflated, so ViewStub forwards setVisibility
     * calls on it to the inflated empty view.
     */
    public ViewStub emptyViewStub;
    public LoadMoreRecyclerView2 recyclerView;
    /**
     * The adapter that currently holds dataObserver, kept so the observer can be unregistered when
     * the adapter is replaced.
     */
    private LoadMoreRecyclerView2.LoadMoreAdapter observedAdapter;
    private RecyclerView.AdapterDataObserver dataObserver;

    public MNXNUltimateRecyclerView(Context context) {
        super(context);
        initAttributes(null);
    }

    public MNXNUltimateRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public MNXNUltimateRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    /**
     * Static entry point that the anonymous observer calls with the outer instance.
     */
    public static void updateEmptyView(MNXNUltimateRecyclerView urView) {
        urView.updateEmptyState();
    }

    private void initAttributes(AttributeSet attrs) {
        // Without attributes (the code-only constructor), all padding stays 0, clipping is off and
        // the default empty layout is used.
        int emptyViewLayoutId = DEFAULT_EMPTY_LAYOUT;
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MNXNUltimateRecyclerView);
            try {
                padding = (int) a.getDimension(R.styleable.MNXNUltimateRecyclerView_ur_recyclerViewPadding, 0f);
                paddingTop = (int) a.getDimension(R.styleable.MNXNUltimateRecyclerView_ur_recyclerViewPaddingTop, 0f);
                paddingBottom = (int) a.getDimension(R.styleable.MNXNUltimateRecyclerView_ur_recyclerViewPaddingBottom, 0f);
                paddingLeft = (int) a.getDimension(R.styleable.MNXNUltimateRecyclerView_ur_recyclerViewPaddingLeft, 0f);
                paddingRight = (int) a.getDimension(R.styleable.MNXNUltimateRecyclerView_ur_recyclerViewPaddingRight, 0f);
                clipToPadding = a.getBoolean(R.styleable.MNXNUltimateRecyclerView_ur_recyclerViewClipToPadding, false);
                emptyViewLayoutId = a.getResourceId(R.styleable.MNXNUltimateRecyclerView_ur_emptyViewLayout, DEFAULT_EMPTY_LAYOUT);
            } finally {
                a.recycle();
            }
        }

        recyclerView = new LoadMoreRecyclerView2(getContext());
        // Added before the stub, so the empty view is drawn above the list in this frame.
        addView(recyclerView);

        emptyViewStub = new ViewStub(getContext());
        addView(emptyViewStub);

        // Inflation hands these params to the inflated view: full width, content height, centered
        // in the frame.
        LayoutParams viewStubParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        viewStubParams.gravity = Gravity.CENTER;
        emptyViewStub.setLayoutParams(viewStubParams);
        emptyViewStub.setLayoutResource(emptyViewLayoutId);

        // Example: padding 8 gives 8 on all sides even when paddingTop is 20; the per-side values
        // apply only when padding is 0.
        if (padding != 0) {
            recyclerView.setPadding(padding, padding, padding, padding);
        } else {
            recyclerView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }

        recyclerView.setClipToPadding(clipToPadding);

        // Inflated at once, so the empty view exists and is visible before any adapter is set.
        View view = emptyViewStub.inflate();
        emptyView = new WeakReference<>(view);

        // The default callback is installed last; setEmptyViewCallback can replace it, and null
        // stops all message and loading updates.
        setEmptyViewCallback(new DefaultEmptyViewCallback());
    }

    /**
     * With no adapter, nothing changes. Otherwise visibility follows isEmpty. For an empty
     * adapter, the callback gets the default empty-data string; with the default callback, this
     * replaces any message or button set earlier through setEmptyMessage.
     */
    private void updateEmptyState() {
        if (recyclerView.getAdapter() == null) {
            return;
        }

        if (recyclerView.getAdapter().isEmpty()) {
            emptyViewStub.setVisibility(View.VISIBLE);
            if (emptyViewCallback != null) {
                emptyViewCallback.showEmptyMessage(emptyView.get(), getContext().getString(R.string.mnxn_empty_data));
            }
        } else {
            emptyViewStub.setVisibility(View.GONE);
        }
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        recyclerView.addOnScrollListener(onScrollListener);
    }

    public void finishLoadMore() {
        recyclerView.release();
    }

    /**
     * Changes only the content, through the callback; whether the empty view is visible is left to
     * setAdapter and data changes.
     */
    public void setEmptyMessage(CharSequence message, OnClickListener clickListener) {
        if (emptyViewCallback != null) {
            emptyViewCallback.showEmptyMessageWithAction(emptyView.get(), message, clickListener);
        }
    }

    /**
     * Switches the empty view to its progress state, which is seen only while the empty view
     * itself is visible.
     */
    public void showLoading() {
        if (emptyViewCallback != null) {
            emptyViewCallback.showLoadingState(this, emptyView.get());
        }
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    public View getEmptyView() {
        return emptyView.get();
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(LoadMoreRecyclerView2.LoadMoreAdapter adapter) {
        // Detaches the observer from the old adapter first, so that adapter's later changes no
        // longer drive this view's empty state.
        if (observedAdapter != null) {
            observedAdapter.unregisterAdapterDataObserver(dataObserver);
            observedAdapter = null;
        }
        recyclerView.setAdapter(adapter);
        if (adapter != null) {
            // Each non-null adapter gets its own observer, replacing the previous one. Every change
            // notification, of any kind, re-checks emptiness.
            observedAdapter = recyclerView.getAdapter();
            // Stored in dataObserver within the same expression, so a later setAdapter call can
            // unregister this exact instance.
            observedAdapter.registerAdapterDataObserver(dataObserver = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    updateEmptyView(MNXNUltimateRecyclerView.this);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    super.onItemRangeChanged(positionStart, itemCount);
                    updateEmptyView(MNXNUltimateRecyclerView.this);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    super.onItemRangeInserted(positionStart, itemCount);
                    updateEmptyView(MNXNUltimateRecyclerView.this);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                    updateEmptyView(MNXNUltimateRecyclerView.this);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    super.onItemRangeRemoved(positionStart, itemCount);
                    updateEmptyView(MNXNUltimateRecyclerView.this);
                }
            });
        }
        // The empty view is shown for a null adapter or zero data and hidden otherwise.
        if (adapter == null || adapter.getDataCount() == 0) {
            // Only visibility is set here; the empty view keeps whatever message or progress state
            // it already shows until a data change or a callback call updates it.
            emptyViewStub.setVisibility(View.VISIBLE);
        } else {
            emptyViewStub.setVisibility(View.GONE);
        }
    }

    public void setEmptyViewCallback(EmptyViewCallback emptyViewCallback) {
        this.emptyViewCallback = emptyViewCallback;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        recyclerView.setLayoutManager(layout);
    }

    public void setOnLoadMoreListener(LoadMoreRecyclerView2.OnLoadMoreListener listener) {
        recyclerView.setOnLoadMoreListener(listener);
        recyclerView.addLoadMoreScrollListener();
    }

    public void setSupportsChangeAnimations(boolean supportsChangeAnimations) {
        // Nothing happens when the animator is null or of another type, since instanceof is false
        // in both cases.
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(supportsChangeAnimations);
        }
    }
}
