/*
 * Decides when to show guide popups for uninstall, low battery, clean and an unplugged charger,
 * and shows them as prioritised full-screen dialogs. It registers with CWGuideWindowManager an
 * intent provider and a show criteria per window type, plus one interceptor that turns the
 * manager's requests into dialogs on the activity passed to setActivity. Each criteria check
 * combines a user preference, a per-day limit from RemoteConfigManager, a per-type interval and a
 * global 30-minute gap. Those checks use per-type times and counts that are loaded from
 * SharedPreferences in the constructor and saved when a dialog is dismissed. updatePopupReceivers
 * adds or removes the broadcast receivers according to the remote limits, and the unplug receiver
 * runs the same criteria itself.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.BoolRes;
import androidx.annotation.StringRes;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherApplication;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.obtetix.lib.cw.manager.CWGuideWindowManager;
import com.obtetix.lib.cw.receiver.CWBatteryStatusReceiver;
import com.obtetix.lib.cw.receiver.CWPackageInstallReceiver;
import com.obtetix.lib.cw.ui.CWGuideWindow;
import com.obtetix.lib.mc.activities.MCBatteryResultActivity;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class GuideWindowController {
    public static final String TAG = "gg0" ;

    /**
     * Minimum time between two uninstall popups; the battery-low and clean intervals below are
     * applied the same way by checkShowCriteria.
     */
    public static final long UNINSTALL_INTERVAL_MS =
            TimeUnit.HOURS.toMillis(1);

    public static final long BATTERY_LOW_INTERVAL_MS =
            TimeUnit.HOURS.toMillis(2);

    public static final long CLEAN_INTERVAL_MS =
            TimeUnit.HOURS.toMillis(2);

    /**
     * Period after an accepted class-name update during which further updates are ignored, see
     * updateCurrentClassName.
     */
    public static final long CLASS_NAME_THROTTLE_MS = 300L;
    /**
     * Gap required since the last dismissal of a guide popup of any type, measured from
     * lastShownTime.
     */
    public static final long MIN_GAP_BETWEEN_POPUPS_MS =
            TimeUnit.MINUTES.toMillis(30);
    /**
     * Popups are refused until this long after the first launch time kept by MiscPreferences.
     */
    public static final long MIN_RECENT_WINDOW_MS =
            TimeUnit.MINUTES.toMillis(10);

    // SharedPreferences keys
    public static final String PREF_GUIDE_WINDOW_LAST = "guide_window_last";

    /**
     * Activity that hosts dialogs for the interceptor. It is held weakly so the static singleton
     * does not keep it alive; until setActivity is called, uninstall and battery-low requests are
     * claimed but nothing is shown.
     */
    @Nullable
    public WeakReference<Activity> activityRef = null;

    /**
     * Last dismissal time per type, keyed by PopupType.lastTimeKey; an entry is absent when none
     * was stored or the stored string failed to parse.
     */
    @NonNull
    public HashMap<String, Calendar> lastShownTimes = new HashMap<>();

    /**
     * Number of popups per type on the day of its last time, keyed by PopupType.countKey;
     * loadPreferences puts a value, 0 by default, for every type.
     */
    @NonNull
    public HashMap<String, Integer> shownCounts = new HashMap<>();

    /**
     * Dismissal time of the most recent popup of any type, used for the global gap.
     */
    public Calendar lastShownTime;

    /**
     * The same default-locale format both writes and parses the stored times, so a saved string
     * that no longer parses is dropped at load.
     */
    @NonNull
    public DateFormat dateFormat = SimpleDateFormat.getDateTimeInstance();

    /**
     * Name of the screen in front as last reported; the clean window is offered only while this
     * equals the Launcher class name, which this initial value does not.
     */
    @NonNull
    public String currentClassName = "com.android.launcher3.landing.activity.LandingActivity";

    public long lastClassNameChangeTime = 0L;
    /**
     * Context used for preferences and receiver registration; getInstance passes the application
     * context.
     */
    @NonNull public WeakReference<Context> contextRef;

    @Nullable
    public CWBatteryStatusReceiver batteryReceiver = null;

    @Nullable
    public CWPackageInstallReceiver packageReceiver = null;

    @Nullable
    public BroadcastReceiver powerReceiver = null;

    /**
     * Dialog last shown by showGuideWindow; it is replaced on each show and cleared only by
     * dismissGuideWindow.
     */
    @Nullable
    public PriorityDialog guideDialog = null;

    /**
     * Each popup type carries the preference keys for its last time and its daily count, plus an
     * enabled flag. The flag lives on the enum constant, so every controller in the process shares
     * it, and checkShowCriteria rejects a disabled type before any other check.
     */
    public enum PopupType {
        UNINSTALL_APP("last_uninstall_app_popup_time", "uninstall_app_popup_count"),
        UNCHARGED("last_uncharged_popup_time", "uncharged_popup_count"),
        BATTERY_LOW("last_battery_low_popup_time", "battery_low_popup_count"),
        CLEAN("last_clean_popup_time", "clean_popup_count");

        public String lastTimeKey;
        public String countKey;

        public boolean enabled;

        PopupType(@NonNull String lastTimeKey, @NonNull String countKey) {
            this.lastTimeKey = lastTimeKey;
            this.countKey = countKey;
            this.enabled = true;
        }

        public String getCountKey() {
            return countKey;
        }

        public String getLastTimeKey() {
            return lastTimeKey;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * Asked by the manager whether the uninstall window may show. When a context is available the
     * user switch is checked first, then checkShowCriteria runs with the remote daily limit and
     * the 1-hour interval. If both the weak context and the application instance are null, the
     * preference check is skipped. The battery-low and clean criteria below follow the same steps
     * with their own keys, limits and 2-hour intervals.
     */
    public CWGuideWindowManager.CWGuideWindowShowCriteria uninstallCriteria = new CWGuideWindowManager.CWGuideWindowShowCriteria() {
        @Override
        public boolean showCWGuideWindow() {
            Context context = contextRef.get() != null
                    ? contextRef.get()
                    : LauncherApplication.getInstance();

            if (context != null
                    && !isPrefEnabled(
                            context,
                            R.string.pref_key_enable_popup_uninstall,
                            R.bool.settings_enable_popup_uninstall_default)) {
                return false;
            }

            int firebaseLimit = RemoteConfigManager
                    .getInstance()
                    .getUninstallAppPopupCount();

            return checkShowCriteria(
                    PopupType.UNINSTALL_APP,
                    firebaseLimit,
                    UNINSTALL_INTERVAL_MS);
        }
    };

    public CWGuideWindowManager.CWGuideWindowShowCriteria batteryLowCriteria = new CWGuideWindowManager.CWGuideWindowShowCriteria() {
        @Override
        public boolean showCWGuideWindow() {
            Context context = contextRef.get() != null
                    ? contextRef.get()
                    : LauncherApplication.getInstance();

            if (context != null
                    && !isPrefEnabled(
                            context,
                            R.string.pref_key_enable_popup_battery_low,
                            R.bool.settings_enable_popup_battery_low_default)) {
                return false;
            }

            int firebaseLimit = RemoteConfigManager
                    .getInstance()
                    .getBatteryLowAppPopupCount();

            return checkShowCriteria(
                    PopupType.BATTERY_LOW,
                    firebaseLimit,
                    BATTERY_LOW_INTERVAL_MS);
        }
    };

    public CWGuideWindowManager.CWGuideWindowShowCriteria cleanCriteria = new CWGuideWindowManager.CWGuideWindowShowCriteria() {
        @Override
        public boolean showCWGuideWindow() {
            Context context = contextRef.get() != null
                    ? contextRef.get()
                    : LauncherApplication.getInstance();

            if (context != null
                    && !isPrefEnabled(
                            context,
                            R.string.pref_key_enable_popup_clean,
                            R.bool.settings_enable_popup_clean_default)) {
                return false;
            }

            int firebaseLimit = RemoteConfigManager
                    .getInstance()
                    .getCleanAppPopupCount();

            return checkShowCriteria(
                    PopupType.CLEAN,
                    firebaseLimit,
                    CLEAN_INTERVAL_MS);
        }
    };

    /**
     * Claims the three launcher-style window types by returning true, and returns false for any
     * other type. Uninstall and battery-low are shown here as dialogs on the held activity; the
     * clean type is only claimed, because its dialog comes from showCleanWindowIfAllowed.
     */
    public CWGuideWindowManager.WindowShowInterceptor windowInterceptor =
            new CWGuideWindowManager.WindowShowInterceptor() {
                @Override
                public boolean interceptShow(int windowType) {
                    Activity activity = activityRef != null ? activityRef.get() : null;

                    switch (windowType) {
                        case CWGuideWindow.TYPE_CLEAN_LAUNCHER_STYLE:
                            return  true;

                        case CWGuideWindow.TYPE_UNINSTALL_APP_LAUNCHER_STYLE:
                            showUninstallWindow(activity);
                            return  true;

                        case CWGuideWindow.TYPE_BATTERY_LOW_LAUNCHER_STYLE:
                            showBatteryLowWindow(activity);
                            return  true;
                    }
                    return  false;
                }
            };

    /**
     * The criteria and the interceptor are already built by the field initialisers, so
     * registration can use them; contextRef is set first because the criteria read it.
     */
    public GuideWindowController(@NonNull Context context) {
        this.contextRef = new WeakReference<>(context);
        loadPreferences(context);
        CWGuideWindowManager.getInstance()
                .registerWindowShowInterceptor(windowInterceptor);
        registerCallbacks();
    }

    public static GuideWindowController instance;

    /**
     * Creates one controller lazily on the application context, so every later call ignores its
     * argument.
     */
    public static GuideWindowController getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new GuideWindowController(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Pairs each window type with its intent provider and its criteria in the manager; the three
     * pairs are independent of each other.
     */
    private void registerCallbacks() {

        CWGuideWindowManager.getInstance().registerCWGuideWindowCallback(new UninstallGuideCallback(),
                CWGuideWindow.TYPE_UNINSTALL_APP_LAUNCHER_STYLE);
        CWGuideWindowManager.getInstance().setCWGuideWindowCriteria(uninstallCriteria,
                CWGuideWindow.TYPE_UNINSTALL_APP_LAUNCHER_STYLE);

        CWGuideWindowManager.getInstance().registerCWGuideWindowCallback(new LowBatteryLaunchProvider(),
                CWGuideWindow.TYPE_BATTERY_LOW_LAUNCHER_STYLE);
        CWGuideWindowManager.getInstance().setCWGuideWindowCriteria(batteryLowCriteria,
                CWGuideWindow.TYPE_BATTERY_LOW_LAUNCHER_STYLE);

        CWGuideWindowManager.getInstance().registerCWGuideWindowCallback(new CleanWindowIntentProvider(),
                CWGuideWindow.TYPE_CLEAN_LAUNCHER_STYLE);
        CWGuideWindowManager.getInstance().setCWGuideWindowCriteria(cleanCriteria,
                CWGuideWindow.TYPE_CLEAN_LAUNCHER_STYLE);

     }

    /**
     * Restores the global and per-type times and counts saved by recordDisplayTime. A time that
     * fails to parse leaves its entry unset, and checkShowCriteria reads an unset entry as never
     * shown.
     */
    private void loadPreferences(@NonNull Context context) {
        // Проверяем lastShownTime
        String lastShownStr = PreferenceHelper.getPreferences(context).getString(PREF_GUIDE_WINDOW_LAST, null);
        if (lastShownStr != null && !TextUtils.isEmpty(lastShownStr)) {
            Date date = parseDate(lastShownStr);
            if (date != null) {
                lastShownTime = Calendar.getInstance();
                lastShownTime.setTime(date);
            }
        }

        // Проверяем lastShownTimes и shownCounts для каждого типа окна
        for (PopupType type : PopupType.values()) {
            String lastTimeStr = PreferenceHelper.getPreferences(context).getString(type.getLastTimeKey(), null);
            if (lastTimeStr != null && !TextUtils.isEmpty(lastTimeStr)) {
                Date date = parseDate(lastTimeStr);
                if (date != null) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    lastShownTimes.put(type.getLastTimeKey(), cal);
                }
            }
            // Every type gets a count entry, 0 when none is saved, because checkShowCriteria and
            // recordDisplayTime unbox the stored value directly.
            int count = PreferenceHelper.getPreferences(context).getInt(type.getCountKey(), 0);
            shownCounts.put(type.getCountKey(), count);
        }
    }

    @Nullable
    private Date parseDate(@NonNull String dateStr) {
        try {
            return dateFormat.parse(dateStr);
        } catch (ParseException e) {
            return null;
        }
    }

    private void unregisterBatteryReceiver() {
        unregisterSafely(batteryReceiver);
        batteryReceiver = null;
    }

    private void unregisterPackageReceiver() {
        unregisterSafely(packageReceiver);
        packageReceiver = null;
    }

    private void unregisterPowerReceiver() {
        unregisterSafely(powerReceiver);
        powerReceiver = null;
    }

    /**
     * Does nothing without a live context or a receiver. The exception Android raises for a
     * receiver that is not registered is swallowed, so callers can unregister without checking
     * first.
     */
    private void unregisterSafely(@Nullable BroadcastReceiver receiver) {
        Context context = contextRef.get();

        if (context != null && receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Accepts a new name only if more than 300 ms have passed since the last accepted one. For
     * example, after an update accepted at 1000 ms, a call at 1200 ms is dropped and one at 1301
     * ms is kept; a dropped call does not reset the timer.
     */
    public void updateCurrentClassName(@NonNull String className) {
        long now = System.currentTimeMillis();
        if (now - lastClassNameChangeTime > CLASS_NAME_THROTTLE_MS) {
            currentClassName = className;
            lastClassNameChangeTime = now;
        }
    }

    /**
     * True only while the Launcher screen is current and the caller is not in launcher mode.
     */
    private boolean shouldShowOnLauncher(boolean isLauncherMode) {
        return isLauncherActive() && !isLauncherMode;
    }

    private boolean isLauncherActive() {
        return currentClassName.equals(Launcher.class.getName());
    }

    /**
     * Runs the gates in order and stops at the first failure: the type is enabled, ten minutes
     * have passed since first launch, today's count is below the limit, the per-type interval has
     * passed since that type's last dismissal, and 30 minutes have passed since the last dismissal
     * of any type.
     */
    private boolean checkShowCriteria(@NonNull PopupType type, int firebaseLimit, long intervalMs) {
        Logger.log(TAG, "checkGuideWindowShowCriteria, type: " + type + ", isEnable: " + type.isEnabled());
        if (!type.isEnabled()) {
            return false;
        }

            long installTime = MiscPreferences.getInstance().getFirstLaunchTime();
            if (System.currentTimeMillis() - installTime < MIN_RECENT_WINDOW_MS) {
                return false;
            }

        // This local shadows the field of the same name; the field is read further down as
        // this.lastShownTime for the global gap.
        Calendar lastShownTime = lastShownTimes.get(type.getLastTimeKey());
        int count = shownCounts.get(type.getCountKey());

        // Check if it's a new day
        if (lastShownTime == null || !DateUtils.isToday(lastShownTime.getTimeInMillis())) {
            // A count from an earlier day is ignored: with a limit of 3 and 3 shows stored
            // yesterday, the count becomes 0 and this gate passes.
            count = 0;
        }

        Logger.log(TAG, "checkGuideWindowShowCriteria, firebaseLimit: " + firebaseLimit + ", times: " + count);
        // A limit of 0 or less blocks the type entirely.
        if (count >= firebaseLimit) {
            return false;
        }

        long now = Calendar.getInstance().getTimeInMillis();
        // A type never shown uses 0, so the interval gate passes. For example, with a 1-hour
        // interval and the last uninstall dismissal 40 minutes ago, 40 is less than 60 minutes and
        // the popup is refused.
        long lastTime = lastShownTime == null ? 0 : lastShownTime.getTimeInMillis();
        if (now - lastTime < intervalMs) {
            return false;
        }

        // Minimum gap since any guide window was last shown
        long lastShownRealTime = this.lastShownTime == null ? 0 : this.lastShownTime.getTimeInMillis();
        // With no global record this also starts from 0; otherwise a popup of another type
        // dismissed 20 minutes ago still blocks this one for 10 more minutes.
        if (now - lastShownRealTime < MIN_GAP_BETWEEN_POPUPS_MS) {
            return false;
        }

        return true;
    }

    /**
     * Reads the boolean setting whose key and default value come from resources; if no preferences
     * object is available, the setting counts as disabled.
     */
    private boolean isPrefEnabled(@NonNull Context context,
                                  @StringRes int prefKeyRes,
                                  @BoolRes int defaultValueRes) {
        SharedPreferences prefs = PreferenceHelper.getPreferences(context);
        Resources resources = context.getResources();
        String prefKey = resources.getString(prefKeyRes);
        boolean defaultValue = resources.getBoolean(defaultValueRes);
        return prefs != null && prefs.getBoolean(prefKey, defaultValue);
    }


    /**
     * Asks the manager whether the window may appear and for its view, then wraps the view in a
     * full-screen transparent dialog tagged with dialogStyle and hands it to DialogManager. If
     * either step refuses, nothing is shown and guideDialog keeps its previous value.
     */
    private void showGuideWindow(@NonNull Activity activity, int type,
                                 @NonNull DialogStyle dialogStyle, @NonNull PopupType popupType) {
        CWGuideWindowManager manager = CWGuideWindowManager.getInstance();

        if (manager.canShowLogWindow(activity, type)) {
            final CWGuideWindow window = manager.getLogWindowView(activity, type);

            if (window != null) {
                guideDialog = DialogFactory.createTransparentFullscreenDialog(activity);
                // Touches outside are ignored, so the popup closes only through its own view or a
                // call to dismiss.
                guideDialog.setCanceledOnTouchOutside(false);
                guideDialog.setPriority(dialogStyle);
                guideDialog.setContentView(window);
                // Counts and times are recorded on dismissal rather than on show, so a dialog that
                // is never dismissed never advances the limits.
                guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        recordDisplayTime(popupType);
                    }
                });
                guideDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        EventTracker.logEvent(LauncherApplication.getInstance(), "battery_window", window.getTypeName(), "show", null);
                    }
                });
                // Shown through DialogManager, which receives the priority set above, rather than
                // by calling show on the dialog directly.
                DialogManager.Companion.getInstance().show(guideDialog);
            }
        }
    }

    private void showUninstallWindow(@Nullable Activity activity) {
        if (activity != null) {
            showGuideWindow(activity, CWGuideWindow.TYPE_UNINSTALL_APP_LAUNCHER_STYLE,
                    DialogStyle.CleanWindowUninstall, PopupType.UNINSTALL_APP);
        }
    }

    /**
     * Public entry point for the clean window. It is shown only when the Launcher screen is
     * current and isLauncherMode is false, and canShowLogWindow still decides inside
     * showGuideWindow.
     */
    public void showCleanWindowIfAllowed(@NonNull Activity activity, boolean isLauncherMode) {
        if (shouldShowOnLauncher(isLauncherMode)) {
            showGuideWindow(activity, CWGuideWindow.TYPE_CLEAN_LAUNCHER_STYLE,
                    DialogStyle.CleanWindowClean, PopupType.CLEAN);
        }
    }

    private void showBatteryLowWindow(@Nullable Activity activity) {
        if (activity != null) {
            showGuideWindow(activity, CWGuideWindow.TYPE_BATTERY_LOW_LAUNCHER_STYLE,
                    DialogStyle.CleanWindowLowBattery, PopupType.BATTERY_LOW);
        }
    }

    public void unregisterReceivers() {
        unregisterPowerReceiver();
        unregisterBatteryReceiver();
        unregisterPackageReceiver();
    }

    /**
     * Advances the per-type count, restarting at 1 when the previous record is from another day.
     * It stamps both the type's time and the global time with now and writes all three values to
     * preferences. For example, a count of 2 from today becomes 3, while 5 from yesterday becomes
     * 1.
     */
    private void recordDisplayTime(@NonNull PopupType type) {
        Logger.log(TAG, "recordDisplayTime: " + type);
        Calendar now = Calendar.getInstance();
        Calendar lastTime = lastShownTimes.get(type.getLastTimeKey());
        int count = shownCounts.get(type.getCountKey());
        if (lastTime == null || !DateUtils.isToday(lastTime.getTimeInMillis())) {
            count = 1;
        } else {
            count++;
        }

        lastShownTimes.put(type.getLastTimeKey(), now);
        shownCounts.put(type.getCountKey(), count);
        lastShownTime = now;


        // Saved asynchronously with apply; the in-memory maps were updated above, so later checks
        // in this process see the new values at once.
        PreferenceHelper.getPreferences(LauncherApplication.getInstance()).edit()
                .putString(type.getLastTimeKey(), dateFormat.format(now.getTime()))
                .putInt(type.getCountKey(), count)
                .putString(PREF_GUIDE_WINDOW_LAST, dateFormat.format(lastShownTime.getTime()))
                .apply();
    }

    /**
     * Keeps one receiver instance across calls and registers it again for the battery changed, low
     * and okay broadcasts.
     */
    private void registerBatteryReceiver() {
        Context context = contextRef.get();

        if (context != null) {
            if (batteryReceiver == null) {
                batteryReceiver = new CWBatteryStatusReceiver();
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            filter.addAction(Intent.ACTION_BATTERY_LOW);
            filter.addAction(Intent.ACTION_BATTERY_OKAY);
            // registered once, however often the receivers are updated
            unregisterSafely(batteryReceiver);
            context.registerReceiver(batteryReceiver, filter);
        }
    }

    private void registerPackageReceiver() {
        Context context = contextRef.get();

        if (context != null) {
            if (packageReceiver == null) {
                packageReceiver = new CWPackageInstallReceiver();
            }
            IntentFilter filter = new IntentFilter();
            filter.addDataScheme("package");
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            // Unregistering first means a repeated update does not register the same package
            // receiver twice.
            unregisterSafely(packageReceiver);
            context.registerReceiver(packageReceiver, filter);
        }
    }

    private void registerPowerReceiver() {
        Context context = contextRef.get();

        if (context != null) {
            if (powerReceiver == null) {
                // On charger disconnect, and only when the user switch is on, this applies
                // checkShowCriteria with the remote daily limit and the remote interval. If that
                // passes, it starts the battery result screen with its processing and done ad
                // settings and action bar mode 2.
                powerReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (context == null
                                || !isPrefEnabled(
                                        context,
                                        R.string.pref_key_enable_popup_uncharged,
                                        R.bool.settings_enable_popup_uncharged_default)) {
                            return;
                        }

                        int firebaseLimit = RemoteConfigManager
                                .getInstance()
                                .getUnchargedPopupCount();

                        int firebaseIntervalSec = RemoteConfigManager
                                .getInstance()
                                .getUnchargedPopupIntervalSec();

                        // The remote interval arrives in seconds; for example, 3600 becomes
                        // 3600000 ms, one hour.
                        int firebaseIntervalMs = firebaseIntervalSec * 1000;

                        if (checkShowCriteria(
                                PopupType.UNCHARGED,
                                firebaseLimit,
                                firebaseIntervalMs)) {

                            context.startActivity(
                                    new BaseToolbarActivity.ActivityIntentBuilder(MCBatteryResultActivity.class)
                                            .setProcessingNativeAd("<BATTERY_PROCESSING_AD_UNIT_ID>", "battery_widget_processing_ad")
                                            .setDoneNativeAd("<BATTERY_DONE_AD_UNIT_ID>", "battery_widget_done_ad")
                                            .buildIntent(context, null)
                                            .putExtra("action_bar_mode", 2)
                            );
                        }
                    }
                };
            }
            IntentFilter filter = new IntentFilter(Intent.ACTION_POWER_DISCONNECTED);
            // Same unregister-then-register order as the other receivers, so the reused instance
            // is registered once.
            unregisterSafely(powerReceiver);
            context.registerReceiver(powerReceiver, filter);
        }
    }

    /**
     * Keeps each receiver registered only while its remote daily limit is above zero, then
     * re-enables every popup type, undoing disableTypes. Calling it again registers each receiver
     * afresh instead of adding a second registration.
     */
    public void updatePopupReceivers() {
        RemoteConfigManager config = RemoteConfigManager.getInstance();

        // UNCHARGED
        if (config.getUnchargedPopupCount() > 0) {
            registerPowerReceiver();
        } else {
            unregisterPowerReceiver();
        }

        // UNINSTALL
        if (config.getUninstallAppPopupCount() > 0) {
            registerPackageReceiver();
        } else {
            unregisterPackageReceiver();
        }

        // LOW_BATTERY
        if (config.getBatteryLowAppPopupCount() > 0) {
            registerBatteryReceiver();
        } else {
           unregisterBatteryReceiver();
        }

        enableAllTypes();
    }

    /**
     * Closes the current dialog only when it was shown with the same style, so a request for one
     * popup cannot close another.
     */
    public void dismissGuideWindow(@NonNull DialogStyle dialogStyle) {
        if (guideDialog != null && guideDialog.getPriority() == dialogStyle) {
            guideDialog.dismiss();
            guideDialog = null;
        }
    }

    // --------------------------------------------------------------------------
    // ENABLE / DISABLE SYSTEM
    // --------------------------------------------------------------------------

    // Disables the uncharged, clean and battery-low popups
    public void disableTypes() {
        // UNINSTALL_APP stays enabled. The flags are static, so this affects every check until
        // enableAllTypes runs.
        PopupType.UNCHARGED.setEnabled(false);
        PopupType.CLEAN.setEnabled(false);
        PopupType.BATTERY_LOW.setEnabled(false);
    }

    /**
     * Same step that updatePopupReceivers runs at its end.
     */
    public void enableAllPopups() {
        enableAllTypes();
    }

    private void enableAllTypes() {
        for (PopupType type : PopupType.values()) {
            type.setEnabled(true);
        }
    }
}
