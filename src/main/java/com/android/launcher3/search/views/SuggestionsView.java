/*
 * A RecyclerView that fulfils SearchViewInterface by showing suggestions from an adapter host in a
 * grid. setSuggestionsAdapter unwraps the host, binds its adapter, stores the host and installs a
 * fresh grid manager whose span count comes from a resource. getSuggestionsAdapter hands back that
 * same stored host.
 */
package com.android.launcher3.search.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.AbsListView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.AdapterHost;
import com.ixvonix.lib.GridItemHolder;
import com.ixvonix.lib.SearchViewInterface;

public class SuggestionsView extends RecyclerView implements SearchViewInterface<RecyclerView.Adapter<GridItemHolder>>
     {
         /**
          * The last host passed in, possibly null; kept so getSuggestionsAdapter returns the
          * wrapper rather than the unwrapped adapter.
          */
         public AdapterHost<RecyclerView.Adapter<GridItemHolder>> suggestionsAdapter;

    public SuggestionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void setSuggestionsAdapter(final AdapterHost<Adapter<GridItemHolder>> suggestionsAdapter) {
        // A null host binds no adapter, clearing whatever was shown.
        super.setAdapter(suggestionsAdapter == null ? null : suggestionsAdapter.getAdapter());
        Context context=getContext();
        Resources resources = context.getResources();
        // A new manager is built on every call, so the span count is re-read from resources on
        // each bind.
        GridLayoutManager layoutManager=new GridLayoutManager(context,
                resources.getInteger(R.integer.search_suggestion_span));
        this.suggestionsAdapter=suggestionsAdapter;
        setLayoutManager(layoutManager);
    }

    @Override
    public AdapterHost<Adapter<GridItemHolder>> getSuggestionsAdapter() {
        return suggestionsAdapter;
    }

    /**
     * Returns 0 whatever is shown or selected.
     */
    @Override
    public long getSelectedItemId() {
        return 0;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
    }


}
