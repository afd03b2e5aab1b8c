package com.android.launcher3.launchscreen.setasdefault.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.android.launcher3.Launcher;
import com.android.launcher3.SetAsDefaultTipActivity;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.DefaultLauncherHelper2;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.NotificationChannels;
import com.ixvonix.lib.SetAsDefaultManager;

/**
 * The reminder SetAsDefaultManager's alarm sends: while this app is still not the home app it posts
 * a notification that opens the set-as-default tip.
 */
public class SetAsDefaultNotifierReceiver extends BroadcastReceiver {

    public static final int NOTIFICATION_ID = SetAsDefaultManager.REQUEST_CODE;
    public static final String SOURCE = "set_as_default_notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DefaultLauncherHelper2.isDefaultHomeSet(context, new ComponentName(context, Launcher.class))) {
            return;
        }
        String appName = context.getString(com.obtetix.lib.cw.R.string.app_name);
        PendingIntent open = PendingIntent.getActivity(context, NOTIFICATION_ID,
                SetAsDefaultTipActivity.builder().setSource(SOURCE).build(context),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationChannels.createChannel(context);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationChannels.CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification_small_icon)
                .setContentTitle(context.getString(R.string.set_as_default_notification_title, appName))
                .setContentText(context.getString(R.string.set_as_default_prompt_text, appName))
                .setAutoCancel(true)
                .setContentIntent(open);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(NOTIFICATION_ID, builder.build());
            EventTracker.logEvent(context, "set_as_default_notification", "", "show", null);
        }
    }
}
