package com.ixvonix.lib;

import android.view.View;

/**
 * View helpers of the ad views.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    /**
     * Sets whether the view takes clicks; a null view is ignored.
     */
    public static void setClickable(View view, boolean clickable) {
        if (view != null) {
            view.setClickable(clickable);
        }
    }
}
