package com.android.launcher3.search.models;

import android.content.ComponentName;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/** A game installed on the device that the search screen offers; it starts its component. */
public class OfflineGame {
    private final ComponentName component;
    private final String trackKey;
    @StringRes
    private final int title;
    @DrawableRes
    private final int icon;

    public OfflineGame(ComponentName component, String trackKey, @StringRes int title, @DrawableRes int icon) {
        this.component = component;
        this.trackKey = trackKey;
        this.title = title;
        this.icon = icon;
    }

    public ComponentName getComponent() {
        return component;
    }

    public String getTrackKey() {
        return trackKey;
    }

    @StringRes
    public int getTitle() {
        return title;
    }

    @DrawableRes
    public int getIcon() {
        return icon;
    }
}
