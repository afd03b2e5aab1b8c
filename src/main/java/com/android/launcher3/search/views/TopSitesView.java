/*
 * A titled section of site tiles, colored by one of two schemes chosen by a mode value. The mode
 * is read from the XML attribute at construction. applyColorMode runs once the children are found
 * in onFinishInflate and again on each setColorMode, recoloring the panel, the title and every
 * tile. Site data and the click listener are passed through to the tile container.
 */
package com.android.launcher3.search.views;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.launcher3.search.models.TopSiteItem;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

import java.util.List;

public class TopSitesView extends LinearLayout {

    /**
     * Marker annotation for mode values; it declares no retention or allowed values, so nothing
     * checks what is passed.
     */
    public @interface ColorMode{}

    public static final int MODE_DEFAULT=0x00;

    public static final int MODE_ALL_APPS=0x01;

    /**
     * Stays MODE_DEFAULT when no attribute set is given, as with the context-only constructor.
     */
    @ColorMode
    public int colorMode=MODE_DEFAULT; // 0, default; 1, all_apps

    // view components
    public TextView title;

    /**
     * Filled in onFinishInflate; before that, or when the layout lacks the id, it is null.
     */
    @Nullable
    public TopSitesItemContainerView topSitesContainer=null;

    public TopSitesView(@NonNull Context context) {
        super(context);
        readAttributes(context,null,0);
    }

    public TopSitesView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context,attrs,0);
    }

    public TopSitesView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context,attrs,defStyleAttr);
    }

    private void readAttributes(@NonNull Context context,@Nullable AttributeSet attributeSet,int defStyleAttr){
        // Without an attribute set nothing is read and the field keeps its initializer.
        if(attributeSet==null) return;
        // recycle must follow once the color mode is read.
        TypedArray typedArray=context.obtainStyledAttributes(attributeSet,
                R.styleable.TopSitesView,defStyleAttr,0);
        // Falls back to MODE_DEFAULT when the attribute is absent from the XML.
        colorMode=typedArray.getInteger(R.styleable.TopSitesView_topSitesColorMode,MODE_DEFAULT);
        typedArray.recycle();
    }

    /**
     * Each scheme sets four colors: panel background, title text, tile background (the same color
     * as the panel) and tile title. A mode other than the two constants matches neither case and
     * changes nothing. It uses title and topSitesContainer, so onFinishInflate must have run
     * first.
     */
    private void applyColorMode(){
        Resources res=getResources();
        switch (colorMode){
            case MODE_ALL_APPS:
                setBackgroundColor(res.getColor(R.color.all_apps_search_sub_views_bg));
                title.setTextColor(res.getColor(R.color.all_apps_search_top_sites_title_color));
                topSitesContainer.setTopSiteItemBackground(res.getColor(R.color.all_apps_search_sub_views_bg));
                topSitesContainer.setTopSiteItemTitleColor(res.getColor(R.color.all_apps_search_top_sites_item_title_color));
                break;
            case MODE_DEFAULT:
                setBackgroundColor(res.getColor(R.color.search_fragment_sub_views_bg));
                title.setTextColor(res.getColor(R.color.search_fragment_top_sites_title_color));
                topSitesContainer.setTopSiteItemBackground(res.getColor(R.color.search_fragment_sub_views_bg));
                topSitesContainer.setTopSiteItemTitleColor(res.getColor(R.color.search_fragment_top_sites_item_title_color));
                break;
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        title=findViewById(R.id.top_sites_title);
        topSitesContainer=findViewById(R.id.top_sites_list);
        applyColorMode();
    }

    /**
     * Recolors at once, so it should be called only after inflation.
     */
    public void setColorMode(@ColorMode int colorMode) {
        this.colorMode = colorMode;
        applyColorMode();
    }

    public void setTopSiteItemClickListener(@Nullable TopSitesItemContainerView.OnTopSiteClickListener clickListener){
        if(topSitesContainer!=null){
            topSitesContainer.setTopSiteItemClickListener(clickListener);
        }
    }

    public void setTopSites(List<TopSiteItem> siteItems) {
        topSitesContainer.setTopSites(siteItems);
    }

}
