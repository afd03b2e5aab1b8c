/*
 * Handles the result of the category theme request made by MLCategoryThemesActivity.loadThemes.
 * Each failure shows a message in the recycler view's empty state, and tapping it repeats the
 * request for the same category key. On success it drops installed themes down to a minimum of
 * eight, maps the rest to MNXNTheme, replaces both the activity's shared theme list and the
 * adapter's data, then posts a preview refresh.
 */
package com.obtetix.lib.activities;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import android.view.View;

import com.ixvonix.lib.BaseThemeAdapter;
import com.ixvonix.lib.LayoutItemMapper;
import com.ixvonix.lib.MarketUtils;
import com.obtetix.lib.kika.model.LauncherCategoryTheme;
import com.obtetix.lib.kika.model.LauncherCategoryThemeList;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.request.RequestManager;
import com.obtetix.lib.nxn.model.app.MNXNTheme;
import com.obtetix.lib.nxn.widget.MNXNUltimateRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class ThemeLoadCallback extends RequestManager.KikaCallback<ResultData<LauncherCategoryThemeList>> {

    private final MLCategoryThemesActivity activity;
    private final String categoryKey;

    public ThemeLoadCallback(MLCategoryThemesActivity activity, String categoryKey) {
        super();
        this.activity = activity;
        this.categoryKey = categoryKey;
    }

    /**
     * The click handler retries with the same category key, so each retry gets a fresh callback.
     */
    private void showMessage(String message) {
        MNXNUltimateRecyclerView recyclerView = MLCategoryThemesActivity.getRecyclerView(activity);
        recyclerView.setEmptyMessage(message, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.loadThemes(categoryKey);
            }
        });
    }

    @Override
    public void onApiError(Response<ResultData<LauncherCategoryThemeList>> resp, RequestManager.Error error, String message) {
        super.onApiError(resp, error, message);
        showMessage(message);
    }

    @Override
    public void onIoFailure(IOException e) {
        super.onIoFailure(e);
        // I/O failures show a fixed network-error string instead of a server message.
        showMessage(activity.getString(R.string.connection_error_network));
    }

    @Override
    public void onServerError(Response<ResultData<LauncherCategoryThemeList>> resp, String message) {
        super.onServerError(resp, message);
        showMessage(message);
    }

    @Override
    public void onSuccess(Response<ResultData<LauncherCategoryThemeList>> resp, ResultData<LauncherCategoryThemeList> body) {
        // The list is read from resp.body(); when it is null, the activity keeps its current
        // themes and shows no message.
        List<LauncherCategoryTheme> infos = resp.body().data.launcher_list;
        if (infos == null) {
            return;
        }

        List<LauncherCategoryTheme> installedThemes = new ArrayList<>();
        for (int i = 0; i < infos.size(); i++) {
            LauncherCategoryTheme theme = infos.get(i);
            if (MarketUtils.isPackageInstalled(activity.getApplicationContext(), theme.pkgName)) {
                installedThemes.add(theme);
            }
        }
        // Drop installed themes, but only as far as needed to keep at least 8 entries
        int removeItemCount = installedThemes.size();
        // With 10 themes of which 4 are installed, 6 remain, fewer than 8, so 4 - (8 - 10 + 4) = 2
        // are removed, leaving 8. With 5 themes and 2 installed the count is -3, so nothing is
        // removed.
        if (infos.size() - installedThemes.size() < 8) {
            removeItemCount = installedThemes.size() - (8 - infos.size() + installedThemes.size());
        }

        for (int i = 0; i < removeItemCount; i++) {
            // Installed themes are removed in list order, so the earliest ones go first.
            infos.remove(installedThemes.get(i));
        }

        // If mapping yields null, the shared list stays empty while the adapter is given null.
        List<MNXNTheme> themes = LayoutItemMapper.toThemes(infos);
        BaseThemeAdapter adapter = activity.getAdapter();
        MLCategoryThemesActivity.getThemes(activity).clear();
        if (themes != null) {
            MLCategoryThemesActivity.getThemes(activity).addAll(themes);
        }
        adapter.setThemes(themes);
        adapter.notifyDataSetChanged();

        // Posted to the handler so the preview pass runs after this callback returns, reading
        // positions from the layout manager at that time.
        activity.postOnHandler(new Runnable() {
            @Override
            public void run() {
                activity.loadVisiblePreviews();
            }
        });
    }
}
