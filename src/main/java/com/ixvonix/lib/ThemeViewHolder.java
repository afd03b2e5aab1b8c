/*
 * RecyclerView holder for one theme item. create inflates the fixed layout, and the constructor
 * looks up the theme view once. bind draws a theme unselected, while bindTheme lets the caller set
 * the selection.
 */
package com.ixvonix.lib;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obtetix.lib.nxn.model.app.MNXNTheme;
import com.obtetix.lib.nxn.widget.MNXNSingleThemeView;

public class ThemeViewHolder extends RecyclerView.ViewHolder {

    public static final int LAYOUT_ID = R.layout.mnxn_item_theme_single;

    public MNXNSingleThemeView themeView;


    public ThemeViewHolder(View itemView) {
        super(itemView);
        themeView = (MNXNSingleThemeView) itemView.findViewById(R.id.item);
    }

    public static ThemeViewHolder create(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; the parent only
        // supplies layout params.
        return new ThemeViewHolder(inflater.inflate(LAYOUT_ID, parent, false));
    }

    public void bind(MNXNTheme theme) {
        bindTheme(theme, false);
    }

    public void bindTheme(MNXNTheme theme, boolean selected) {
        themeView.bindTheme(theme, selected);
    }
}
