/*
 * Holds the analytics tag and the app lock event's names, and builds parameter bundles for a
 * content selection or an item view. A missing content type or category stops the build before any
 * bundle exists.
 */
package com.ixvonix.lib;

import android.os.Bundle;
import android.text.TextUtils;

public class AnalyticsEvents {
    public static final String TAG = "FirebaseAnalytics";
    /** The app lock screen's display-time event (its bundle carries "display_time"). */
    public static final String CATEGORY = "app_lock";
    public static final String ACTION = "lock_screen_display";
    public static final String LABEL = "display_time";

    public static void selectContent(String contentType, String itemId, String itemName) {
        // The item id and name are optional: each is added only when it is non-empty.
        if (TextUtils.isEmpty(contentType)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("content_type", contentType);
        if (!TextUtils.isEmpty(itemId)) {
            bundle.putString("item_id", itemId);
        }
        if (!TextUtils.isEmpty(itemName)) {
            bundle.putString("item_name", itemName);
        }
    }

    public static void viewItem(String category, String item) {
        if (TextUtils.isEmpty(category)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("item_category", category);
        // The one item string fills both item_name and item_id.
        if (!TextUtils.isEmpty(item)) {
            bundle.putString("item_name", item);
            bundle.putString("item_id", item);
        }
    }
}
