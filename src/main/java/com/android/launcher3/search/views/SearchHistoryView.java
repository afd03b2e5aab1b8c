/*
 * Shows a grid of search-history entries with a delete control, and hides itself whenever there is
 * no history. Each constructor inflates the layout into this frame, looks up the list and the
 * delete area, and gives the list a grid manager whose column count comes from an integer
 * resource. Callers supply the adapter through setSearchHistoryContent and the delete callback
 * through setDeleteBtnClickListener. The click handler reads the listener field when the tap
 * happens, so the listener may be set or replaced after construction. Because setVisibility checks
 * the adapter, a request made before an adapter with items is attached results in GONE.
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
import com.ixvonix.lib.SearchHistoryAdapter;

public class SearchHistoryView extends FrameLayout 
    {

        /**
         * Null when the inflated layout has no view with the list id; every method that touches it
         * checks for that first.
         */
        @Nullable
    public RecyclerView historyList;

             @Nullable
    public View deleteHitArea;

           @Nullable
    public OnDeleteClickListener deleteClickListener=null;

    public SearchHistoryView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public SearchHistoryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchHistoryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public SearchHistoryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(@NonNull Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_search_history_view, this);
        historyList = findViewById(R.id.search_history_rv);
        deleteHitArea=findViewById(R.id.search_history_delete_hitArea);
        // Runs after the lookup above, because the grid setup returns early while the list is
        // still null.
        initLayoutManager();
        if(deleteHitArea!=null){
            deleteHitArea.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read at tap time, not when this handler is registered, so with
                    // no listener set a tap does nothing.
                    if(deleteClickListener!=null) deleteClickListener.onDeleteClick();
                }
            });
        }
    }

    private void initLayoutManager() {
        if(historyList==null) return;
        Context context=getContext();
        GridLayoutManager layoutManager=new GridLayoutManager(context,getSpanCount());
        historyList.setLayoutManager(layoutManager);
    }

    /**
     * True only when an adapter is attached and reports at least one item; a missing list or a
     * missing adapter counts as empty.
     */
    public boolean hasHistory(){
        if(historyList==null) return false;
        RecyclerView.Adapter adapter=historyList.getAdapter();
        return adapter!=null&&adapter.getItemCount()>0;
    }

    /**
     * Read from resources on each call, so the value can follow configuration qualifiers; it is
     * used once, when the grid manager is built.
     */
    public int getSpanCount(){
        Resources resources=getContext().getResources();
        return resources.getInteger(R.integer.search_history_span);
    }

    public void setDeleteBtnClickListener(@Nullable OnDeleteClickListener clickListener) {
        this.deleteClickListener = clickListener;
    }

    public interface OnDeleteClickListener{
        void onDeleteClick();
    }

    public void setSearchHistoryContent(@NonNull SearchHistoryAdapter adapter){
        if(historyList==null) return;
        historyList.setAdapter(adapter);
    }

    /**
     * Final so subclasses cannot bypass the rule: a request is honored only while hasHistory is
     * true, so VISIBLE with zero items becomes GONE. The check runs only here, not when the
     * adapter's data later changes, so callers must call again after updating content.
     */
    @Override
    public final void setVisibility(int visibility) {
        if(hasHistory()){
            super.setVisibility(visibility);
        }else{
            super.setVisibility(View.GONE);
        }
    }
}
