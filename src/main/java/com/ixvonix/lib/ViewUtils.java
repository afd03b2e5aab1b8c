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

    /**
     * Gives an ad's action button its look: white bold text, in capitals when allCaps is set. A
     * view without text is left as it is.
     */
    public static void applyAdButtonStyle(View view, boolean allCaps) {
        if (view instanceof android.widget.TextView) {
            android.widget.TextView button = (android.widget.TextView) view;
            button.setTextColor(android.graphics.Color.WHITE);
            button.setTypeface(button.getTypeface(), android.graphics.Typeface.BOLD);
            button.setAllCaps(allCaps);
        }
    }

    /** Takes the view out of its parent, if it has one. */
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
    }
}
