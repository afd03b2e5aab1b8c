package com.android.launcher3.allapps;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.AppInfo;
import com.android.launcher3.BubbleTextView;
import com.android.launcher3.Launcher;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.AllAppsController;
import com.ixvonix.lib.AllAppsLayout;
import com.ixvonix.lib.AppsList;

/**
 * The icons of one all-apps page: one BubbleTextView per app of its AppsList, appsPerRow to a
 * row. A tap goes to the click listener with the app as the view's tag.
 */
public class AllAppsGridAdapter extends RecyclerView.Adapter<AllAppsGridAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private final Launcher launcher;
    private final AppsList apps;
    private final View.OnTouchListener touchListener;
    private final View.OnClickListener clickListener;
    private final View.OnLongClickListener longClickListener;
    private final GridLayoutManager layoutManager;
    private AllAppsLayout.Orientation orientation = AllAppsLayout.Orientation.HORIZONTAL;
    private AllAppsController appsController;
    private int pageIndex;
    private int maxRows;
    private boolean textVisible;

    public AllAppsGridAdapter(Launcher launcher, AppsList apps, View.OnTouchListener touchListener,
                              View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        this.launcher = launcher;
        this.apps = apps;
        this.touchListener = touchListener;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.layoutManager = new GridLayoutManager(launcher, 4);
    }

    public void setOrientation(AllAppsLayout.Orientation orientation) {
        this.orientation = orientation;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setNumAppsPerRow(int appsPerRow) {
        if (appsPerRow > 0) {
            layoutManager.setSpanCount(appsPerRow);
        }
    }

    public void setMaxRows(int maxRows) {
        this.maxRows = maxRows;
    }

    /** Whether the section text beside the icons is shown. */
    public void setTextVisible(boolean textVisible) {
        this.textVisible = textVisible;
    }

    /** The first page also shows the controller's recent apps. */
    public void setAppsController(AllAppsController appsController) {
        this.appsController = appsController;
    }

    /** The pager has no footer below the last row. */
    public boolean hasFooter() {
        return false;
    }

    public int getFooterHeight() {
        return 0;
    }

    public GridLayoutManager getLayoutManager() {
        return layoutManager;
    }

    /** The grid draws no dividers. */
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BubbleTextView icon = (BubbleTextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.all_apps_icon, parent, false);
        icon.setOnTouchListener(touchListener);
        icon.setOnClickListener(clickListener);
        icon.setOnLongClickListener(longClickListener);
        return new ViewHolder(icon);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AppInfo app = apps.getApps().get(position);
        ((BubbleTextView) holder.itemView).applyFromItemInfo(app);
    }

    @Override
    public int getItemCount() {
        return apps.getApps().size();
    }
}
