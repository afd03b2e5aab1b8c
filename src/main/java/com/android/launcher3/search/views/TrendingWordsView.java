/*
 * Shows trending search words in a grid and tells its adapter when the panel becomes visible. Each
 * constructor inflates the layout into this frame, finds the list and gives it a grid manager
 * sized by a resource. Callers then attach a TrendingWordsAdapter and push word lists through
 * setWords, which updates that adapter in place.
 */
package com.android.launcher3.search.views;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.TrendingWordsAdapter;

import java.util.List;

public class TrendingWordsView extends FrameLayout
    {

        /**
         * Null when the layout lacks the list id; layout setup and adapter binding then do
         * nothing.
         */
        @Nullable
    public RecyclerView wordsList;



    public TrendingWordsView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public TrendingWordsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TrendingWordsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TrendingWordsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(@NonNull Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_trending_words, this);
        wordsList = findViewById(R.id.trending_words_rv);
        initLayoutManager();
    }

    private void initLayoutManager() {
        if(wordsList==null) return;
        Context context = getContext();
        GridLayoutManager layoutManager=new GridLayoutManager(context,getSpanCount());
        wordsList.setLayoutManager(layoutManager);
    }

    /**
     * Words are dropped when no adapter is attached yet, so setTrendingWordsContent must run
     * first. Whatever adapter is attached is cast to TrendingWordsAdapter.
     */
    public void setWords(List<String> wordList) {
        if (wordsList.getAdapter() != null) {
            ((TrendingWordsAdapter) wordsList.getAdapter()).setWords(wordList);
        }
    }

    /**
     * Read fresh on each call; used once, when the grid manager is built.
     */
    public int getSpanCount(){
        Resources resources=getContext().getResources();
        return resources.getInteger(R.integer.trending_words_span);
    }

    public void setTrendingWordsContent(@NonNull TrendingWordsAdapter adapter){
        if(wordsList==null) return;
        wordsList.setAdapter(adapter);
    }

    /**
     * The visibility is applied first, then onShown fires on every VISIBLE request, even if the
     * view was already visible, so the adapter may be told more than once. INVISIBLE and GONE
     * requests notify nothing.
     */
    @Override
    public final void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if(visibility==View.VISIBLE){
            if (wordsList != null && wordsList.getAdapter() != null) {
                ((TrendingWordsAdapter) wordsList.getAdapter()).onShown();
            }
        }
    }


}
