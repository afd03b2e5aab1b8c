package com.android.launcher3.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.launcher3.search.models.TopSiteItem;

/** One top-site tile: the site's icon over its title. */
public class TopSitesItemView extends LinearLayout {
    public final ImageView icon;
    public final TextView title;
    @Nullable
    public TopSiteItem topSite;

    public TopSitesItemView(@NonNull Context context) {
        this(context, null);
    }

    public TopSitesItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        icon = new ImageView(context);
        addView(icon, new LayoutParams(size, size));
        title = new TextView(context);
        title.setSingleLine(true);
        title.setGravity(Gravity.CENTER);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTopSite(@NonNull TopSiteItem site) {
        topSite = site;
        icon.setImageResource(site.getIconRes());
        title.setText(site.getTitle());
        setContentDescription(site.getTitle());
    }

    public void setTextColor(int color) {
        title.setTextColor(color);
    }
}
