/*
 * Wraps a LoadMoreRecyclerView and an empty-state view in one FrameLayout, reading padding,
 * clip-to-padding and the empty layout from XML attributes during construction. The empty layout
 * is inflated from a ViewStub at once. Its visibility follows the adapter: setAdapter sets it
 * once, then an AdapterDataObserver calls onDataChanged, which runs updateEmptyView on each change
 * notification. What the empty view shows is delegated to an EmptyViewCallback, by default
 * DefaultEmptyViewCallback, which switches between a progress bar, a message and an optional
 * action button. The list methods forward to the inner recycler view.
 */
package com.obtetix.lib.kika.widget;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import androidx.annotation.AttrRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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

import com.ixvonix.lib.LoadMoreRecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.lang.ref.WeakReference;

public class UltimateRecyclerView extends FrameLayout {
	public LoadMoreRecyclerView mRecyclerView;
	public ViewStub mEmptyViewStub;
	public WeakReference<View> mEmptyView;

	public EmptyViewCallback mEmptyViewCallback;

	/**
	 * The adapter and observer are kept together so the next setAdapter call can unregister this
	 * observer from the adapter it was registered on.
	 */
	private RecyclerView.Adapter mObservedAdapter;
	private RecyclerView.AdapterDataObserver mDataObserver;

	/**
	 * A nonzero mPadding wins over the four per-side values.
	 */
	public int mPadding;
	public int mPaddingTop;
	public int mPaddingBottom;
	public int mPaddingLeft;
	public int mPaddingRight;
	public boolean mClipToPadding;

	public UltimateRecyclerView(@NonNull Context context) {
		super(context);
		initialize(null);
	}

	public UltimateRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initialize(attrs);
	}

	public UltimateRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initialize(attrs);
	}

	/**
	 * Empty layout used when no attributes are given or ur_emptyViewLayout is not set.
	 */
	@LayoutRes
	public static final int emptyLayoutId = R.layout.empty_view_empty;
	
	private void initialize(AttributeSet attrs) {
		@LayoutRes int emptyId;
		
		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.UltimateRecyclerView);
			try {
				// getDimension returns pixels as a float and the cast truncates, so 10.5 px
				// becomes 10.
				mPadding = (int) a.getDimension(R.styleable.UltimateRecyclerView_ur_recyclerViewPadding, 0);
				mPaddingTop = (int) a.getDimension(R.styleable.UltimateRecyclerView_ur_recyclerViewPaddingTop, 0);
				mPaddingBottom = (int) a.getDimension(R.styleable.UltimateRecyclerView_ur_recyclerViewPaddingBottom, 0);
				mPaddingLeft = (int) a.getDimension(R.styleable.UltimateRecyclerView_ur_recyclerViewPaddingLeft, 0);
				mPaddingRight = (int) a.getDimension(R.styleable.UltimateRecyclerView_ur_recyclerViewPaddingRight, 0);
				mClipToPadding = a.getBoolean(R.styleable.UltimateRecyclerView_ur_recyclerViewClipToPadding, false);

				emptyId = a.getResourceId(R.styleable.UltimateRecyclerView_ur_emptyViewLayout, emptyLayoutId);

			} finally {
				// Recycled in finally so the TypedArray is released even if a lookup throws.
				a.recycle();
			}
		} else {
			mPadding = 0;
			mPaddingTop = 0;
			mPaddingLeft = 0;
			mPaddingRight = 0;
			mPaddingBottom = 0;
			mClipToPadding = false;

			emptyId = emptyLayoutId;
		}

		// The recycler view is added before the stub, so the empty view is drawn above the list.
		mRecyclerView = new LoadMoreRecyclerView(getContext());
		addView(mRecyclerView);

		mEmptyViewStub = new ViewStub(getContext());
		addView(mEmptyViewStub);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		mEmptyViewStub.setLayoutParams(layoutParams);
		// The layout resource must be set before inflate() below. The inflated view takes the
		// stub's centered, full-width, wrap-height params.
		mEmptyViewStub.setLayoutResource(emptyId);

		if (mPadding != 0) {
			// For example, mPadding 8 with mPaddingTop 16 gives 8 on every side, and the top value
			// is ignored.
			mRecyclerView.setPadding(mPadding, mPadding, mPadding, mPadding);
		} else {
			mRecyclerView.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
		}
		mRecyclerView.setClipToPadding(mClipToPadding);

		// After inflation the stub is no longer in the hierarchy. The later setVisibility calls on
		// mEmptyViewStub reach the inflated view through the stub's reference to it.
		View emptyView = mEmptyViewStub.inflate();
		mEmptyView = new WeakReference<>(emptyView);

		setEmptyViewCallback(new DefaultEmptyViewCallback());
	}

	public static void onDataChanged(UltimateRecyclerView ultimateRecyclerView) {
		ultimateRecyclerView.updateEmptyView();
	}

	/**
	 * Does nothing until an adapter is set. An empty adapter shows the empty view and fills it
	 * with the empty_data string through the callback; otherwise the empty view is hidden.
	 */
	private void updateEmptyView() {
		if (mRecyclerView.getAdapter() == null) {
			return;
		}

		if (this.mRecyclerView.getAdapter().isEmpty()) {
			mEmptyViewStub.setVisibility(View.VISIBLE);
			if (mEmptyViewCallback != null) {
				mEmptyViewCallback.showEmpty(mEmptyView.get(), getContext().getString(R.string.empty_data));
			}
		} else {
			mEmptyViewStub.setVisibility(View.GONE);
		}
	}

	public void addOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
		this.mRecyclerView.addOnScrollListener(onScrollListener);
	}

	public void disableLoadMore() {
		this.mRecyclerView.disableLoadMore();
	}

	/**
	 * Only fills in the empty view's content; its visibility stays as it is.
	 */
	public void showEmptyView(CharSequence message, OnClickListener action) {
		if (this.mEmptyViewCallback != null) {
			this.mEmptyViewCallback.showEmptyWithAction(this.mEmptyView.get(), message, action);
		}
	}

	/**
	 * Like showEmptyView, this changes content only and leaves the empty view's visibility
	 * unchanged.
	 */
	public void showProgress() {
		if (this.mEmptyViewCallback != null) {
			this.mEmptyViewCallback.showProgress(this, this.mEmptyView.get());
		}
	}

	public RecyclerView.Adapter getAdapter() {
		return this.mRecyclerView.getAdapter();
	}

	public View getEmptyView() {
		return this.mEmptyView.get();
	}

	public RecyclerView.LayoutManager getLayoutManager() {
		return this.mRecyclerView.getLayoutManager();
	}

	public RecyclerView getRecyclerView() {
		return this.mRecyclerView;
	}

	/**
	 * Unregistering first stops the previous adapter's changes from toggling this view. The
	 * observer is then registered on whatever the recycler reports as its adapter, and each kind
	 * of change notification leads to updateEmptyView.
	 */
	public void setAdapter(LoadMoreRecyclerView.LoadMoreAdapter adapter) {
		if (mObservedAdapter != null) {
			mObservedAdapter.unregisterAdapterDataObserver(mDataObserver);
			mObservedAdapter = null;
		}
		this.mRecyclerView.setAdapter(adapter);
		if (adapter != null) {
			mObservedAdapter = this.mRecyclerView.getAdapter();
			mObservedAdapter.registerAdapterDataObserver(mDataObserver = new RecyclerView.AdapterDataObserver() {
				@Override
				public void onChanged() {
					super.onChanged();
					UltimateRecyclerView.onDataChanged(UltimateRecyclerView.this);
				}

				@Override
				public void onItemRangeChanged(int positionStart, int itemCount) {
					super.onItemRangeChanged(positionStart, itemCount);
					UltimateRecyclerView.onDataChanged(UltimateRecyclerView.this);
				}

				@Override
				public void onItemRangeInserted(int positionStart, int itemCount) {
					super.onItemRangeInserted(positionStart, itemCount);
					UltimateRecyclerView.onDataChanged(UltimateRecyclerView.this);
				}

				@Override
				public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
					super.onItemRangeMoved(fromPosition, toPosition, itemCount);
					UltimateRecyclerView.onDataChanged(UltimateRecyclerView.this);
				}

				@Override
				public void onItemRangeRemoved(int positionStart, int itemCount) {
					super.onItemRangeRemoved(positionStart, itemCount);
					UltimateRecyclerView.onDataChanged(UltimateRecyclerView.this);
				}
			});
		}

		// The empty view is shown for a missing or empty adapter and hidden otherwise.
		if (adapter == null || adapter.getDataCount() == 0) {
			this.mEmptyViewStub.setVisibility(View.VISIBLE);
		} else {
			this.mEmptyViewStub.setVisibility(View.GONE);
		}
	}

	public void setEmptyViewCallback(EmptyViewCallback emptyViewCallback) {
		this.mEmptyViewCallback = emptyViewCallback;
	}

	public void setHasFixedSize(boolean hasFixedSize) {
		// Guarded because mRecyclerView is null until initialize has run.
		if (this.mRecyclerView != null)
			this.mRecyclerView.setHasFixedSize(hasFixedSize);
	}

	public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
		this.mRecyclerView.setLayoutManager(layoutManager);
	}

	public void setOnLoadMoreListener(LoadMoreRecyclerView.OnLoadMoreListener loadMoreListener) {
		this.mRecyclerView.setOnLoadMoreListener(loadMoreListener);
		// Setting a listener also enables load-more, which disableLoadMore() later turns off.
		this.mRecyclerView.enableLoadMore();
	}

	/**
	 * Only a SimpleItemAnimator has this switch; with any other animator, or none, the call does
	 * nothing.
	 */
	public void setSupportsChangeAnimations(boolean supportsChangeAnimations) {
		if (this.mRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
			SimpleItemAnimator itemAnimator = (SimpleItemAnimator) this.mRecyclerView.getItemAnimator();
			itemAnimator.setSupportsChangeAnimations(supportsChangeAnimations);
		}
	}

	/**
	 * Each method receives the inflated empty view and decides what it displays.
	 */
	public interface EmptyViewCallback {
		void showEmpty(View emptyView, CharSequence message);

		void showEmptyWithAction(View emptyView, CharSequence message, OnClickListener actionClick);

		void showProgress(UltimateRecyclerView ultimateRecyclerView, View emptyView);
	}

	/**
	 * Every view lookup is null-checked, so an empty layout without progress_bar,
	 * empty_layout_empty, empty_text_empty or empty_btn_empty simply skips that part.
	 */
	public class DefaultEmptyViewCallback implements EmptyViewCallback {

		/**
		 * Hides the progress bar and shows the message block. The button is shown only when
		 * actionClick is non-null; a null actionClick hides it.
		 */
		private void showEmptyState(View emptyView, CharSequence msg, OnClickListener actionClick) {
			ProgressBar progress = (ProgressBar) emptyView.findViewById(R.id.progress_bar);
			if (progress != null) {
				progress.setVisibility(View.GONE);
			}

			View layoutEmpty = emptyView.findViewById(R.id.empty_layout_empty);
			if (layoutEmpty != null) {
				layoutEmpty.setVisibility(View.VISIBLE);
				TextView text = (TextView) layoutEmpty.findViewById(R.id.empty_text_empty);
				if (text != null) {
					text.setText(msg);
				}
				Button btn = (Button) layoutEmpty.findViewById(R.id.empty_btn_empty);
				if (btn != null) {
					if (actionClick != null) {
						btn.setOnClickListener(actionClick);
						btn.setVisibility(View.VISIBLE);
					} else {
						btn.setVisibility(View.GONE);
					}
				}
			}
		}

		@Override
		public void showEmpty(View emptyView, CharSequence msg) {
			showEmptyState(emptyView, msg, null);
		}

		@Override
		public void showEmptyWithAction(View emptyView, CharSequence msg, OnClickListener actionClick) {
			showEmptyState(emptyView, msg, actionClick);
		}

		@Override
		public void showProgress(UltimateRecyclerView ultimateRecyclerView, View emptyView) {
			View layoutEmpty = emptyView.findViewById(R.id.empty_layout_empty);
			if (layoutEmpty != null) {
				layoutEmpty.setVisibility(View.GONE);
			}

			ProgressBar progress = (ProgressBar) emptyView.findViewById(R.id.progress_bar);
			if (progress == null) {
				return;
			}

			progress.setVisibility(View.VISIBLE);
		}
	}
}
