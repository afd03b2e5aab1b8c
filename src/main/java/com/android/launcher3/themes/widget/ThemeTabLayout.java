/*
 * A TabLayout with two extra settings, centerTabs and tabAlignLeftMaxCount, read from XML
 * attributes or the default style. This class only stores and exposes them.
 */
package com.android.launcher3.themes.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.google.android.material.tabs.TabLayout;

public class ThemeTabLayout extends TabLayout {

    public boolean centerTabs = false;
    /**
     * Comes from the tabAlignLeftMaxCount attribute and is 1 when nothing sets it. Nothing in this
     * class reads it except the getter.
     */
    public int tabAlignLeftMaxCount = 1;

    public boolean isCenterTabs() {
        return centerTabs;
    }

    public int getTabAlignLeftMaxCount() {
        return tabAlignLeftMaxCount;
    }

    public ThemeTabLayout(Context context) {
        this(context, null);
    }

    public ThemeTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Values come from attrs first, then defStyleAttr, then the ThemeTabLayoutDefault style as
        // the last fallback.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ThemeTabLayout, defStyleAttr, R.style.ThemeTabLayoutDefault);
        // The defaults match the field initializers.
        centerTabs = a.getBoolean(R.styleable.ThemeTabLayout_centerTabs, false);
        tabAlignLeftMaxCount = a.getInt(R.styleable.ThemeTabLayout_tabAlignLeftMaxCount, 1);
        // The TypedArray is recycled only after both values are read, because reading from a
        // recycled array is not allowed.
        a.recycle();
    }
}
