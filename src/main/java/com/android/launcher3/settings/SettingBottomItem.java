package com.android.launcher3.settings;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/** A bottom entry of the settings panel: an icon with its label and a red point for news. */
public class SettingBottomItem extends SettingsIconView {

    public SettingBottomItem(Context context) {
        super(context);
    }

    public SettingBottomItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingBottomItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setShowRedPoint(boolean show) {
        setShowBadge(show);
    }
}
