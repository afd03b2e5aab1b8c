package com.android.launcher3.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.AppListAdapter;

/** The installed apps whose names match the query, in a grid; hidden while there are none. */
public class LocalAppSearchSuggestionsView extends FrameLayout {
    @Nullable
    public RecyclerView appList;

    public LocalAppSearchSuggestionsView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LocalAppSearchSuggestionsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(@NonNull Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_local_app_search_suggestions, this);
        appList = findViewById(R.id.local_app_search_rv);
        if (appList != null) {
            appList.setLayoutManager(new GridLayoutManager(context, getSpanCount()));
        }
    }

    public int getSpanCount() {
        return getContext().getResources().getInteger(R.integer.local_app_search_span);
    }

    public void setAppSearchSuggestionsAdapter(@NonNull AppListAdapter adapter) {
        if (appList == null) {
            return;
        }
        appList.setAdapter(adapter);
    }

    public boolean hasApps() {
        return appList != null && appList.getAdapter() != null && appList.getAdapter().getItemCount() > 0;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(hasApps() ? visibility : View.GONE);
    }
}
