package com.ixvonix.lib;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.android.launcher3.tools.ToolService;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

/**
 * The notification shown while the flashlight is on; tapping it sends ToolService
 * NOTIFICATION_FLASH_OFF. It is removed when the flashlight goes off.
 */
public final class FlashlightNotifier {

    public static final int NOTIFICATION_ID = 0x464c;

    private FlashlightNotifier() {
    }

    public static void update(Context context, boolean on) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (!on) {
            manager.cancel(NOTIFICATION_ID);
            return;
        }
        NotificationChannels.createChannel(context);
        Intent off = new Intent(context, ToolService.class)
                .setAction(ToolService.FlashAction.NOTIFICATION_FLASH_OFF.name());
        PendingIntent tap = PendingIntent.getService(context, NOTIFICATION_ID, off,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, NotificationChannels.CHANNEL_ID)
                : new Notification.Builder(context);
        builder.setSmallIcon(android.R.drawable.ic_menu_compass)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.flashlight_on_tap_to_turn_off))
                .setOngoing(true)
                .setContentIntent(tap);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
