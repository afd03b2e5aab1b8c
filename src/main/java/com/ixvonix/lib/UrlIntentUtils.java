/*
 * Builds launch intents and comparison keys from the intent fields of a cursor row or a list item.
 * buildIntent copies action, data URI, query strings, extra data and component into a new-task
 * intent. buildKey joins action, data and query as action#data#query after normalizeUrl gives each
 * URL a scheme and strips a single trailing slash.
 */
package com.ixvonix.lib;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.common.annotations.VisibleForTesting;

public class UrlIntentUtils {
    public static final String SCHEME_SEPARATOR = "://";
    public static final String HTTP_SCHEME = "http";

    public static Intent buildIntent(StringCursor cursor, Bundle extras) {
        String intentAction = cursor.getIntentAction();
        String intentData = cursor.getIntentData();
        String webUrl = cursor.getIntentQuery();
        String query = cursor.getCurrentValue();
        String providerKey = cursor.getIntentExtraData();

        Intent intent = new Intent(intentAction);
        // NEW_TASK lets the intent start from a context that is not an activity; CLEAR_TOP closes
        // activities above an existing instance of the target.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (intentData != null) {
            intent.setData(Uri.parse(intentData));
        }
        // user_query is put even when null, unlike the other extras.
        intent.putExtra("user_query", query);
        if (webUrl != null) {
            intent.putExtra("query", webUrl);
        }
        if (providerKey != null) {
            intent.putExtra("intent_extra_data_key", providerKey);
        }
        if (extras != null) {
            intent.putExtra("app_data", extras);
        }
        // A null component leaves the intent to be resolved by action and data.
        intent.setComponent(cursor.getIntentComponent());
        return intent;
    }

    public static String buildKey(ListItem2 item) {
        String action = nullToEmpty(item.getIntentAction());
        String dataUrl = nullToEmpty(normalizeUrl(item.getIntentData()));
        String httpUrl = nullToEmpty(normalizeUrl(item.getIntentQuery()));
        // Sized exactly for the three parts plus both separators, so the builder never grows.
        StringBuilder sb = new StringBuilder(action.length() + 2 + dataUrl.length() + httpUrl.length());
        return sb.append(action).append('#').append(dataUrl).append('#').append(httpUrl).toString();
    }

    @VisibleForTesting
    public static String normalizeUrl(String url) {
        if (url != null) {
            int schemeIndex = url.indexOf(SCHEME_SEPARATOR);
            if (schemeIndex == -1) {
                url = HTTP_SCHEME + SCHEME_SEPARATOR + url;
                schemeIndex = 7;  // "http://".length()
            } else {
                schemeIndex += SCHEME_SEPARATOR.length();
            }
            int len = url.length();
            int firstTrailingSlashIndex = url.indexOf('/', schemeIndex);
            int end = firstTrailingSlashIndex == len - 1 ? len - 1 : len;
            url = url.substring(0, end);
        }
        return url;
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }
}
