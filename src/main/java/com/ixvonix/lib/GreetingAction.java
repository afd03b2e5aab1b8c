package com.ixvonix.lib;

import android.content.Intent;

import androidx.annotation.Nullable;

/**
 * What the greeting's button does: the screen it opens (none for "home") and the text it shows
 * (-1 keeps the layout's own text).
 */
public class GreetingAction {
    @Nullable
    private final Intent intent;
    private final int labelResId;

    public GreetingAction(@Nullable Intent intent, int labelResId) {
        this.intent = intent;
        this.labelResId = labelResId;
    }

    @Nullable
    public Intent getIntent() {
        return intent;
    }

    public int getLabelResId() {
        return labelResId;
    }
}
