package com.ixvonix.lib;

import android.view.View;
import android.view.ViewGroup;

/** Helpers for the views a pager shows as its pages. */
public final class PageViews {

    private PageViews() {
    }

    /** Lets go of a page: it leaves the pager, so it can be shown elsewhere or dropped. */
    public static void release(View page) {
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
    }
}
