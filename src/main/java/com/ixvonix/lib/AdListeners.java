package com.ixvonix.lib;

import android.content.Intent;

import androidx.annotation.Nullable;

/**
 * Listeners the app registers for its ad screens.
 */
public final class AdListeners {
    private AdListeners() {
    }

    /**
     * Told when the skip button of a brand interstitial is clicked, with the intent that opened
     * the screen. Returns true when it took care of what comes next.
     */
    public interface OnSkipClickListener {
        boolean onSkipClicked(@Nullable Intent intent);
    }
}
