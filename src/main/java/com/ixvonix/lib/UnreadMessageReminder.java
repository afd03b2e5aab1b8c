package com.ixvonix.lib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.android.launcher3.LauncherApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The unread-message badges on the messaging apps' icons: which apps those are, and whether the
 * user has the reminder on (a setting, off until turned on).
 */
public final class UnreadMessageReminder {

    public static final String PREF_REMINDER_ENABLED = "pref_unread_message_reminder";

    /** The launcher activities of the installed messaging apps, found once, in the system's order. */
    public static final List<ComponentName> messagingComponents = findMessagingComponents();

    private static UnreadMessageReminder sInstance;

    public static synchronized UnreadMessageReminder getInstance() {
        if (sInstance == null) {
            sInstance = new UnreadMessageReminder();
        }
        return sInstance;
    }

    public boolean isReminderEnabled(Context context) {
        return PreferenceHelper.getPreferences(context).getBoolean(PREF_REMINDER_ENABLED, false);
    }

    private static List<ComponentName> findMessagingComponents() {
        List<ComponentName> components = new ArrayList<>();
        Context context = LauncherApplication.getInstance();
        if (context == null) {
            return components;
        }
        PackageManager pm = context.getPackageManager();
        Intent messaging = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MESSAGING);
        for (ResolveInfo info : pm.queryIntentActivities(messaging, 0)) {
            ComponentName cn = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            if (!components.contains(cn)) {
                components.add(cn);
            }
        }
        return components;
    }
}
