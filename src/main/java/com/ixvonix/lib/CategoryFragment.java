/*
 * Shows a grid of layout cards fetched from LayoutRepository for a key, tracks which single-item
 * cards the user sees, and routes card clicks to a detail screen or a category screen.
 * onViewCreated builds the grid, adapter and scroll listener, reads the Bundle written by
 * CategoryFragmentBuilder, then starts the fetch. LayoutListCallback passes results to
 * showLayoutItems, or shows an empty or retry message. Scrolling submits completely visible
 * entries to an ExposureTimer, whose batches are tallied into exposureCounts under exposureLock.
 * Counts returned through onActivityResult are merged into the same map. When scrolling settles,
 * updatePreviewGifs picks which visible entries show preview GIFs, caching the last visible range.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtetix.lib.activities.MLCategoryThemesActivity;
import com.obtetix.lib.kika.model.LayoutItem;
import com.obtetix.lib.kika.model.LayoutList;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.request.RequestManager;
import com.obtetix.lib.nxn.model.MNXNLayoutItemEntry;
import com.obtetix.lib.nxn.model.app.MNXNItem;
import com.obtetix.lib.nxn.model.app.MNXNLayoutItem;
import com.obtetix.lib.nxn.widget.MNXNUltimateRecyclerView;
import com.obtetix.lib.ui.LauncherDetailActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;
import rx.functions.Action1;

public class CategoryFragment extends BaseListFragment2 implements ItemEventSource.ItemEventListener {

    /**
     * Argument keys written by CategoryFragmentBuilder.build and read back in onViewCreated and in
     * the getUtmSource, getMedium and getCampaignRef accessors.
     */
    public static final String ARG_BG_COLOR = "KEY_BG_COLOR";
    public static final String ARG_PREVIEW_GIF_COUNT = "KEY_PREVIEW_GIF_COUNT";
    public static final String ARG_CARD_WIDTH = "KEY_CARD_WIDTH";
    public static final String ARG_CARD_HEIGHT = "KEY_CARD_HEIGHT";
    public static final String ARG_CARD_RADIUS = "KEY_CARD_RADIUS";

    public static final String ARG_FETCH_KEY = "KEY_FETCH_KEY";
    public static final String ARG_UTM_SOURCE = "KEY_UTM_SOURCE";

    public static final String ARG_MEDIUM = "KEY_MEDIUM";
    public static final String ARG_CAMPAIGN_REF = "KEY_CAMPAIGN_REF";
    public static final String TAG = "ThemeCenter";
    /**
     * onEntryClick uses this code when it starts the category activity, and onActivityResult
     * merges a result only when it carries this code with RESULT_OK.
     */
    public static final int REQUEST_CODE = 1001;
    /**
     * Created in onCreate and started or stopped by setUserVisibleHint; reportVisibleItems does
     * nothing while it is null.
     */
    public ExposureTimer throttler;
    /**
     * Nested tally of layout key, then item key, then the number of times that item was reported;
     * every write in this class happens inside exposureLock.
     */
    public final Map<String, Map<String, Integer>> exposureCounts = new HashMap<>();
    public final Object exposureLock = new Object();

    public LayoutAdapter adapter;
    public RecyclerView.LayoutManager layoutManager;
    public int cardHeight = 0;
    public int cardWidth = 0;
    public int cardRadius = 0;
    /**
     * Integer.MAX_VALUE marks an unset colour; onViewCreated replaces it with any other value
     * found in the arguments.
     */
    public int bgColor = Integer.MAX_VALUE;
    /**
     * Upper limit on entries that show a preview GIF at once. onViewCreated overwrites it from the
     * arguments, so a builder that never called setPreviewGifCount stores 0, and updatePreviewGifs
     * then returns at once.
     */
    public int previewGifCount = 3;
    /**
     * Completely visible range seen by the last updatePreviewGifs pass; -1 means nothing is
     * cached, so the next pass always recomputes.
     */
    public int lastFirstPosition = -1;
    public int lastLastPosition = -1;
    /**
     * Holds the entries in adapter order, so positions from the layout manager index straight into
     * it.
     */
    public List<MNXNLayoutItemEntry> layoutItems = new LinkedList<>();

    /**
     * Copy-on-write list, and adding and notifying also synchronize on the list itself.
     */
    @NonNull
    public final List<ItemActionListener> itemActionListeners = new CopyOnWriteArrayList<>();
    /**
     * Adds one to exposureCounts[layoutKey][itemKey] for each entry in a batch and creates the
     * inner map the first time a layout key appears. Example: two batches, each holding layout "L"
     * with item "A", leave {L: {A: 2}}.
     */
    public Action1<ExposureTimer.ExposureBatch> exposureCallback = new Action1<ExposureTimer.ExposureBatch>() {
        @Override
        public void call(ExposureTimer.ExposureBatch batch) {
            if (batch == null) return;
            List<ExposureTimer.ExposureEntry> entries = batch.getEntries();
            for (ExposureTimer.ExposureEntry entry : entries) {
                // The lock is taken for each entry rather than for the whole batch, so a
                // concurrent merge can slip in between entries but not inside a single update.
                synchronized (exposureLock) {
                    Map<String, Integer> counts;
                    if (exposureCounts.containsKey(entry.layoutKey)) {
                        counts = exposureCounts.get(entry.layoutKey);
                    } else {
                        counts = new HashMap<>();
                        exposureCounts.put(entry.layoutKey, counts);
                    }
                    int count = counts.containsKey(entry.itemKey) ? counts.get(entry.itemKey) : 0;
                    counts.put(entry.itemKey, ++count);
                }
            }
        }
    };

    /**
     * Keeps the fragment and the requested key so the retry listener can repeat exactly the same
     * fetch.
     */
    public class LayoutListCallback extends RequestManager.KikaCallback<ResultData<LayoutList>> {

        private final CategoryFragment fragment;
        private final String key;
        public LayoutListCallback(CategoryFragment fragment, String key) {
            this.fragment = fragment;
            this.key = key;
        }

        @Override
        public void onSuccess(Response<ResultData<LayoutList>> response, ResultData<LayoutList> data) {
            // Each handler first checks isFetchActive, directly or through isResultAllowed and
            // isNetworkErrorAllowed, which only delegate to it. It ignores the outcome while
            // isUiAvailable is false.
            if (isFetchActive(fragment) == false) {
                return;
            }
            // A null body, a null payload, a null list and an empty list are all treated as empty
            // data and show the empty message.
            if (data == null || data.data == null || data.data.layoutList == null || data.data.layoutList.size() == 0) {
                showMessage(fragment, fragment.getResources().getString(LibResources.StringResources.empty_data));
                return;
            }
            fragment.showLayoutItems(data.data.layoutList);
        }

        @Override
        public void onServerError(Response<ResultData<LayoutList>> response, String error_message) {
            // The superclass handler runs before the availability check, so it runs even for a
            // detached fragment.
            super.onServerError(response, error_message);
            if (isResultAllowed(fragment) == false) {
                return;
            }
            showErrorWithRetry(error_message);
        }

        @Override
        public void onApiError(Response<ResultData<LayoutList>> response, RequestManager.Error error, String message) {
            super.onApiError(response, error, message);
            if (isFetchActive(fragment) == false) {
                return;
            }
            showErrorWithRetry(message);
        }

        @Override
        public void onIoFailure(IOException t) {
            super.onIoFailure(t);
            if (isNetworkErrorAllowed(fragment) == false) {
                return;
            }
            String errorMessage = fragment.getString(LibResources.StringResources.connection_error_network);
            showErrorWithRetry(errorMessage);
        }

        /**
         * Puts the message into the recycler view's empty state with a click listener that
         * refetches this callback's key.
         */
        private void showErrorWithRetry(String message) {
            RetryClickListener listener = new RetryClickListener(this);
            getRecyclerView(fragment).setEmptyMessage(message, listener);
        }

        public class RetryClickListener implements View.OnClickListener {

            private final LayoutListCallback callback;

            public RetryClickListener(LayoutListCallback callback) {
                this.callback = callback;
            }

            @Override
            public void onClick(View v) {
                loadLayoutForKey(callback.fragment, callback.key);
            }
        }
    }

    private void fetchLayout(@Nullable String fetchKey) {
        // Each fetch gets a new callback bound to its key; ten minutes is passed as milliseconds
        // (600000).
        LayoutRepository.getInstance().requestLayoutList(fetchKey, new LayoutListCallback(this, fetchKey), TimeUnit.MINUTES.toMillis(10));
    }

    private static void showMessage(CategoryFragment fragment, String message) {
        fragment.showEmptyMessage(message);
    }

    /**
     * The loop body runs once, so the result equals isUiAvailable().
     */
    private static boolean isFetchActive(CategoryFragment fragment) {
        boolean result = false;
        do {
            if (fragment.isUiAvailable() == false) {
                result = false;
                break;
            }
            result = true;
        } while (false);
        return result;
    }

    private static boolean isResultAllowed(CategoryFragment fragment) {
        return isFetchActive(fragment);
    }

    private static boolean isNetworkErrorAllowed(CategoryFragment fragment) {
        return isFetchActive(fragment);
    }

    private static void loadLayoutForKey(CategoryFragment fragment, String key) {
        fragment.fetchLayout(key);
    }

    private static MNXNUltimateRecyclerView getRecyclerView(CategoryFragment fragment) {
        return fragment.ultimateRecyclerView;
    }

    /**
     * Uses the builder defaults: colour 0, preview GIF count 0, no card geometry, and fetch key
     * AppConstants.cloudToken.
     */
    public static CategoryFragment newInstance() {
        return new CategoryFragmentBuilder().build();
    }

    /**
     * The shorter overloads chain into the three-argument form, filling in isPreview false and
     * utmSource null.
     */
    public static CategoryFragment newInstance(@o int bgColor) {
        return newInstance(bgColor, false);
    }

    public static CategoryFragment newInstance(@o int bgColor, boolean isPreview) {
        return newInstance(bgColor, isPreview, null);
    }

    public static CategoryFragment newInstance(@o int bgColor, boolean isPreview, String utmSource) {
        return new CategoryFragmentBuilder()
                .setBgColor(bgColor)
                .setPreviewEnabled(isPreview)
                .setUtmSource(utmSource)
                .build();
    }

    public static class CategoryFragmentBuilder {

        public int bgColor;
        public boolean previewEnabled = false;
        public String utmSource = null;
        public int previewGifCount = 0;
        public String campaignRef = null;
        public String medium = null;
        public int cardRadius = 0;
        public int cardWidth = 0;
        public int cardHeight = 0;
        /**
         * onViewCreated skips fetching when this key ends up null or empty.
         */
        public String fetchKey = AppConstants.cloudToken;

        public CategoryFragmentBuilder() {
        }

        public CategoryFragmentBuilder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public CategoryFragmentBuilder setCampaignRef(String campaignRef) {
            this.campaignRef = campaignRef;
            return this;
        }

        public CategoryFragmentBuilder setCardGeometry(int width, int height, int radius) {
            cardWidth = width;
            cardHeight = height;
            cardRadius = radius;
            return this;
        }

        public CategoryFragmentBuilder setPreviewEnabled(boolean isPreview) {
            this.previewEnabled = isPreview;
            return this;
        }

        public CategoryFragmentBuilder setFetchKey(String fetchKey) {
            this.fetchKey = fetchKey;
            return this;
        }

        public CategoryFragmentBuilder setMedium(String medium) {
            this.medium = medium;
            return this;
        }

        public CategoryFragmentBuilder setPreviewGifCount(int previewGifCount) {
            this.previewGifCount = previewGifCount;
            return this;
        }

        public CategoryFragmentBuilder setUtmSource(String utmSource) {
            this.utmSource = utmSource;
            return this;
        }

        /**
         * Writes every setting into a new Bundle under the ARG_ keys; null strings are stored and
         * later read back as null.
         */
        public CategoryFragment build() {
            CategoryFragment fragment = new CategoryFragment();
            Bundle arguments = new Bundle();
            arguments.putInt(ARG_BG_COLOR, bgColor);
            arguments.putString(ARG_UTM_SOURCE, utmSource);
            arguments.putInt(ARG_PREVIEW_GIF_COUNT, previewGifCount);
            arguments.putString(ARG_CAMPAIGN_REF, campaignRef);
            arguments.putInt(ARG_CARD_HEIGHT, cardHeight);
            arguments.putInt(ARG_CARD_WIDTH, cardWidth);
            arguments.putInt(ARG_CARD_RADIUS, cardRadius);
            arguments.putString(ARG_FETCH_KEY, fetchKey);
            arguments.putString(ARG_MEDIUM, medium);
            fragment.setArguments(arguments);
            return fragment;
        }
    }

    private RecyclerView.OnScrollListener createScrollListener() {
        RecyclerView.OnScrollListener onScroll = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Every scroll step builds and submits a batch; counting happens later, when
                // exposureCallback receives batches from the throttler.
                reportVisibleItems();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Preview GIFs are recomputed only when scrolling comes to rest, not on each
                // scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updatePreviewGifs();
                }
            }

        };
        return onScroll;
    }

    /**
     * Adds incoming counts to the existing ones instead of replacing them, and skips empty layout
     * keys, empty or null inner maps and empty item keys. Example: current {L: {A: 2}} plus
     * incoming {L: {A: 3, B: 1}} gives {L: {A: 5, B: 1}}.
     */
    private void mergeExposureResults(@NonNull final HashMap<String, HashMap<String, Integer>> result) {
        for (Map.Entry<String, HashMap<String, Integer>> layoutEntry : result.entrySet()) {
            String layoutKey = layoutEntry.getKey();
            if (TextUtils.isEmpty(layoutKey)) {
                continue;
            }
            Map<String, Integer> incomingCounts = layoutEntry.getValue();
            if (incomingCounts == null || incomingCounts.size() == 0) {
                continue;
            }
            synchronized (exposureLock) {
                Map<String, Integer> currentCounts = null;
                if (exposureCounts.containsKey(layoutKey)) {
                    currentCounts = exposureCounts.get(layoutKey);
                } else {
                    currentCounts = new HashMap<>();
                    exposureCounts.put(layoutKey, currentCounts);
                }
                for (Map.Entry<String, Integer> entry : incomingCounts.entrySet()) {
                    if (TextUtils.isEmpty(entry.getKey())) {
                        continue;
                    }
                    String itemKey = entry.getKey();
                    int targetCount = incomingCounts.get(itemKey);
                    targetCount = currentCounts.containsKey(itemKey) ? currentCounts.get(itemKey) + targetCount : targetCount;
                    currentCounts.put(itemKey, targetCount);
                }
            }
        }
    }

    /**
     * Makes one exposure entry for each completely visible position whose entry has type 10001, a
     * non-empty key and exactly one item with a non-empty key. All of them go to the throttler as
     * one batch.
     */
    private void reportVisibleItems() {
        // Nothing is reported while the fragment is not user-visible, or before onCreate has
        // created the throttler.
        if (getUserVisibleHint() && throttler != null) {
            if (layoutItems == null || layoutItems.isEmpty()) {
                return;
            }
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
                int start = lm.findFirstCompletelyVisibleItemPosition();
                int end = lm.findLastCompletelyVisibleItemPosition();
                // Returns when nothing is completely visible (start is -1) or when the range
                // reaches past the end of layoutItems.
                if (start < 0 || end < start || end >= layoutItems.size()) {
                    return;
                }
                List<ExposureTimer.ExposureEntry> entries = new ArrayList<>();
                for (int i = start; i <= end; i++) {
                    MNXNLayoutItemEntry entry = layoutItems.get(i);
                    if (entry == null || entry.getType() != 10001) {
                        continue;
                    }
                    String layoutKey = entry.getKey();
                    String itemKey = null;
                    List<MNXNItem> items = entry.getItems();
                    if (items != null && items.size() == 1) {
                        MNXNItem item = items.get(0);
                        if (item != null) {
                            itemKey = item.key;
                        }
                    }
                    if (TextUtils.isEmpty(layoutKey) || TextUtils.isEmpty(itemKey)) {
                        continue;
                    }
                    // The adapter position is stored with the item and layout keys.
                    ExposureTimer.ExposureEntry exposureEntry = new ExposureTimer.ExposureEntry(i, itemKey, layoutKey);
                    entries.add(exposureEntry);
                }
                if (entries.isEmpty()) return;
                ExposureTimer.ExposureBatch batch = new ExposureTimer.ExposureBatch(entries);
                throttler.submit(batch);
            }
        }
    }

    public void addItemActionListener(@NonNull ItemActionListener l) {
        synchronized (itemActionListeners) {
            itemActionListeners.add(l);
        }
    }

    /**
     * Card width, height and radius come from the field values at the moment of the call.
     */
    @NonNull
    public LayoutAdapter createAdapter(int spanCount) {
        return new LayoutAdapter(getContext(), spanCount, cardWidth, cardHeight, cardRadius);
    }

    /**
     * Like getMedium and getUtmSource, returns null when there are no arguments or the key is
     * absent.
     */
    public String getCampaignRef() {
        Bundle args = getArguments();
        String campaignRef = null;
        if (args != null && args.containsKey(ARG_CAMPAIGN_REF)) {
            campaignRef = args.getString(ARG_CAMPAIGN_REF);
        }

        return campaignRef;
    }

    /**
     * Returns the live map that exposureCallback and mergeExposureResults write to, not a copy.
     */
    public Map<String, Map<String, Integer>> getExposureCounts() {
        return exposureCounts;
    }

    public String getMedium() {
        Bundle args = getArguments();
        String medium = null;
        if (args != null && args.containsKey(ARG_MEDIUM)) {
            medium = args.getString(ARG_MEDIUM);
        }

        return medium;
    }

    public String getUtmSource() {
        Bundle args = getArguments();
        String source = null;
        if (args != null && args.containsKey(ARG_UTM_SOURCE)) {
            source = args.getString(ARG_UTM_SOURCE);
        }

        return source;
    }

    /**
     * Each listener gets byPassData along with the event; null elements are skipped.
     */
    public void notifyItemClicked(MNXNLayoutItemEntry entry, MNXNItem item) {
        synchronized (itemActionListeners) {
            for (ItemActionListener l : itemActionListeners) {
                if (l != null) {
                    l.onItemClicked(entry, item, byPassData);
                }
            }
        }
    }

    public void notifyItemShown(MNXNLayoutItemEntry entry) {
        synchronized (itemActionListeners) {
            for (ItemActionListener l : itemActionListeners) {
                if (l != null) {
                    l.onItemShown(entry, byPassData);
                }
            }
        }
    }

    /**
     * Records the first item's click with RecommendClickStore, whose isRecommendDue gates
     * previews, and removes the entry's preview from the adapter. It then resets the cached range
     * so updatePreviewGifs recomputes even though the viewport has not moved.
     */
    public void clearPreviewAfterClick(MNXNLayoutItemEntry entry) {
        if (entry == null) return;
        // The entry must have a non-null item list with at least one element.
        MNXNItem item = entry.getItems().get(0);
        RecommendClickStore.recordClick(item.key);
        adapter.removePreview(entry);
        lastFirstPosition = -1;
        lastLastPosition = -1;
        updatePreviewGifs();
    }

    /**
     * Chooses, within the completely visible range, up to previewGifCount entries whose single
     * item has a non-empty imgPreviewGif and is due according to RecommendClickStore, and hands
     * that set to the adapter.
     */
    public void updatePreviewGifs() {
        if (previewGifCount <= 0) {
            return;
        }
        if (layoutManager == null || adapter == null) {
            return;
        }
        if (layoutItems == null) {
            return;
        }
        if (layoutManager instanceof LinearLayoutManager) {
            int firstCompletely = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
            int lastCompletely = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            // Skips the work when the visible range matches the cached one.
            if (lastFirstPosition == firstCompletely && lastLastPosition == lastCompletely) {
                return;
            }
            Set<MNXNLayoutItemEntry> sets = new HashSet<>();
            MNXNLayoutItemEntry entry;
            MNXNItem item;
            // Example: previewGifCount 3, visible positions 4 to 9, and qualifying entries at 5,
            // 6, 8 and 9 give the set {5, 6, 8}, and the scan stops after 8. Negative positions
            // are skipped, and a position past layoutItems ends the scan.
            for (int i = firstCompletely; i <= lastCompletely; i++) {
                if (i < 0) continue;
                if (i >= layoutItems.size()) break;
                entry = layoutItems.get(i);
                item = null;
                List<MNXNItem> items = entry != null ? entry.getItems() : null;
                if (items != null && items.size() == 1) {
                    item = items.get(0);
                }
                if (item != null) {
                    if (!TextUtils.isEmpty(item.imgPreviewGif)) {
                        if (RecommendClickStore.isRecommendDue(item.key)) {
                            sets.add(entry);
                        }
                    }
                }
                if (sets.size() >= previewGifCount) {
                    break;
                }
            }
            // The cached range is updated only after the adapter has received the new set.
            adapter.setPreviewEntries(sets);
            lastFirstPosition = firstCompletely;
            lastLastPosition = lastCompletely;
        }
    }

    /**
     * The do-while(false) lets each early exit use break.
     */
    public synchronized void showLayoutItems(List<LayoutItem> list) {
        do {
            // A null or empty list shows empty_data only while a context is attached.
            if (list == null || list.size() == 0) {
                Context context = getContext();
                if (context != null) {
                    showEmptyMessage(getString(LibResources.StringResources.empty_data));
                }
                break;
            }
            // Old entries are cleared before the adapter check, so a missing adapter leaves
            // layoutItems empty.
            layoutItems.clear();
            if (adapter == null) {
                break;
            }
            List<MNXNLayoutItem> layoutList = LayoutItemMapper.convertLayoutItems(list);
            // Drops every item whose package InstallChecker reports as installed. Installed items
            // are first collected into a separate list and then removed with removeAll, so the
            // list is not changed while it is being iterated.
            for (MNXNLayoutItem item : layoutList) {
                if (item != null && item.items != null && item.items.size() > 0) {
                    List<MNXNItem> updatedItems = new ArrayList<MNXNItem>();
                    for (MNXNItem mnxnItem : item.items) {
                        boolean isInstalled = InstallChecker.isInstalled(AppContextHolder.getContext(), mnxnItem.pkgName);
                        if (isInstalled) {
                            updatedItems.add(mnxnItem);
                        }
                    }
                    item.items.removeAll(updatedItems);
                }
            }
            // The span count comes from casting the recycler view's layout manager to
            // GridLayoutManager, which relies on onViewCreated having installed the grid.
            List<MNXNLayoutItemEntry> entries = LayoutEntryBuilder.buildLayoutEntries(layoutList, ((GridLayoutManager) ultimateRecyclerView.getLayoutManager()).getSpanCount(), "themegroup");
            layoutItems.addAll(entries);
            // When filtering leaves nothing, shows no_more_data and returns before setEntries, so
            // the adapter keeps whatever entries it held.
            if (layoutItems.size() == 0) {
                showEmptyMessage(getString(LibResources.StringResources.no_more_data));
                return;
            }
            adapter.setEntries(entries);
            // Resetting the cached range makes the posted updatePreviewGifs treat the new entries
            // as a changed viewport.
            lastFirstPosition = -1;
            lastLastPosition = -1;
            // updatePreviewGifs is deferred through postRunnable rather than called inline.
            postRunnable(new Runnable() {
                @Override
                public void run() {
                    updatePreviewGifs();
                }
            });
        } while (false);
    }

    /**
     * Handle click event for a launcher card.
     * @param adapter associated adapter.
     * @param cardView card's view.
     * @param entry layout item entry
     * @param item launcher item of the card.
     * @param position position inside the adapter.
     */
    @Override
    public void onItemClick(ItemEventSource adapter, View cardView, MNXNLayoutItemEntry entry, MNXNItem item, int position) {
        // Listeners are notified before the null checks, so they hear about the click even when no
        // detail screen opens.
        notifyItemClicked(entry, item);
        Context context = getContext();
        if (context == null || item == null) return;
        Intent intent = new LauncherDetailActivity.LauncherIntentBuilder()
                .setLauncher(LayoutItemMapper.toLauncherItem(item))
                .setSource(getUtmSource())
                .setMedium(getMedium())
                .setCampaignRef(getCampaignRef()).buildIntent(context);
        // By-pass data is attached only when both the key and the value exist, as a one-key list
        // extra plus the value stored under that key.
        if (!TextUtils.isEmpty(byPassDataKey) && byPassData != null) {
            ArrayList<String> keys = new ArrayList<String>();
            keys.add(byPassDataKey);
            intent.putStringArrayListExtra("extra_by_pass_data_key_list", keys);
            intent.putExtra(byPassDataKey, byPassData);
        }
        context.startActivity(intent);
        // Runs after startActivity and reads the entry's first item.
        clearPreviewAfterClick(entry);
    }

    /**
     * Handle click event for a general layout entry card.
     * @param adapter associated adapter.
     * @param cardView card's view.
     * @param entry layout entry
     * @param position position inside the adapter.
     */
    @Override
    public void onEntryClick(ItemEventSource adapter, View cardView, MNXNLayoutItemEntry entry, int position) {
        // A card opens a screen only when its URL has a non-empty scheme "app", its first path
        // segment is "categories" (in any case), and its entry type is 2.
        String url = entry.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return;
        }
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return;
        }
        Context context = getContext();
        Intent intent = null;
        // app://categories links open the category themes page
        if (scheme.equals("app")) {
            List<String> segments = uri.getPathSegments();
            if (segments.size() == 0) {
                return;
            }
            String firstSegment = segments.get(0);
            if (firstSegment.equalsIgnoreCase("categories")) {
                int type = entry.getType();
                // The category screen gets width and height 0, together with this fragment's
                // cardRadius.
                if (type == 2) {
                    intent = MLCategoryThemesActivity.createIntentWithCardSize(context, entry.getKey(), entry.getTitle(), 0, 0, cardRadius);
                }
            }
        }
        // notifyItemShown runs for every entry that passed the URL checks, whether or not an
        // intent was built.
        notifyItemShown(entry);
        if (intent != null) {
            if (!TextUtils.isEmpty(byPassDataKey) && byPassData != null) {
                ArrayList<String> keys = new ArrayList<String>();
                keys.add(byPassDataKey);
                intent.putStringArrayListExtra("extra_by_pass_data_key_list", keys);
                intent.putExtra(byPassDataKey, byPassData);
            }
            // If starting fails, it retries once with the intent's action cleared; a second
            // failure is swallowed.
            try {
                startActivityForResult(intent, REQUEST_CODE);
            } catch (Exception e) {
                intent.setAction(null);
                try {
                    startActivityForResult(intent, REQUEST_CODE);
                } catch (Exception e1) {
                    // do nothing
                }
            }
        }
    }

    @Override
    public void onItemVisible(ItemEventSource adapter, View cardView, MNXNLayoutItemEntry entry, MNXNItem item, int position) {
        // do nothing
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result for REQUEST_CODE is processed.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The extra is read as Serializable. A HashMap is cast unchecked to layout key,
                // item key and count, then merged; a value of any other type is ignored.
                Object result = data.getSerializableExtra("KEY_RESULT_DATA_KEY_BOUND_VIEW");
                if (result instanceof HashMap) {
                    HashMap<String, HashMap<String, Integer>> incoming = (HashMap<String, HashMap<String, Integer>>) result;
                    mergeExposureResults(incoming);
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Batches arrive at a one-second interval. The timer starts here only if the fragment is
        // already user-visible; otherwise setUserVisibleHint starts it later.
        throttler = new ExposureTimer(TimeUnit.SECONDS.toMillis(1), exposureCallback, null);
        if (getUserVisibleHint()) {
            throttler.start();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(NxnResources.LayoutResources.mnxn_fragment_category, container, false);
    }

    @Override
    public void onDestroy() {
        if (throttler != null) {
            // The throttler is released before the superclass teardown.
            throttler.release();
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Sets up the grid, adapter, scroll listener and loading state first, then reads the
        // arguments and starts the fetch.
        int spanCount = getResources().getInteger(LibResources.IntegerResources.recycler_view_grid_layout_manager_locker_span_count);
        ultimateRecyclerView = (MNXNUltimateRecyclerView) view.findViewById(LibResources.IdResources.recycler_view);
        layoutManager = new GridLayoutManager(getActivity(), spanCount);
        adapter = createAdapter(spanCount);
        adapter.setItemEventListener(this);
        ultimateRecyclerView.setLayoutManager(layoutManager);
        ultimateRecyclerView.setAdapter(adapter);
        RecyclerView rv = ultimateRecyclerView.getRecyclerView();
        if (rv != null) {
            rv.addOnScrollListener(createScrollListener());
        }
        ultimateRecyclerView.showLoading();
        if (layoutManager instanceof GridLayoutManager && adapter != null) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Single-span items take one column and every other item fills the row; with a
                    // span count of 3, they take 1 and 3 columns.
                    return adapter.isSingleSpanItem(position) ? 1 : ((GridLayoutManager) layoutManager).getSpanCount();
                }
            });
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key reads as 0, which is kept because it differs from Integer.MAX_VALUE.
            int bgColor = arguments.getInt(ARG_BG_COLOR);
            if (bgColor != Integer.MAX_VALUE) {
                this.bgColor = bgColor;
            }
            previewGifCount = arguments.getInt(ARG_PREVIEW_GIF_COUNT);
            int cardWidth = arguments.getInt(ARG_CARD_WIDTH, 0);
            int cardHeight = arguments.getInt(ARG_CARD_HEIGHT, 0);
            // Width and height are applied only together and only when both are positive; the
            // radius is applied when it is positive.
            if (cardWidth > 0 && cardHeight > 0) {
                this.cardWidth = cardWidth;
                this.cardHeight = cardHeight;
            }
            int cardRadius = arguments.getInt(ARG_CARD_RADIUS, 0);
            if (cardRadius > 0) {
                this.cardRadius = cardRadius;
            }
            String fetchKey = arguments.getString(ARG_FETCH_KEY);
            // Without a fetch key no request is made after showLoading.
            if (!TextUtils.isEmpty(fetchKey)) {
                loadLayoutForKey(this, fetchKey);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Before onCreate the throttler is null, so only the superclass records the hint; onCreate
        // checks the hint afterwards.
        if (throttler != null) {
            if (isVisibleToUser) {
                throttler.start();
            } else {
                throttler.stop();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Called by notifyItemClicked and notifyItemShown, and each call receives the fragment's
     * byPassData.
     */
    public interface ItemActionListener {
        void onItemClicked(MNXNLayoutItemEntry entry, MNXNItem item, Parcelable data);
        void onItemShown(MNXNLayoutItemEntry entry, Parcelable data);
    }

}
