/*
 * Wraps a SuggestionsView inflated from a layout and forwards an adapter host to it. Each
 * constructor inflates the layout and looks up the inner view once. setSuggestionsAdapter passes
 * the host straight through, so the grid setup and adapter binding happen inside SuggestionsView.
 */
package com.android.launcher3.search.views;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.AdapterHost;
import com.ixvonix.lib.GridItemHolder;

public class SearchSuggestionsView extends FrameLayout
    {


    /**
     * Null when the layout lacks a view with the suggestions id; the forwarding method then
     * ignores every call.
     */
    @Nullable
    public SuggestionsView suggestionsView=null;


    public SearchSuggestionsView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public SearchSuggestionsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchSuggestionsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public SearchSuggestionsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(@NonNull Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_search_suggestions_view, this);
        suggestionsView=findViewById(R.id.suggestions_view);
    }

    /**
     * A null host is passed on as well, and the inner view then binds no adapter, clearing what it
     * showed.
     */
    public void setSuggestionsAdapter(@Nullable AdapterHost<RecyclerView.Adapter<GridItemHolder>> adapter){
        if(suggestionsView==null) return;
        suggestionsView.setSuggestionsAdapter(adapter);
    }



}
