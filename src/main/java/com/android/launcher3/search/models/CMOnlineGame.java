package com.android.launcher3.search.models;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/** A CM platform game the search screen offers; it opens in the CM game screen by its id. */
public class CMOnlineGame {
    private final String id;
    @StringRes
    private final int title;
    @DrawableRes
    private final int icon;

    public CMOnlineGame(String id, @StringRes int title, @DrawableRes int icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }

    public String getId() {
        return id;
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
