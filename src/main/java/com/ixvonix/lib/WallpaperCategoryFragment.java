/*
 * Grid list fragment with two modes, chosen by whether its arguments hold a category key. Without
 * a key it loads and shows wallpaper categories, plus a row of color balls that each open a
 * category's detail screen. With a key it loads that category's wallpapers, and tapping one opens
 * the wallpaper detail screen. The factory methods pack the content area, dark mode and card sizes
 * into the arguments, and onCreateView reads the sub-card size back and wires up the color balls.
 * loadData, createAdapter and getItemClickListener each call getCategoryKey, so the arguments
 * decide the mode for all three.
 */
package com.ixvonix.lib;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import androidx.annotation.AnyRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtetix.lib.kika.model.KikaWallpaperCategoryInfo;
import com.obtetix.lib.kika.model.KikaWallpaperInfo;
import com.obtetix.lib.kika.model.KikaWallpaperList;
import com.obtetix.lib.kika.request.RequestManager;
import com.obtetix.lib.ui.KikaWallpaperCategoryDetailActivity;
import com.obtetix.lib.ui.KikaWallpaperDetailActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class WallpaperCategoryFragment extends BaseListFragment<KikaWallpaperCategoryInfo> {
    /**
     * Argument keys for the card size on a category's detail screen; onCreateView reads them back
     * into subCardHeight and subCardWidth.
     */
    public static final String SUB_CARD_HEIGHT_KEY = "KEY_SUB_CARD_HEIGHT";
    public static final String SUB_CARD_WIDTH_KEY = "KEY_SUB_CARD_WIDTH";

    public interface OnCategorySelectedListener {
        void onCategorySelected(@NonNull String category);
    }

    /**
     * No arguments: this gives categories mode, and the sub-card size stays at 0.
     */
    public static WallpaperCategoryFragment newInstance() {
        return new WallpaperCategoryFragment();
    }

    /**
     * Dark mode defaults to true.
     */
    public static WallpaperCategoryFragment newInstance(@AnyRes int contentAreaId) {
        return newInstance(contentAreaId, true);
    }

    public static WallpaperCategoryFragment newInstance(@AnyRes int contentAreaId, boolean
            isDarkMode) {
        WallpaperCategoryFragment fragment = new WallpaperCategoryFragment();
        Bundle args = WallpaperArgs.createArgs(contentAreaId, isDarkMode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The sub-card size is passed on to the detail screen that a category or color ball opens.
     */
    public static WallpaperCategoryFragment newInstance(@AnyRes int contentAreaId, boolean
            isDarkMode, int cardWidth, int cardHeight, int cardMargin, int subCardWidth, int
                                                                subCardHeight) {
        WallpaperCategoryFragment fragment = new WallpaperCategoryFragment();
        Bundle args = WallpaperArgs.createBundle(contentAreaId, isDarkMode, cardWidth, cardHeight,
                cardMargin);
        args.putInt(SUB_CARD_HEIGHT_KEY, subCardHeight);
        args.putInt(SUB_CARD_WIDTH_KEY, subCardWidth);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The page a category's detail screen shows (KikaWallpaperCategoryDetailActivity): the card
     * size and radius go into the arguments, the key under CATEGORY_KEY.
     */
    public static WallpaperCategoryFragment newInstance(@NonNull String categoryKey, int cardWidth, int cardHeight, int cardRadius) {
        WallpaperCategoryFragment fragment = new WallpaperCategoryFragment();
        // Content area 0, dark mode and margin 0; the category key stored next is what makes
        // getCategoryKey non-null and selects wallpapers mode.
        Bundle args = WallpaperArgs.createBundle(0, true, cardWidth, cardHeight, 0);
        args.putString(CATEGORY_KEY, categoryKey);
        args.putInt(CARD_RADIUS_KEY, cardRadius);
        fragment.setArguments(args);
        return fragment;
    }

    public static final String CATEGORY_KEY = "KEY_CATEGORY_KEY";
    public static final String CARD_RADIUS_KEY = "KEY_CARD_RADIUS";

    /**
     * The row of color balls; null when the root is null or the layout has no such row.
     */
    @Nullable
    public LinearLayout categoryContainer;

    /**
     * Card size for a category's detail screen; 0 unless the arguments carry it.
     */
    public int subCardWidth = 0;
    public int subCardHeight = 0;

    public WallpaperCategoryFragment() {
        super("");
    }

    /** The category whose wallpapers this page lists, or null on the page of categories. */
    @Nullable
    private String getCategoryKey() {
        return getArguments() == null ? null : getArguments().getString(CATEGORY_KEY);
    }

    private int getSpanCount() {
        // The span count comes from an integer resource, so it can differ by resource qualifiers.
        return getResources().getInteger(R.integer
                .recycler_view_grid_layout_manager_wallpaper_category_span_count);
    }

    private void openCategoryDetail(@NonNull final String categoryName) {
        // Passes the raw key, a display name from ThemeNameFormatter, the sub-card size and the
        // inherited cardRadius.
        Intent intent = KikaWallpaperCategoryDetailActivity.newIntentWithCard(getContext(),
                categoryName,
                ThemeNameFormatter.toDisplayName(categoryName), subCardWidth, subCardHeight,
                cardRadius);
        // The app-wide listener, if one is set, hears of the selection before the activity starts.
        OnCategorySelectedListener listener =
                AppConfig.getCategorySelectedListener();
        if (null != listener) {
            listener.onCategorySelected(categoryName);
        }
        startActivity(intent);
    }

    private void setupColorBalls() {
        // Every direct child of the row gets the same handler, and the clicked view's id tells
        // which color it is.
        if (null != categoryContainer) {
            final int childCount = categoryContainer.getChildCount();
            for (int idx = 0; idx < childCount; idx++) {
                final View child = categoryContainer.getChildAt(idx);
                if (null != child) {
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int id = view.getId();
                            // Maps the clicked id to a color key string resource and opens that
                            // string as a category.
                            openCategoryDetail(getResources().getString(getColorKeyResId(id)));
                        }
                    });
                }
            }
        }
    }

    @StringRes
    public static int getColorKeyResId(@IdRes int id) {
        // For example, R.id.color_ball_blue gives R.string.color_ball_key_blue.
        if (id == R.id.color_ball_red) {
            return R.string.color_ball_key_red;
        } else if (id == R.id.color_ball_pink) {
            return R.string.color_ball_key_pink;
        } else if (id == R.id.color_ball_green) {
            return R.string.color_ball_key_green;
        } else if (id == R.id.color_ball_gray) {
            return R.string.color_ball_key_gray;
        } else if (id == R.id.color_ball_white) {
            return R.string.color_ball_key_white;
        } else if (id == R.id.color_ball_blue) {
            return R.string.color_ball_key_blue;
        } else if (id == R.id.color_ball_gold) {
            return R.string.color_ball_key_gold;
        }
        // Any other id falls back to the gold key, so a child without a known id opens the gold
        // category.
        return R.string.color_ball_key_gold;
    }

    @Override
    public void loadData() {
        // A category's page lists its wallpapers (KikaWallpaperInfo, which WallpaperAdapter shows).
        Call<KikaWallpaperList<KikaWallpaperCategoryInfo>> call = getCategoryKey() == null
                ? RequestManager.getInstance().getWallpaperApi().fetchCategory()
                : (Call) RequestManager.getInstance().getWallpaperApi().fetchCategoryWallpapers(getCategoryKey());
        // Runs asynchronously, and the result arrives in the callbacks below. In wallpapers mode
        // the call is cast through a raw Call, so the same handling serves both modes.
        call.enqueue(new RequestManager.KikaCallback<KikaWallpaperList<KikaWallpaperCategoryInfo>>() {
            // Clears the loaded data, then shows msg in the empty view with a click handler that
            // retries by calling loadData again.
            private void showError(String msg) {
                onDataLoaded(null);
                recyclerView.showEmptyView(msg, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadData();
                    }
                });
            }

            @Override
            public void onSuccess(Response<KikaWallpaperList<KikaWallpaperCategoryInfo>> response,
                                  KikaWallpaperList<KikaWallpaperCategoryInfo> data) {
                onDataLoaded(data);
                // Null data, a null theme_list and an empty list all count as empty. The request
                // is passed to RequestManager.removeCache with the shared HTTP client, and the
                // empty-data text is shown instead of items.
                if (null == data || null == data.theme_list || data.theme_list.size() == 0) {
                    RequestManager.removeCache(RequestManager.getInstance().getHttpClient(),
                            response.raw().request());
                    showMessage(getResources().getString(R.string.empty_data));
                } else {
                    showItems(data.theme_list);
                }
            }

            @Override
            public void onIoFailure(IOException e) {
                // Base handling runs first; then the network error text is shown with a retry.
                super.onIoFailure(e);
                showError(getString(R.string.connection_error_network));
            }

            @Override
            public void onServerError(Response<KikaWallpaperList<KikaWallpaperCategoryInfo>>
                                              response, String message) {
                // Server and API errors show the message that the callback received, with a retry.
                super.onServerError(response, message);
                showError(message);
            }

            @Override
            public void onApiError(Response<KikaWallpaperList<KikaWallpaperCategoryInfo>>
                                           response, RequestManager.Error error, String messages) {
                super.onApiError(response, error, messages);
                showError(messages);
            }
        });
        // Registered after enqueue, so the call is already in flight when the base class gets it.
        addCall(call);
    }

    @Override
    public BaseListAdapter.ItemClickListener<KikaWallpaperCategoryInfo> getItemClickListener() {
        // A raw cast lets the wallpaper listener stand in for the category type; in this mode it
        // matches the WallpaperAdapter that createAdapter returns.
        return getCategoryKey() == null ? itemClickListener : (BaseListAdapter.ItemClickListener) wallpaperClickListener;
    }

    /** On a category's page: the detail screen of the wallpapers listed, at the one tapped. */
    @NonNull
    public BaseListAdapter.ItemClickListener<KikaWallpaperInfo> wallpaperClickListener = new BaseListAdapter.ItemClickListener<KikaWallpaperInfo>() {
        @Override
        public void onItemClick(View view, KikaWallpaperInfo item, int position) {
            // Copies the adapter's current items into a new list through a raw cast. It then opens
            // the detail screen at the tapped position, tagged "wallpaper_category".
            startActivity(KikaWallpaperDetailActivity.newIntent(getContext(), position,
                    new ArrayList<KikaWallpaperInfo>((List) adapter.items), "wallpaper_category"));
        }
    };

    @NonNull
    public BaseListAdapter.ItemClickListener<KikaWallpaperCategoryInfo> itemClickListener = new BaseListAdapter.ItemClickListener<KikaWallpaperCategoryInfo>() {
        @Override
        public void onItemClick(View view, KikaWallpaperCategoryInfo item, int position) {
            // The item's id is the category key that the detail screen gets.
            WallpaperCategoryFragment.this.openCategoryDetail(item.getId());
        }
    };

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getActivity(), getSpanCount());
    }

    @NonNull
    @Override
    public BaseListAdapter<KikaWallpaperCategoryInfo> createAdapter() {
        // Categories mode gets a CategoryAdapter with the inherited card size, margin and radius.
        // Wallpapers mode gets a WallpaperAdapter without the margin, cast raw to fit the return
        // type.
        return getCategoryKey() == null ? new CategoryAdapter(cardWidth, cardHeight, cardMargin, cardRadius)
                : (BaseListAdapter) new WallpaperAdapter(true, cardWidth, cardHeight, cardRadius);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The color row is looked up only if the base class returned a root.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        if (null != root) {
            categoryContainer =
                    (LinearLayout) root.findViewById(R.id.ll_color_category);
        }

        Bundle args = getArguments();
        // Missing keys read as 0.
        if (null != args) {
            subCardHeight = args.getInt(SUB_CARD_HEIGHT_KEY, 0);
            subCardWidth = args.getInt(SUB_CARD_WIDTH_KEY, 0);
        }
        // Must follow the lookup above, because it does nothing while categoryContainer is null.
        setupColorBalls();

        return root;
    }

    /**
     * Left empty; the load callbacks call it, and display is handled by showItems, showMessage and
     * showError.
     */
    @Override
    public void onDataLoaded(@Nullable KikaWallpaperList<KikaWallpaperCategoryInfo> data) {
    }

    @Override
    public @LayoutRes
    int getLayoutResId() {
        return R.layout.ml_fragment_wallpaper_category_list;
    }
}
