/*
 * Reacts to notification-listener events so the launcher can collect and clear notifications. When
 * the listener connects on KitKat or later, it registers JunkNotificationController with the
 * PermissionHelper singleton and starts the allowed-app load. That load is handed an
 * ExistingNotificationsCallback, which later sweeps the notifications already on screen. While the
 * helper is enabled, each posted notification from a package not on the allowed list becomes a
 * NotificationInfo. If that info has a non-empty title, it is stored in the helper and then
 * cancelled from the status bar.
 */
package com.ixvonix.lib;

import com.android.launcher3.LauncherApplication;

import androidx.annotation.Nullable;

import android.app.Notification;
import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

public final class DefaultListenerCallback implements NotificationMonitor.NotificationCallback {

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onConnected() {
        // Notification.extras, which the conversion reads, exists only from KitKat, so older
        // devices skip registration and loading.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        PermissionHelper manager = PermissionHelper.getInstance();
        // addStateListener keeps only a weak reference and does not check for duplicates, so each
        // reconnect adds another entry for the same controller.
        manager.addStateListener(JunkNotificationController.getInstance());
        manager.loadAllowedApps(new ExistingNotificationsCallback(this));
    }

    @Override
    public void onRemoved(StatusBarNotification sbn) {
    }

    @Override
    public void onPosted(StatusBarNotification sbn) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        PermissionHelper manager = PermissionHelper.getInstance();
        if (manager.isEnabled() == false) {
            return;
        }

        if (sbn == null) {
            return;
        }

        String pkgName = sbn.getPackageName();
        // Listed packages are the allowed ones and keep their notifications; an empty package name
        // also counts as listed, so it is left alone.
        if (manager.isAppListed(pkgName)) {
            return;
        }

        NotificationInfo info = buildNotificationInfo(sbn);
        // The notification is stored before it is cancelled, so the helper holds a copy when the
        // system entry goes away. An info without a title, as when extras is null, stays in the
        // status bar.
        if (info != null && TextUtils.isEmpty(info.title) == false) {
            manager.postNotification(pkgName, info);
            NotificationMonitor.getInstance().cancelNotification(sbn);
        }
    }

    NotificationInfo convertNotification(StatusBarNotification sbn) {
        return buildNotificationInfo(sbn);
    }

    /**
     * Returns null below KitKat or when sbn or its notification is null. Otherwise it always
     * returns an info, with title, content and identifiers unset when extras is null.
     */
    @Nullable
    private NotificationInfo buildNotificationInfo(StatusBarNotification sbn) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return null;
        }

        if (sbn == null) {
            return null;
        }

        NotificationInfo info = new NotificationInfo();
        Notification notification = sbn.getNotification();

        if (notification == null) {
            return null;
        }

        PendingIntent contentIntent = null;
        String pkgName = sbn.getPackageName();
        long postTime = sbn.getPostTime();

        String title = null;
        String content = null;

        Bundle extras = notification.extras;
        if (extras != null) {
            title = extras.getString("android.title", "");
            content = extras.getString("android.text", "");
            info.notificationId = sbn.getId();
            info.tag = sbn.getTag();
            info.packageName = pkgName;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                info.groupKey = sbn.getKey();
            } else {
                info.userId = sbn.getUserId();
            }

            contentIntent = notification.contentIntent;
            // The large icon may be a Bitmap or, from Marshmallow, an Icon that is loaded with the
            // application context and rasterized. Any other type leaves largeIcon unset.
            Parcelable rawLargeIcon = extras.getParcelable(Notification.EXTRA_LARGE_ICON);

            if (rawLargeIcon != null) {
                if (rawLargeIcon instanceof Bitmap) {
                    info.largeIcon = (Bitmap) rawLargeIcon;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && rawLargeIcon instanceof android.graphics.drawable.Icon) {
                    Drawable drawable = ((android.graphics.drawable.Icon) rawLargeIcon).loadDrawable(LauncherApplication.getAppContext());
                    info.largeIcon = drawableToBitmap(drawable);
                }
            }
        }

        info.title = title;
        info.content = content;

        info.postTime = postTime;
        info.contentIntent = contentIntent;
        return info;
    }

    /**
     * Rasterizes at the drawable's intrinsic size: a BitmapDrawable lends its own bitmap, and
     * anything else is drawn onto a new ARGB_8888 bitmap, or RGB_565 when opaque. A non-null
     * result is a new bitmap: an immutable copy when sizes match, otherwise a scaled one, e.g.
     * 96x96 behind a 48x48 intrinsic size becomes 48x48.
     */
    @Nullable
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            bitmap = bitmapDrawable.getBitmap();
        } else {
            bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }

        if (bitmap != null && bitmap.isRecycled() == false) {
            if ((bitmap.getWidth() == width && bitmap.getHeight() == height)
                    || (width == 0 && height == 0)) {
                // With a null config the copy cannot keep the same format, so null is returned.
                if(bitmap.getConfig() != null) {
                    return bitmap.copy(bitmap.getConfig(), false);
                }
            } else {
                return Bitmap.createScaledBitmap(bitmap, width, height, false);
            }
        }

        return null;
    }
}
