/*
 * Fragment that shows theme categories in a grid and opens a category's theme list when one is
 * tapped. onViewCreated reads the card sizes from the arguments, installs a grid layout manager
 * and an adapter that resizes each card, and shows the loading state. onActivityCreated then calls
 * loadData, whose callback either feeds the response's layout list through showLayoutItems into
 * adapter entries or shows an error. Taps go through CategoryClickListener, which starts the
 * category activity with the sub-card size and notifies the optional title listener.
 */
package com.ixvonix.lib;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import androidx.annotation.Nullable;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.obtetix.lib.activities.MLCategoryThemesActivity;
import com.obtetix.lib.kika.model.LayoutItem;
import com.obtetix.lib.kika.model.LayoutList;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.request.RequestManager;
import com.obtetix.lib.nxn.model.MNXNLayoutItemEntry;
import com.obtetix.lib.nxn.model.app.MNXNItem;
import com.obtetix.lib.nxn.model.app.MNXNLayoutItem;
import com.obtetix.lib.nxn.widget.MNXNSingleThemeView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CategoryFragment2 extends RecyclerFragment implements ItemClickHandler {
	/**
	 * Keys for the card dimensions that newInstance stores in the arguments and onViewCreated
	 * reads back; a missing key reads as 0.
	 */
	public static final String ARG_CARD_WIDTH = "KEY_CARD_WIDTH";
	public static final String ARG_CARD_HEIGHT = "KEY_CARD_HEIGHT";
	public static final String ARG_CARD_RADIUS = "KEY_CARD_RADIUS";
	public static final String ARG_SUB_CARD_WIDTH = "KEY_SUB_CARD_WIDTH";
	public static final String ARG_SUB_CARD_HEIGHT = "KEY_SUB_CARD_HEIGHT";

	public ItemEventSource adapter;
	public List<MNXNLayoutItem> layoutItems = new ArrayList<>();
	/**
	 * Zero means unset: a card keeps its inflated size unless both width and height are positive,
	 * and the radius is applied only when positive.
	 */
	public int cardWidth = 0;
	public int cardHeight = 0;
	public int cardRadius = 0;
	public int subCardWidth = 0;
	public int subCardHeight = 0;
	@Nullable
	public CategoryTitleListener listener = null;

	/**
	 * Both helpers pass the message to showError unchanged.
	 */
	public static void showServerError(CategoryFragment2 fragment, String message) {
		fragment.showError(message);
	}

	public static void showNetworkError(CategoryFragment2 fragment, String message) {
		fragment.showError(message);
	}

	public static CategoryFragment2 newInstance(int cardWidth, int cardHeight, int cardRadius, int subCardWidth, int subCardHeight) {
		final Bundle args = new Bundle();
		args.putInt(ARG_CARD_WIDTH, cardWidth);
		args.putInt(ARG_CARD_HEIGHT, cardHeight);
		args.putInt(ARG_SUB_CARD_WIDTH, subCardWidth);
		args.putInt(ARG_SUB_CARD_HEIGHT, subCardHeight);
		args.putInt(ARG_CARD_RADIUS, cardRadius);

		final CategoryFragment2 fragment = new CategoryFragment2();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public String getTitle() {
		return getString(R.string.mnxn_title_category);
	}

	@Override
	public void loadData() {
		super.loadData();

		// The category page request is enqueued, then registered with addCall.
		final Call<ResultData<LayoutList>> call = RequestManager.getInstance().getKikaApi().fetchCategoryPage();
		call.enqueue(new RequestManager.KikaCallback<ResultData<LayoutList>>() {
			@Override
			public void onApiError(Response<ResultData<LayoutList>> response, RequestManager.Error error, String message) {
				super.onApiError(response, error, message);
				showServerError(CategoryFragment2.this, message);
			}

			@Override
			public void onIoFailure(IOException e) {
				// The network error is shown only while the fragment is attached, because
				// getString needs a context.
				if (getContext() != null) {
					showNetworkError(CategoryFragment2.this, getString(R.string.connection_error_network));
				}
			}

			@Override
			public void onSuccess(Response<ResultData<LayoutList>> response, ResultData<LayoutList> body) {
				// On success, the layout list inside the response body is handed to
				// showLayoutItems.
				showLayoutItems(body.data.layoutList);
			}
		});

		addCall(call);
	}

	public void setListener(CategoryTitleListener listener) {
		this.listener = listener;
	}

	public synchronized void showLayoutItems(List<LayoutItem> layout) {
		// A null or empty layout shows the empty-data message, but only while attached, and leaves
		// the current items and adapter entries untouched.
		if (layout == null || layout.size() == 0) {
			if (getContext() != null) {
				showError(getString(R.string.mnxn_empty_data));
			}
			return;
		}
		// Items are replaced rather than appended, so a repeated load does not duplicate rows.
		layoutItems.clear();
		layoutItems.addAll(LayoutItemMapper.map(layout));

		// Entries are built using the grid's span count, so the layout manager must already be the
		// GridLayoutManager that onViewCreated installs.
		final List<MNXNLayoutItemEntry> entries = LayoutEntryBuilder.buildLayoutEntries(layoutItems,
			((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount(),
			"themegroup");

		if (adapter != null) {
			adapter.setEntries(entries);
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Data is requested after onViewCreated has installed the adapter that showLayoutItems
		// fills.
		loadData();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.mnxn_recycler_view_grid_layout_manager_emoji_span_count));

		Bundle args = getArguments();
		if (args != null) {
			cardHeight = args.getInt(ARG_CARD_HEIGHT, 0);
			cardWidth = args.getInt(ARG_CARD_WIDTH, 0);
			subCardHeight = args.getInt(ARG_SUB_CARD_HEIGHT, 0);
			subCardWidth = args.getInt(ARG_SUB_CARD_WIDTH, 0);
			cardRadius = args.getInt(ARG_CARD_RADIUS, 0);
		}

		recyclerView.setLayoutManager(layoutManager);
		adapter = new ItemEventSource(getContext(), "KAE.TAB_CATEGORY_LAYOUT") {
			@Override
			public LayoutItemViewHolder onCreateHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
				final LayoutItemViewHolder holder = LayoutItemViewHolder.create(inflater, parent, viewType);
				final MNXNSingleThemeView view = (MNXNSingleThemeView) holder.itemView;
				// The size is overridden only when both values are positive; for example, width
				// 300 with height 0 leaves the inflated size in place.
				if (cardHeight > 0 && cardWidth > 0) {
					final ViewGroup.LayoutParams params = view.getLayoutParams();
					params.height = cardHeight;
					params.width = cardWidth;

					view.setLayoutParams(params);
				}
				if (cardRadius > 0) {
					view.setRadius(cardRadius);
				}
				return holder;
			}
		};
		adapter.setItemEventListener(new CategoryClickListener());
		// Position 0 spans two columns and every other position spans one; with a span count of 2,
		// for example, the first item fills a whole row and the rest pair up.
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				if (position == 0) {
					return 2;
				}

				return 1;
			}
		});
		recyclerView.setAdapter(adapter);
		// The loading state stays until the loadData callback shows items or an error.
		recyclerView.showLoading();
		recyclerView.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * Taps are handled by CategoryClickListener on the adapter; the fragment's own click callbacks
	 * do nothing.
	 */
	@Override
	public void onItemClick(View itemView, int position) {
	}

	@Override
	public void onItemLongClick(View itemView, int position) {
	}

	public class CategoryClickListener implements ItemEventSource.ItemEventListener {
		@Override
		public void onItemClick(ItemEventSource source, View itemView, MNXNLayoutItemEntry entry, MNXNItem item, int position) {
			openItem(itemView.getContext(), entry, item, position);
		}

		/**
		 * Only a uri with scheme "app" whose first path segment is "categories", in any case,
		 * builds an intent for MLCategoryThemesActivity that carries the sub-card size and radius;
		 * an entry of type 18 uses the variant that also passes the entry type.
		 */
		private void openItem(Context context, MNXNLayoutItemEntry entry, MNXNItem item, int position) {
			final Uri uri = item.uri();
			if (uri == null) {
				return;
			}
			final String scheme = uri.getScheme();

			if (TextUtils.isEmpty(scheme)) {
				return;
			}

			Intent intent = null;

			if (scheme.equals("app")) {
				final List<String> pathSegments = uri.getPathSegments();
				if (pathSegments.size() == 0) {
					return;
				}
				if (pathSegments.get(0).equalsIgnoreCase("categories")) {
					if (entry.getType() == 18) {
						intent = MLCategoryThemesActivity.createIntentWithFromAndCardSize(context, item.key, item.name, entry.getType(), subCardWidth, subCardHeight, cardRadius);
					} else {
						intent = MLCategoryThemesActivity.createIntentWithCardSize(context, item.key, item.name, subCardWidth, subCardHeight, cardRadius);
					}
				}
			}

			if (intent != null) {
				try {
					context.startActivity(intent);
				} catch (Exception exact) {
					// retry without the action
					intent.setAction(null);
					try {
						context.startActivity(intent);
					} catch (Exception generic) {

					}
				}
			}
			// The listener gets the item name whenever the uri has a scheme, even when no activity
			// was opened, but not after any of the early returns above.
			if (listener != null) {
				listener.onItemSelected(item.name);
			}
		}

		@Override
		public void onItemLongClick(ItemEventSource source, View itemView, MNXNLayoutItemEntry entry, int position) {
			//Do nothing
		}

		@Override
		public void onItemSwipe(ItemEventSource source, View itemView, MNXNLayoutItemEntry entry, MNXNItem item, int position) {

		}
	}

	/**
	 * Reports the name of the tapped item, which may be null.
	 */
	public interface CategoryTitleListener {
		void onItemSelected(@Nullable String name);

	}
}
