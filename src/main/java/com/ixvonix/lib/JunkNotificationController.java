/*
 * Shows one ongoing, low-priority notification that summarizes notifications collected per app,
 * and removes it when there are none. onToggle(false) posts work to the launcher's worker handler;
 * that work turns the buckets from PermissionHelper into AppJunkItem entries and passes them to
 * showNotification, while onToggle(true) does nothing. showNotification builds a custom
 * RemoteViews layout with the entry count and up to three icons. On API 26+ it creates the
 * notification channel lazily first. Every show and cancel uses the same NOTIFICATION_ID, so each
 * call replaces or removes the previous notification.
 */
package com.ixvonix.lib;

import com.android.launcher3.LauncherApplication;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.List;

public class JunkNotificationController implements ToggleListener {
    /**
     * Created on the first getInstance call; getInstance is synchronized, so concurrent first
     * calls share one object.
     */
    @Nullable
    public static JunkNotificationController INSTANCE;
    /**
     * Set by the first ensureChannel call on API 26+ and kept for the process; stays null below
     * that.
     */
    public static NotificationChannel channel;

    public static final String CHANNEL_ID = "NCJunkNotificationController";
    /**
     * Shared by notify and cancel; changing it between calls would leave the earlier notification
     * in place.
     */
    public static int NOTIFICATION_ID = 10;
    public static final String DEFAULT_TEXT = "";

    /**
     * Registers a channel with its sound set to null; returns null before API 26, where channels
     * don't exist.
     */
    @TargetApi(26)
    public static NotificationChannel createChannel(@NonNull Context context, @NonNull String channelId, @NonNull String channelName, int importance) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.setSound(null, null);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
        return channel;
    }

    public static void ensureChannel(Context context) {
        if (context == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        // Because the channel is cached statically, createChannel runs at most once per process
        // after it has returned a channel.
        if (channel == null) {
            channel = createChannel(context, CHANNEL_ID, "Notification", NotificationManager.IMPORTANCE_LOW);
        }
    }

    public synchronized static JunkNotificationController getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new JunkNotificationController();
        }
        return INSTANCE;
    }

    /**
     * Returns null when the application context isn't available or getSystemService throws, and
     * callers then skip their notification work.
     */
    @Nullable
    private NotificationManager getNotificationManager() {
        Context context = LauncherApplication.getAppContext();
        if (context == null) {
            return null;
        }
        try {
            return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        } catch (Exception e) {
            return null;
        }
    }

    private void cancelNotification() {
        Context context = LauncherApplication.getAppContext();
        if (context == null) {
            return;
        }
        NotificationManager notificationManager = getNotificationManager();
        if (notificationManager == null) {
            return;
        }
        notificationManager.cancel(NOTIFICATION_ID);
    }

    /**
     * A BitmapDrawable's own bitmap is returned without copying; other drawables are drawn onto a
     * new ARGB_8888 bitmap at their intrinsic size.
     */
    @Nullable
    private static Bitmap toBitmap(@Nullable Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // getIntrinsicWidth/Height return -1 for drawables without a natural size, such as a
        // ColorDrawable, so they are clamped to 1 and produce a 1x1 bitmap.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // setBounds changes the bounds of the drawable that was passed in, not of a copy.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    private void showNotification(List<AppJunkItem> items) {
        Context context = LauncherApplication.getAppContext();
        if (context == null) {
            return;
        }
        // A null or empty list removes the notification instead of showing a zero count.
        if (items == null || items.size() == 0) {
            cancelNotification();
            return;
        }
        NotificationManager notificationManager = getNotificationManager();
        if (notificationManager == null) {
            return;
        }
        ensureChannel(context);
        Resources res = context.getResources();
        try {
            RemoteViews contentView = new RemoteViews(context.getPackageName(),
                    R.layout.nc_junk_notification_view);
            int junkSize = items.size();
            String num = Integer.toString(junkSize);
            String text = res.getString(R.string.nc_junk_notification_msg, num);
            SpannableString ss = new SpannableString(text);
            // Colors the first num.length() characters, so it highlights the count only if the
            // string resource puts the number first; with 12 entries the first two characters are
            // colored.
            ss.setSpan(new ForegroundColorSpan(res.getColor(R.color.nc_junk_notification_bar_num_junk_txt_color)), 0, num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setTextViewText(R.id.nc_num_junk_tv, ss);
            // Only the first three entries get icon slots; later entries count toward the number
            // but show no icon.
            if (junkSize > 0) {
                AppJunkItem item1 = items.get(0);
                // Any drawable type is drawn into a bitmap; a null icon leaves its slot unset.
                Bitmap icon1 = toBitmap(item1.getIcon());
                if (icon1 != null) {
                    contentView.setImageViewBitmap(R.id.nc_blocked_app_icon_1, icon1);
                }
            }
            if (junkSize > 1) {
                AppJunkItem item2 = items.get(1);
                Bitmap icon2 = toBitmap(item2.getIcon());
                if (icon2 != null) {
                    contentView.setImageViewBitmap(R.id.nc_blocked_app_icon_2, icon2);
                }
            }
            if (junkSize > 2) {
                AppJunkItem item3 = items.get(2);
                Bitmap icon3 = toBitmap(item3.getIcon());
                if (icon3 != null) {
                    contentView.setImageViewBitmap(R.id.nc_blocked_app_icon_3, icon3);
                }
            }
            // Without a launch intent the notification is still shown, just with no click action.
            Intent contentIntent = AppInfoProvider.getLaunchIntent();
            if (contentIntent != null) {
                // The current time cast to int gives a request code that differs between calls, so
                // each call creates a separate PendingIntent; FLAG_IMMUTABLE is required when
                // targeting API 31+.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), contentIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                contentView.setOnClickPendingIntent(R.id.nc_junk_notification_bar_root, pendingIntent);
            }
            androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(context);
            // setOngoing(true) stops the user from swiping the notification away; title and text
            // are empty because the custom view carries all content.
            builder.setPriority(androidx.core.app.NotificationCompat.PRIORITY_LOW).setSmallIcon(AppInfoProvider.getSmallIconRes()).setContentTitle("").setContentText("").setSound(null).setLargeIcon((android.graphics.Bitmap) null).setOngoing(true).setCustomContentView(contentView);
            // Below API 26 the builder has no channel and relies on the priority set above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId(CHANNEL_ID);
            }
            Notification notification = builder.build();
            notificationManager.notify(NOTIFICATION_ID, notification);
        } catch (Exception e) {
            cancelNotification();
        }
    }

    /**
     * Only false does work; true returns without touching the notification, so one already shown
     * stays.
     */
    @Override
    public void onToggle(boolean on) {
        if (on) {
            return;
        }
        // Collection and showNotification both run on the worker handler's thread rather than the
        // caller's.
        LauncherApplication.getWorkerHandler().post(new Runnable() {
            @Override
            public void run() {
                SparseArray<AppCacheInfo> installedAppBuckets = PermissionHelper.getInstance().getBuckets();
                List<AppJunkItem> list = new ArrayList<>();
                if (installedAppBuckets != null && installedAppBuckets.size() > 0) {
                    for (int i = 0; i < installedAppBuckets.size(); i++) {
                        // Walks the array by index and reads each value through keyAt(i), so
                        // entries come in ascending key order.
                        AppCacheInfo item = installedAppBuckets.get(installedAppBuckets.keyAt(i));
                        if (item == null) {
                            continue;
                        }
                        List<NotificationInfo> notifications = item.getNotifications();
                        if (notifications != null && notifications.size() > 0) {
                            String pkgName = item.getPackageName();
                            Drawable icon = null;
                            // The icon is looked up once per package and shared by all its
                            // entries; it stays null if the lookup throws, including when the app
                            // context is null.
                            try {
                                PackageManager pm = LauncherApplication.getAppContext().getPackageManager();
                                icon = pm.getApplicationIcon(pkgName);
                            } catch (Exception e) {
                            }
                            // One entry per non-null notification, so the count shows
                            // notifications, not apps: apps with 3 and 2 notifications give 5, and
                            // all three icon slots may show the first app's icon.
                            for (NotificationInfo n : notifications) {
                                if (n == null) {
                                    continue;
                                }
                                AppJunkItem junkItem = new AppJunkItem();
                                junkItem.icon = icon;
                                junkItem.content = n.content;
                                junkItem.title = n.title;
                                junkItem.postTime = n.postTime;
                                junkItem.contentIntent = n.contentIntent;
                                list.add(junkItem);
                            }
                        }
                    }
                }
                showNotification(list);
            }
        });
    }
}
