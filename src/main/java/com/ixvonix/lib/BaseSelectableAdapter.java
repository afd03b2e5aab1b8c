package com.ixvonix.lib;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtetix.lib.nxn.model.app.MNXNTheme;

/**
 * A theme grid whose cards can be selected (a selected card plays its preview). A card click goes
 * to onItemClickListener, which by default opens the theme through the ThemeItemListener. tabName
 * names the grid in analytics.
 */
public abstract class BaseSelectableAdapter extends BaseThemeAdapter {
    public final String tabName;
    @Nullable
    public OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, MNXNTheme theme, int position) {
            if (themeItemListener != null) {
                themeItemListener.onThemeOpen(view, theme, position);
            }
        }
    };

    public BaseSelectableAdapter(Context context, int columns, String tabName) {
        super(context, columns);
        this.tabName = tabName;
    }

    public BaseSelectableAdapter(Context context, int columns, int tabIndex) {
        this(context, columns, String.valueOf(tabIndex));
    }

    public abstract boolean isSelected(@Nullable MNXNTheme theme);

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(@NonNull View view, MNXNTheme theme, int position);
    }
}
