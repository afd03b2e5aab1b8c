/*
 * Prompts the user to make this launcher the default home app after events such as a home press, a
 * newly applied theme or the end of a first boost. Trigger calls pass through
 * triggerActionWithCallback, which does nothing once the launcher is the default home. Otherwise
 * handleAction picks a flow for each TriggerAction: a full-screen activity or a system setter, a
 * big rocket dialog, or a small rocket dialog. restoreState reloads saved date strings into
 * lastSetCalendar and lastActionDates and schedules a reminder alarm. Preference flags make the
 * reminder and the try-again dialog happen at most once.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.launcher3.Launcher;
import com.android.launcher3.SetAsDefaultFullScreenActivity;
import com.android.launcher3.launchscreen.setasdefault.receiver.SetAsDefaultNotifierReceiver;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class SetAsDefaultManager {

    /**
     * key doubles as the preference key for each trigger's saved date, through toString in
     * restoreState; displayName is passed to the dialogs and setters as the source label.
     */
    public enum TriggerAction {
        THEME_APPLIED("theme_applied", "theme_applied"),
        FIRST_BOOSTING_COMPLETE("first_boosting_complete", "first_boost_rocket_view_button"),
        HOME_CLICK("home_click", "btn_system_home"),
        LAUNCHER_ICON_CLICK("launcher_icon_click", "launcher_icon_click"),
        USER_PRESENT("user_present","user_present"),
        CHECK_NOT_DEFAULT("check_not_default","check_not_default");

        public String key;
        @NonNull
        public String displayName;

        TriggerAction(String name, @NonNull String analyticsParam) {
            this.key = name;
            this.displayName = analyticsParam;
        }

        @Override
        public String toString() {
            return this.key;
        }

        public String getDisplayName() {
            return this.displayName;
        }
    }

    /**
     * Constant gate checked by promptIfNotDefault, clearDefaultInSettings and recordAppliedTheme.
     */
    public static final boolean ENABLED = true;
    public static final String SET_AS_DEFAULT_VIEW_KEY = "set_as_default_view";

    // Preference keys
    public static final String PREF_LAST_SET = "set_as_default_last";
    /**
     * Set once scheduleNotification has handled a non-default launcher; after that, no further
     * reminder is ever scheduled.
     */
    public static final String PREF_NOTIFICATION_SHOWN = "set_as_default_notification_show";

    /**
     * Set only after the try-again dialog reports it was shown.
     */
    public static final String PREF_TRY_AGAIN = "sp_set_as_default_try_again";
    /**
     * Written true when the big rocket dialog for FIRST_BOOSTING_COMPLETE reports it was shown.
     */
    public static final String PREF_ROCKET = "sp_set_as_default_rocket";
    /**
     * Theme packages already prompted for, joined by SEPARATOR, e.g. "a.b|c.d".
     */
    public static final String PREF_APPLIED_THEMES = "sp_set_as_default_applied_themes";

    public static final String TAG = "com.ixvonix.lib.k90";

    public static final String SEPARATOR = "|";
    /**
     * String.split takes a regex, and a bare "|" matches the empty string everywhere, so the bar
     * is escaped.
     */
    public static final String SEPARATOR_REGEX = "\\|";

    /**
     * The reminder broadcast reuses this code with FLAG_UPDATE_CURRENT, so a new schedule updates
     * the matching PendingIntent instead of adding another.
     */
    public static final int REQUEST_CODE = 10001;

    public static final long ONE_HOUR_MILLIS = TimeUnit.HOURS.toMillis(1);
    /**
     * 3,600,000 / 2 = 1,800,000 ms.
     */
    public static final long HALF_HOUR_MILLIS = ONE_HOUR_MILLIS / 2;
    /**
     * Delay before the reminder alarm fires: 10,800,000 ms.
     */
    public static final long THREE_HOURS_MILLIS = TimeUnit.HOURS.toMillis(3);

    /**
     * Filled from PREF_LAST_SET by restoreState; stays null when that string is missing or fails
     * to parse.
     */
    @Nullable
    public Calendar lastSetCalendar = null;
    @NonNull
    public HashMap<String, Calendar> lastActionDates = new HashMap<>();

    public static SetAsDefaultManager instance;

    @NonNull
    public DateFormat dateFormat = SimpleDateFormat.getDateTimeInstance();

    @Nullable
    private Date parseDate(@NonNull String dateString) {
        // Parse failures yield null, and restoreState treats null as no saved date.
        try {
            return this.dateFormat.parse(dateString);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized SetAsDefaultManager getInstance() {
        if (instance == null) {
            instance = new SetAsDefaultManager();
        }

        return instance;
    }

    @NonNull
    private SharedPreferences getPreferences(@NonNull final Context context) {
        return PreferenceHelper.getPreferences(context);
    }

    private boolean shouldUseNewFlow() {
        return FeatureFlags.isNewSetAsDefaultFlowEnabled();
    }

    /**
     * Runs only while the flag is unset and the launcher is not the default home. The flag is
     * written even when the alarm service is null or scheduling throws, so one attempt is ever
     * made.
     */
    private void scheduleNotification(@NonNull Context context, @NonNull SharedPreferences prefs) {
        if (!prefs.getBoolean(PREF_NOTIFICATION_SHOWN, false)) {
            boolean isNotDefault = !DefaultLauncherHelper2.isDefaultHomeSet(context, new ComponentName(context, Launcher.class));
            if (isNotDefault) {
                Intent reminderIntent = new Intent(context, SetAsDefaultNotifierReceiver.class);
                // Android 12 and newer require each PendingIntent to state its mutability, hence
                // FLAG_IMMUTABLE.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, reminderIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                long nextAlarmTimeMillis = System.currentTimeMillis() + THREE_HOURS_MILLIS;
                try {
                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    if (alarmManager != null) {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, nextAlarmTimeMillis, pendingIntent);
                    }
                } catch (Exception exception) {
                    FirebaseCrashlytics.getInstance().recordException(exception);
                }
                prefs.edit().putBoolean(PREF_NOTIFICATION_SHOWN, true).apply();
            }
        }
    }

    private void onActionTriggered(@NonNull TriggerAction triggerAction) {
    }

    /**
     * Returns true for every action, so the gate in triggerActionWithCallback passes whenever the
     * launcher is not the default home.
     */
    private boolean isActionAllowed(@NonNull TriggerAction triggerAction) {
        return true;
    }

    /**
     * Returns whether a prompt was started. HOME_CLICK always returns true,
     * FIRST_BOOSTING_COMPLETE returns true only if the big dialog shows, the other four return the
     * small dialog's result, and null returns false.
     */
    private boolean handleAction(@NonNull final Activity activity,@Nullable final TriggerAction triggerAction, @Nullable final EventParams.EventParamsBuilder analyticsParamsBuilder, @Nullable final Runnable backAction) {
        if (triggerAction != null) {
            onActionTriggered(triggerAction);
        }

        if (triggerAction == TriggerAction.HOME_CLICK) {
            // On Huawei devices a full-screen activity is opened through a one-shot PendingIntent
            // and the source is saved as home_pressed; other devices go to setAsDefault.
            if (NavBarUtils.isHuawei()) {
                final Intent changeIntent = new Intent(activity, SetAsDefaultFullScreenActivity.class);
                changeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                final PendingIntent viewIntent = PendingIntent.getActivity(activity, 1, changeIntent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                try {
                    viewIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                PreferenceHelper.getPreferences(activity).edit().putString("sp_set_as_default_launcher_by", "home_pressed").apply();
            } else {
                DefaultLauncherHelper2.setAsDefault(activity, triggerAction.getDisplayName());
            }
            return true;
        } else if (triggerAction == TriggerAction.FIRST_BOOSTING_COMPLETE) {
            if (DefaultLauncherHelper2.showBigRocketDialog(activity, backAction, triggerAction.getDisplayName())) {
                PreferenceHelper.getPreferences(activity).edit().putBoolean(PREF_ROCKET, true).apply();
                return true;
            }
        } else if (triggerAction == TriggerAction.THEME_APPLIED||
                triggerAction == TriggerAction.LAUNCHER_ICON_CLICK||
                triggerAction == TriggerAction.USER_PRESENT||
                triggerAction == TriggerAction.CHECK_NOT_DEFAULT) {
            // A fresh empty builder replaces a null one, so the small dialog never gets null
            // parameters.
            return DefaultLauncherHelper2.showSmallRocketDialog(activity, analyticsParamsBuilder != null ? analyticsParamsBuilder : new EventParams.EventParamsBuilder(), triggerAction.getDisplayName(), null, true);
        }
        return false;
    }

    private boolean triggerAction(@NonNull Activity activity, @NonNull TriggerAction triggerAction, @Nullable EventParams.EventParamsBuilder analyticsParamsBuilder) {
        return triggerActionWithCallback(activity, triggerAction, analyticsParamsBuilder, null);
    }

    private boolean triggerActionWithCallback(@NonNull Activity activity, @NonNull TriggerAction action, @Nullable EventParams.EventParamsBuilder analyticsParamsBuilder, @Nullable Runnable backAction) {
        // Once the launcher is the default home, no action runs and the result is false.
        if (!DefaultLauncherHelper2.isDefaultHomeSet(activity, new ComponentName(activity, Launcher.class))) {
            if (isActionAllowed(action)) {
                return handleAction(activity, action, analyticsParamsBuilder, backAction);
            }
        }

        return false;
    }

    private void triggerHomeClick(@NonNull Activity activity) {
        triggerAction(activity, TriggerAction.HOME_CLICK, null);
    }

    /**
     * The builder stays null for an empty pkgName. Otherwise triggered_by is "launcher" when
     * pkgName is this app's own package and "pkg" for any other.
     */
    private boolean triggerThemeApplied(@NonNull Activity activity,@Nullable String pkgName) {
        EventParams.EventParamsBuilder builder = null;
        if (!TextUtils.isEmpty(pkgName)) {
            final String cPkgName = activity.getPackageName();
            builder = new EventParams.EventParamsBuilder();
            if (TextUtils.equals(cPkgName, pkgName)) {
                builder.put("triggered_by", "launcher");
            } else {
                builder.put("triggered_by", "pkg");
            }
        }

        return triggerAction(activity, TriggerAction.THEME_APPLIED, builder);
    }

    public boolean isViewShown(@NonNull Context context) {
        return OverlayViewManager.isViewShown(context, SET_AS_DEFAULT_VIEW_KEY);
    }

    public void restoreState(@NonNull Context context) {
        final SharedPreferences setAsDefaultPrefs = getPreferences(context);
        // Guards against a null preferences object before any reads.
        if (setAsDefaultPrefs == null) {
            return;
        }

        // Restore current triggered value
        String lastSetDateString = setAsDefaultPrefs.getString(PREF_LAST_SET, null);
        if (lastSetDateString != null && !TextUtils.isEmpty(lastSetDateString)) {
            Date lastSetDate = parseDate(lastSetDateString);
            if (lastSetDate != null) {
                lastSetCalendar = Calendar.getInstance();
                lastSetCalendar.setTime(lastSetDate);
            }
        }

        // Restore action triggered record
        for (TriggerAction action : TriggerAction.values()) {
            String actionDateString = setAsDefaultPrefs.getString(action.toString(), null);
            if (actionDateString != null && !TextUtils.isEmpty(actionDateString)) {
                Date actionDateParsed = parseDate(actionDateString);
                if (actionDateParsed != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(actionDateParsed);
                    lastActionDates.put(action.toString(), calendar);
                }
            }
        }

        // Called on every restore, but the PREF_NOTIFICATION_SHOWN flag limits scheduling to once.
        scheduleNotification(context, setAsDefaultPrefs);
    }

    /**
     * Returns true whenever a home-click trigger is attempted, whatever its outcome. With force
     * set, it does nothing and returns false.
     */
    public boolean promptIfNotDefault(@NonNull final Activity activity,final boolean force) {
        if (ENABLED) {
            if (!force && !isViewShown(activity)) {
                this.triggerHomeClick(activity);
                return true;
            }
        }
        return false;
    }

    public void clearDefaultInSettings(@NonNull Activity activity) {
        if (ENABLED) {
            isViewShown(activity);

            // force is true, so the prompt appears even when the launcher is already the default
            // home.
            showSetAsDefault(activity, "clear_default_launcher_in_settings", true);
        }
    }

    public void recordAppliedTheme(@NonNull final Activity activity,@Nullable String sourcePkgName) {
        if (ENABLED) {
            final String pkgName = ThemeController.getInstance().getCurrentThemePackage();
            final String currentPkg = activity.getPackageName();
            // No prompt for an empty theme package or for the launcher's own package.
            if (TextUtils.isEmpty(pkgName) || TextUtils.equals(pkgName, currentPkg)) {
                return;
            }

            String save = null;
            boolean trigger = true;
            final SharedPreferences prefs = this.getPreferences(activity);
            final String appliedThemes = prefs.getString(PREF_APPLIED_THEMES, null);
            if (TextUtils.isEmpty(appliedThemes)) {
                // No theme recorded yet, so prompt for this one.
                save = pkgName;
            } else {
                // The appended list is built up front; e.g. saved "a|b" with theme "c" gives
                // "a|b|c".
                save = appliedThemes + SEPARATOR + pkgName;
                String[] appliedThemeArray = null;
                try {
                    appliedThemeArray = appliedThemes.split(SEPARATOR_REGEX);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                // Check if have record this theme package or not.
                if (appliedThemeArray != null) {
                    // Only an exact match suppresses the prompt, so each theme package prompts at
                    // most once after it is recorded.
                    for (String current : appliedThemeArray) {
                        if (TextUtils.equals(current, pkgName)) {
                            trigger = false;
                            break;
                        }
                    }
                }
            }
            if (trigger) {
                // The list is saved only when setup boosting is complete and the prompt was shown,
                // so a theme whose prompt did not show is tried again next time.
                if (MiscPreferences.getInstance().isBoostAfterSetupComplete()) {
                    if (triggerThemeApplied(activity, sourcePkgName)) {
                        prefs.edit().putString(PREF_APPLIED_THEMES, save).apply();
                    }
                }
            }
        }
    }

    public void promptSetAsDefault(@NonNull Activity activity, @NonNull String source) {
        showSetAsDefault(activity, source, false);
    }

    /**
     * force skips the default-home check. The feature flag chooses between the guide dialog and
     * the older setter.
     */
    public void showSetAsDefault(@NonNull Activity activity, @NonNull String source, boolean force) {
        if (force || !DefaultLauncherHelper2.isDefaultHomeSet(activity, new ComponentName(activity, Launcher.class))) {
            if (shouldUseNewFlow()) {
                DefaultLauncherHelper2.showCleanedGuideDialog(activity, SET_AS_DEFAULT_VIEW_KEY, false, source);
            } else {
                DefaultLauncherHelper2.setAsDefaultLauncher(activity, source, force);
            }
        }
    }

    public void triggerCheckNotDefault(@NonNull Activity activity) {
        triggerAction(activity, TriggerAction.CHECK_NOT_DEFAULT,null);
    }

    public void triggerFirstBoostingComplete(@NonNull Activity activity,@Nullable Runnable backAction) {
        // When no dialog is shown, backAction runs here, so the caller's follow-up happens either
        // way; otherwise it is handed to the dialog.
        if (!triggerActionWithCallback(activity, TriggerAction.FIRST_BOOSTING_COMPLETE, null, backAction)) {
            if (backAction != null) {
                backAction.run();
            }
        }
    }

    public void triggerLauncherIconClick(@NonNull Activity activity) {
        triggerAction(activity, TriggerAction.LAUNCHER_ICON_CLICK, null);
    }

    public void triggerUserPresent(@NonNull Activity activity) {
        triggerAction(activity, TriggerAction.USER_PRESENT, null);
    }

    /**
     * Shown at most once. The flag is written only when the launcher is not the default home and
     * the dialog reports it was shown.
     */
    public boolean showTryAgain(@NonNull final Activity activity,@Nullable final Runnable backAction,@Nullable final DialogInterface.OnDismissListener dialogDismiss) {
        final SharedPreferences prefs = PreferenceHelper.getPreferences(activity);
        final boolean isShown = prefs.getBoolean(PREF_TRY_AGAIN, false);
        if (!isShown) {
            final boolean isNotDefault = !DefaultLauncherHelper2.isDefaultHomeSet(activity, new ComponentName(activity, Launcher.class));
            if (isNotDefault) {
                boolean status = DefaultLauncherHelper2.showTryAgainDialog(activity, backAction, dialogDismiss, "set_as_default_try_again_btn");
                if (status) {
                    prefs.edit().putBoolean(PREF_TRY_AGAIN, true).apply();
                    return true;
                }
            }
        }
        return false;
    }
}
