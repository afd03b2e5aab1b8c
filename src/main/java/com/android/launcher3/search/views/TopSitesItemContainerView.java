/*
 * Lays out a fixed set of site tiles and fills them from a list, hiding any tile with no matching
 * entry. The tiles are this layout's own children, and each is cast to TopSitesItemView.
 * setTopSites maps list entry i to child i, while the styling methods apply one color to every
 * child. Tile taps route to the listener stored here, which is read at tap time.
 */
package com.android.launcher3.search.views;

import androidx.annotation.AnyRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.launcher3.search.models.TopSiteItem;

import java.util.List;

public class TopSitesItemContainerView extends ConstraintLayout {

    public interface OnTopSiteClickListener {
        void onTopSiteClick(TopSiteItem siteItem);
    }

    /**
     * May be null, in which case tile taps do nothing.
     */
    public OnTopSiteClickListener clickListener;

    public TopSitesItemContainerView(@NonNull Context context) {
        super(context);
    }

    public TopSitesItemContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TopSitesItemContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTopSiteItemClickListener(OnTopSiteClickListener clickListener){
        this.clickListener=clickListener;
    }

    private void hideAllItems(){
        int count=getChildCount();
        for(int i=0;i<count;i++){
            View v=getChildAt(i);
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Hides every tile first, then shows only the first min(children, items) tiles: 6 tiles and 4
     * sites leave tiles 4 and 5 GONE, while 6 tiles and 9 sites drop sites 6 to 8. A child that is
     * not a TopSitesItemView makes the cast throw ClassCastException.
     */
    public void setTopSites(@NonNull List<TopSiteItem> siteItems) {
        hideAllItems();
        int count=getChildCount();
        for(int i=0;i<count&&i< siteItems.size();i++){
            TopSiteItem site=siteItems.get(i);
            TopSitesItemView itemView= (TopSitesItemView) getChildAt(i);
            itemView.setVisibility(VISIBLE);
            itemView.setTopSite(site);
            // Each handler captures its own site, and re-binding replaces the previous handler on
            // that tile.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener!=null){
                        clickListener.onTopSiteClick(site);
                    }
                }
            });
        }
    }

    /**
     * The value goes straight to setBackgroundColor, so it must be a resolved color int, as
     * TopSitesView passes, not a resource id.
     */
    public void setTopSiteItemBackground(@AnyRes int color){
        int childCount=getChildCount();
        for(int i=0;i<childCount;i++){
            TopSitesItemView itemView= (TopSitesItemView) getChildAt(i);
            itemView.setBackgroundColor(color);
        }

    }

    /**
     * Applies the same text color to every tile, hidden ones included, so tiles shown later
     * already match.
     */
    public void setTopSiteItemTitleColor(@AnyRes int color){
        int childCount=getChildCount();
        for(int i=0;i<childCount;i++){
            TopSitesItemView itemView= (TopSitesItemView) getChildAt(i);
            itemView.setTextColor(color);
        }
    }
}
