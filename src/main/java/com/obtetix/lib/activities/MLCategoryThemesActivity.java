/*
 * Lists the themes of one category in a grid, opens a detail screen when one is tapped, and
 * returns per-theme exposure counts to the caller. loadThemes queues a request whose
 * ThemeLoadCallback fills the shared themes list and the adapter, then posts loadVisiblePreviews.
 * Scrolling feeds completely visible items into an ExposureTimer whose callback tallies counts by
 * category key and theme key; finish stops the timer and returns those counts as the result. Card
 * size extras are read before super.onCreate, and the adapter reads them only once, when
 * getAdapter first creates it.
 */
package com.obtetix.lib.activities;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvonix.lib.AppConfig;
import com.ixvonix.lib.BaseThemeAdapter;
import com.ixvonix.lib.CategoryListActivity;
import com.ixvonix.lib.ExposureTimer;
import com.ixvonix.lib.HandlerUtils;
import com.ixvonix.lib.LayoutItemMapper;
import com.ixvonix.lib.RecommendClickStore;
import com.ixvonix.lib.ThemeSelectionAdapter;
import com.obtetix.lib.kika.model.LauncherCategoryThemeList;
import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.request.RequestManager;
import com.obtetix.lib.nxn.model.app.MNXNTheme;
import com.obtetix.lib.nxn.widget.MNXNUltimateRecyclerView;
import com.obtetix.lib.ui.LauncherDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;

import rx.functions.Action1;

public class MLCategoryThemesActivity extends CategoryListActivity {

    /**
     * Result extra under which finish returns impressionCounts.
     */
    public static final String RESULT_DATA_KEY_EXTRA = "KEY_RESULT_DATA_KEY_BOUND_VIEW";
    public static final String CARD_WIDTH_EXTRA = "KEY_CARD_WIDTH";
    public static final String CARD_HEIGHT_EXTRA = "KEY_CARD_HEIGHT";
    public static final String CARD_RADIUS_EXTRA = "KEY_CARD_RADIUS";

    /**
     * Static, so one lock is shared by every instance; each guards the lazy creation of adapter or
     * layoutManager.
     */
    public static final Object adapterLock = new Object();
    public static final Object layoutManagerLock = new Object();
    public static final String UTM_SOURCE_EXTRA = "KEY_UTM_SOURCE";
    public static final String THEME_CENTER_SOURCE = "ThemeCenter";

    @Nullable
    public ThemeSelectionAdapter adapter;
    /**
     * Opening a theme starts the detail screen in a new task, passes on extras named by the
     * pass-through key list, then runs onThemeSelected to record the click and refresh previews.
     * Preview taps do nothing.
     */
    @NonNull
    public BaseThemeAdapter.ThemeItemListener itemListener = new BaseThemeAdapter.ThemeItemListener() {

        @Override
        public void onThemePreview(View view, MNXNTheme theme, int position) {
        }

        @Override
        public void onThemeOpen(View view, MNXNTheme theme, int position) {
            Recommend recommend = LayoutItemMapper.toRecommend(theme);
            Activity activity = MLCategoryThemesActivity.this;
            Intent intent = LauncherDetailActivity.newIntentForLauncherWithMedium(activity, LayoutItemMapper.toLauncherInfo(recommend), getUtmSource(), THEME_CENTER_SOURCE);
            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);

            Intent data = getIntent();
            if (data != null) {
                // Each key in this list names a Parcelable extra of the current intent to copy
                // onto the detail intent; empty keys are skipped.
                ArrayList<String> byPassDataList = data.getStringArrayListExtra("extra_by_pass_data_key_list");
                if (byPassDataList != null) {
                    for (String key : byPassDataList) {
                        if (!TextUtils.isEmpty(key)) {
                            intent.putExtra(key, (Parcelable) data.getParcelableExtra(key));
                        }
                    }
                }

                // The key list itself is forwarded, even when null, so the next screen can pass
                // the same extras on.
                intent.putStringArrayListExtra("extra_by_pass_data_key_list", byPassDataList);
            }

            activity.startActivity(intent);
            onThemeSelected(theme);
        }
    };

    // Card size
    public int cardWidth = 0;
    public int cardHeight = 0;
    public int cardRadius = 0;
    /**
     * Category key to a map of theme key to the number of reported batches that held it; a theme
     * present in three batches ends at 3.
     */
    public HashMap<String, HashMap<String, Integer>> impressionCounts = new HashMap<>();
    public ExposureTimer scrollTracker;
    /**
     * Counts are filed under the activity's current category key, not the key stored in each
     * entry. An entry with an empty key ends the loop, so the rest of that batch goes uncounted.
     */
    public Action1<ExposureTimer.ExposureBatch> trackingCallback = new Action1<ExposureTimer.ExposureBatch>() {
        @Override
        public void call(ExposureTimer.ExposureBatch batch) {
            if (batch == null) return;
            for (ExposureTimer.ExposureEntry entry : batch.getEntries()) {
                String exposureId = entry.key;
                if (TextUtils.isEmpty(exposureId)) return;

                String categoryKey = getCategoryKey();
                HashMap<String, Integer> categoryViewMap = impressionCounts.get(categoryKey);
                if (categoryViewMap == null) {
                    categoryViewMap = new HashMap<>();
                    impressionCounts.put(categoryKey, categoryViewMap);
                }

                int count = 0;
                if (categoryViewMap.containsKey(exposureId)) {
                    count = categoryViewMap.get(exposureId);
                }
                count++;
                categoryViewMap.put(exposureId, count);
            }
        }
    };

    public Handler handler = HandlerUtils.getHandler();
    /**
     * At most this many visible themes get a preview at once; 0 or less turns previews off.
     */
    public int maxPreviewCount = 3;
    /**
     * Visible range of the last preview pass; -1 forces the next loadVisiblePreviews to recompute.
     */
    public int previewFirstPosition = -1;
    public int previewLastPosition = -1;
    /**
     * Filled by ThemeLoadCallback through getThemes; loadVisiblePreviews indexes it by adapter
     * position.
     */
    public List<MNXNTheme> themes = new LinkedList<>();

    @Nullable
    public RecyclerView.LayoutManager layoutManager = null;

    /**
     * Static accessors through which ThemeLoadCallback reaches the theme list and the recycler
     * view.
     */
    public static List<MNXNTheme> getThemes(MLCategoryThemesActivity activity) {
        return activity.themes;
    }

    public static MNXNUltimateRecyclerView getRecyclerView(MLCategoryThemesActivity activity) {
        return activity.ultimateRecyclerView;
    }

    /**
     * Exposure is reported on every scroll step, while previews are recomputed only once scrolling
     * comes to rest.
     */
    private RecyclerView.OnScrollListener createScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loadVisiblePreviews();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                reportVisibleThemes();
            }
        };
    }

    private int getSpanCount() {
        return getResources().getInteger(R.integer.recycler_view_grid_layout_manager_locker_span_count);
    }

    public static Intent createIntent(@NonNull Context ctx, @NonNull String categoryKey) {
        return createIntentWithTitle(ctx, categoryKey, null);
    }

    /**
     * Every factory builds on this one; title may be null and is stored as is.
     */
    public static Intent createIntentWithTitle(@NonNull Context ctx, @NonNull String categoryKey, @Nullable String title) {
        Intent intent = new Intent(ctx, MLCategoryThemesActivity.class);
        intent.putExtra("key_category_key", categoryKey);
        intent.putExtra("title", title);
        return intent;
    }

    public static Intent createIntentWithFrom(@NonNull Context ctx, @NonNull String categoryKey, @Nullable String title, int from) {
        Intent intent = createIntentWithTitle(ctx, categoryKey, title);
        intent.putExtra("from", from);
        return intent;
    }

    public static Intent createIntentWithCardSize(@NonNull Context ctx, @NonNull String categoryKey, @Nullable String title, int width, int height, int radius) {
        Intent intent = createIntentWithTitle(ctx, categoryKey, title);
        intent.putExtra(CARD_WIDTH_EXTRA, width);
        intent.putExtra(CARD_HEIGHT_EXTRA, height);
        intent.putExtra(CARD_RADIUS_EXTRA, radius);
        return intent;
    }

    public static Intent createIntentWithFromAndCardSize(@NonNull Context ctx, @NonNull String categoryKey, @Nullable String title, int from, int width, int height, int radius) {
        Intent intent = createIntentWithTitle(ctx, categoryKey, title);
        intent.putExtra("from", from);
        intent.putExtra(CARD_WIDTH_EXTRA, width);
        intent.putExtra(CARD_HEIGHT_EXTRA, height);
        intent.putExtra(CARD_RADIUS_EXTRA, radius);
        return intent;
    }

    /**
     * Builds one exposure batch from the completely visible positions. GridLayoutManager extends
     * LinearLayoutManager, so the grid passes the type check.
     */
    private void reportVisibleThemes() {
        if (scrollTracker == null || adapter == null) return;

        RecyclerView.LayoutManager lm = layoutManager;
        if (!(lm instanceof LinearLayoutManager)) return;

        LinearLayoutManager llm = (LinearLayoutManager) lm;
        int first = llm.findFirstCompletelyVisibleItemPosition();
        int last = llm.findLastCompletelyVisibleItemPosition();
        String categoryKey = getCategoryKey();
        // With 10 items, a range of 2 to 7 yields up to 6 entries, while a range ending at 10 is
        // rejected as past the end.
        if (first < 0 ||
                last < first ||
                last >= adapter.getItemCount() ||
                TextUtils.isEmpty(categoryKey))
            return;

        List<ExposureTimer.ExposureEntry> entries = new ArrayList<>();
        for (int i = first; i <= last; i++) {
            MNXNTheme theme = adapter.getThemeAt(i);
            if (theme != null && !TextUtils.isEmpty(theme.key)) {
                entries.add(new ExposureTimer.ExposureEntry(i, theme.key, categoryKey));
            }
        }

        if (!entries.isEmpty()) {
            scrollTracker.report(new ExposureTimer.ExposureBatch(entries));
        }
    }

    @Override
    public void loadThemes(String categoryKey) {
        Call<ResultData<LauncherCategoryThemeList>> call = RequestManager.getInstance().getKikaApi().fetchLauncherCategoryThemes(categoryKey);
        call.enqueue(new ThemeLoadCallback(this, categoryKey));
        addCall(call);
    }

    @NonNull
    @Override
    public BaseThemeAdapter getAdapter() {
        // Created once; later changes to the card size fields do not reach it.
        synchronized (adapterLock) {
            if (adapter == null) {
                adapter = new ThemeSelectionAdapter(this, getSpanCount(), cardWidth, cardHeight, cardRadius);
                adapter.setThemeItemListener(itemListener);
            }
        }
        return adapter;
    }

    @Override
    @NonNull
    public RecyclerView.LayoutManager getLayoutManager() {
        synchronized (layoutManagerLock) {
            if (layoutManager == null) {
                // Span sizes come from the adapter, so this also creates the adapter if it does
                // not yet exist.
                GridLayoutManager glm = new GridLayoutManager(this, getSpanCount());
                glm.setSpanSizeLookup(getAdapter().getSpanSizeLookup());
                this.layoutManager = glm;
            }
        }

        return layoutManager;
    }

    /**
     * Returns null when the extra is absent.
     */
    public String getUtmSource() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey(UTM_SOURCE_EXTRA)) {
            return extras.getString(UTM_SOURCE_EXTRA);
        }

        return null;
    }

    @Override
    public void finish() {
        // The timer is cleared so the null checks in onPause and onResume skip it after finish.
        if (this.scrollTracker != null) {
            this.scrollTracker.destroy();
            this.scrollTracker = null;
        }
        Intent intent = new Intent();
        // HashMap is Serializable, so the nested map travels as one serializable extra.
        intent.putExtra(RESULT_DATA_KEY_EXTRA, impressionCounts);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    public void postOnHandler(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Resetting the stored range makes the next pass recompute even though the visible range has
     * not changed.
     */
    public void onThemeSelected(MNXNTheme theme) {
        if (theme == null) return;

        RecommendClickStore.recordClick(theme.key);
        if (adapter != null) {
            adapter.deselectTheme(theme);
        }
        previewFirstPosition = -1;
        previewLastPosition = -1;
        loadVisiblePreviews();
    }

    public void loadVisiblePreviews() {
        if (maxPreviewCount <= 0) return;

        RecyclerView.LayoutManager lm = layoutManager;
        if (lm == null || adapter == null || themes == null) return;

        if (!(lm instanceof LinearLayoutManager)) return;

        LinearLayoutManager llm = (LinearLayoutManager) lm;
        int first = llm.findFirstCompletelyVisibleItemPosition();
        int last = llm.findLastCompletelyVisibleItemPosition();
        // Unchanged visible range since the last pass means the current selection still holds.
        if (previewFirstPosition == first && previewLastPosition == last) return;

        Set<MNXNTheme> selectedThemes = new HashSet<>();
        // Negative positions (such as -1 when nothing is completely visible) are skipped and the
        // scan stops at the end of themes. A theme qualifies when it has a preview gif and
        // RecommendClickStore reports it due; with maxPreviewCount 3 and five qualifying themes in
        // view, only the first three are selected.
        for (int i = first; i <= last; i++) {
            if (i < 0) continue;
            if (i >= themes.size()) break;

            MNXNTheme theme = themes.get(i);
            if (theme != null && !TextUtils.isEmpty(theme.imgPreviewGif) && RecommendClickStore.isRecommendDue(theme.key)) {
                selectedThemes.add(theme);
            }

            if (selectedThemes.size() >= maxPreviewCount) {
                break;
            }
        }

        adapter.setSelectedThemes(selectedThemes);
        previewFirstPosition = first;
        previewLastPosition = last;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // Read before super.onCreate, and default to 0 when the extras are absent.
            cardHeight = intent.getIntExtra(CARD_HEIGHT_EXTRA, 0);
            cardWidth = intent.getIntExtra(CARD_WIDTH_EXTRA, 0);
            cardRadius = intent.getIntExtra(CARD_RADIUS_EXTRA, 0);
        }

        super.onCreate(savedInstanceState);

        RecyclerView recyclerView = ultimateRecyclerView.getRecyclerView();
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(createScrollListener());
        }
        // Until this point scrollTracker is null, so reportVisibleThemes skips any scroll events.
        scrollTracker = new ExposureTimer(TimeUnit.SECONDS.toMillis(1), trackingCallback, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Exposure timing is paused while the screen is not in front and resumed with it.
        if (scrollTracker != null) {
            scrollTracker.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (scrollTracker != null) {
            scrollTracker.resume();
        }
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // When transitions are turned off in AppConfig, every requested animation is replaced by
        // none.
        if (AppConfig.isTransitionAnimationEnabled()) {
            super.overridePendingTransition(enterAnim, exitAnim);
        } else {
            super.overridePendingTransition(0, 0);
        }
    }

    @Override
    public BaseThemeAdapter.ThemeItemListener getPreviewListener() {
        return null;
    }

    public interface ItemActionListener {
        void onItemPreview(@NonNull View view, @NonNull Recommend launcherCategoryTheme, int position);

        void onItemOpen(@NonNull View view, @NonNull Recommend launcherCategoryTheme, int position);
    }
}
