/*
 * Acts as a screen-less entry point that forwards to one of two notification-cleaner screens and
 * then finishes itself. onCreate checks the build flag first, then notification access, then
 * whether the listener is connected. Both checks must pass to reach the blocked-notifications
 * list; otherwise the enable guide opens. The "start_from" extra, which the static intent builder
 * sets through the companion, is copied onto whichever intent is started. The view-cache methods
 * keep a lazily created map from view id to view.
 */
package com.android.launcher3.kikawidget;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.launcher3.notificationcleaner.activities.NotificationCleanerBlockedNotificationsActivity;
import com.android.launcher3.notificationcleaner.activities.NotificationCleanerGuideEnableActivity;
import com.ixvonix.lib.BaseActivity3;
import com.ixvonix.lib.BuildFlags;
import com.ixvonix.lib.PermissionHelper;
import com.ixvonix.lib.NotificationMonitor;

import java.util.HashMap;

public final class AliasNotificationCleanerActivity extends BaseActivity3 {

    public HashMap _$_findViewCache;

    public static final AliasNotificationCleanerActivity.Companion Companion = new AliasNotificationCleanerActivity.Companion(null);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Intent startIntent;
        super.onCreate(savedInstanceState);
        // With the flag off, the activity finishes without starting anything, so the caller gets
        // no screen at all.
        if (!BuildFlags.enabled) {
            this.finish();
        } else {
            PermissionHelper notificationAccessManager = PermissionHelper.getInstance();
            NotificationMonitor notificationMonitor = NotificationMonitor.getInstance();
            boolean granted = notificationAccessManager.isAccessGranted(this);
            // Access alone is not enough: if access is granted but the listener is not connected,
            // control falls through to the guide screen below, the same as with no access.
            if (granted) {
                boolean connected = notificationMonitor.isListenerConnected();
                if (connected) {
                    startIntent = new Intent(this, NotificationCleanerBlockedNotificationsActivity.class);
                    // The extra is copied only when present, so the next screen sees no extra
                    // rather than a null one when the caller used a plain intent.
                    if (this.getIntent().hasExtra("start_from")) {
                        startIntent.putExtra("start_from", this.getIntent().getStringExtra("start_from"));
                    }

                    this.startActivity(startIntent);
                    this.finish();
                    return;
                }
            }

            startIntent = new Intent(this, NotificationCleanerGuideEnableActivity.class);
            if (this.getIntent().hasExtra("start_from")) {
                startIntent.putExtra("start_from", this.getIntent().getStringExtra("start_from"));
            }

            this.startActivity(startIntent);
            this.finish();
        }
    }

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    /**
     * Creates the cache lazily, then looks the id up, and on a miss calls findViewById and stores
     * the result. A null result is stored too, but get returns null for it again, so the lookup
     * repeats on each later call.
     */
    public View _$_findCachedViewById(int viewId) {
        HashMap cache = this._$_findViewCache;
        View view;

        if (cache == null) {
            this._$_findViewCache = new HashMap();
        }

        cache = this._$_findViewCache;

        view = (View) cache.get(Integer.valueOf(viewId));
        if (view == null) {
            view = this.findViewById(viewId);
            this._$_findViewCache.put(Integer.valueOf(viewId), view);
        }

        return view;
    }

    @JvmStatic
    @NonNull
    public static final Intent createStartIntent(@NonNull Context context, @NonNull String from) {
        return Companion.createIntent(context, from);
    }

    public static final class Companion {
        public Companion() {
        }

        @JvmStatic
        @NonNull
        public final Intent createIntent(@NonNull Context context, @NonNull String from) {
            Intent intent = new Intent(context, AliasNotificationCleanerActivity.class);
            intent.putExtra("start_from", from);
            return intent;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
