package com.ixvonix.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.net.URLEncoder;

/**
 * Opens store and web links from the detail screens.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static boolean startActivityFromURL(Context context, String url, String channel) {
        return startActivityFromURLWithMedium(context, url, channel, null);
    }

    /**
     * Opens the URL in whatever app handles it (the store for market:// links). A non-empty
     * campaign is passed on as the install referrer (utm_source, plus utm_medium when given),
     * unless the URL already carries a referrer. False when the URL is empty or nothing opens it.
     */
    public static boolean startActivityFromURLWithMedium(Context context, String url, String campaign, String medium) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        String target = url;
        if (!TextUtils.isEmpty(campaign) && !url.contains("referrer=")) {
            String referrer = "utm_source=" + campaign;
            if (!TextUtils.isEmpty(medium)) {
                referrer += "&utm_medium=" + medium;
            }
            target = withReferrer(url, URLEncoder.encode(referrer));
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The URL with an already URL-encoded referrer added as its "referrer" query parameter. */
    public static String withReferrer(String url, String encodedReferrer) {
        return url + (url.contains("?") ? "&" : "?") + "referrer=" + encodedReferrer;
    }

    /**
     * For a package that is not installed, opens its store page with the tag as referrer and
     * returns whether that worked. An installed package needs no download: false.
     */
    public static boolean checkDownload(Activity activity, String packageName, String tag) {
        if (activity == null || TextUtils.isEmpty(packageName) || InstallChecker.isInstalled(activity, packageName)) {
            return false;
        }
        return startActivityFromURL(activity, "market://details?id=" + packageName, tag);
    }
}
