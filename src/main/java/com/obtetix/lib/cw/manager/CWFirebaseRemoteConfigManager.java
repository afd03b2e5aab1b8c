/*
 * Reads ad-display settings (battery ad switch, daily cap, interval, no-show hours and
 * clean-window limits) from Firebase Remote Config, using keys prefixed with the app's package
 * name and backed by local defaults. The constructor builds the keys, and getInstance creates one
 * shared instance and calls init. init fills the default map once and, when CWConfig enables
 * Firebase, gets the remote config, registers the defaults and starts a fetch. Each typed getter
 * looks up its default, calls getStrValue (which re-runs init and starts another fetch) and
 * converts the string, parsing the default instead if conversion throws. Fetches finish
 * asynchronously, so fetched values reach only calls made after activation.
 */
package com.obtetix.lib.cw.manager;

import androidx.annotation.NonNull;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.obtetix.lib.cw.CWConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the per-app key names and the default map, and wraps the Firebase instance once it exists.
 */
public class CWFirebaseRemoteConfigManager {

    /**
     * Boolean getters compare against this case-insensitively, so "ON" counts as true and any
     * other string, "off" included, reads as false.
     */
    public static final String ON = "on";
    public static final String OFF = "off";

    //region defaultValues

    public static final String DEFAULT_APPLY_CLEAN_WINDOW_MAX_SHOW_COUNT = CWConfig.getApplyShowInsufficientMemAdMaxShowCount() ? ON : OFF;
    public static final String DEFAULT_CLEAN_WINDOW_SPLASH_UES_NATIVE = ON;

    public static final String DEFAULT_CLEAN_WINDOW_FORCE_DISABLE = OFF;

    /**
     * Parsed as a long by getCleanWindowMaxShowCount.
     */
    public static final String DEFAULT_CLEAN_WINDOW_MAX_SHOW_COUNT = "5";

    //show interval in minutes
    public static final String DEFAULT_MIN_DISPLAY_INTERVAL_MINS = "1";

    //max display times per day
    public static final String DEFAULT_MAX_DISPLAY_TIMES_PER_DAY = "999";

    //format H:mm, ads are not shown between the start and end time
    public static final String DEFAULT_NO_SHOW_START_TIME = "0:00";
    public static final String DEFAULT_NO_SHOW_END_TIME = "0:01";
    //endregion

    public static CWFirebaseRemoteConfigManager mInstance;

    /**
     * Stays null unless init runs with Firebase enabled; while it is null, getStrValue returns the
     * caller's default.
     */
    public FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * Maps each prefixed key to its default string. init fills it and passes it to setDefaults,
     * and every getter reads its fallback from it.
     */
    public final Map<String, Object> mDefaultMap = new HashMap<>();

    //region Keys
    //prefixed with the package name, dots replaced by '_'
    public final String mKeyBatterySwitch;
    public final String mKeyBatteryMaxShowTimePerDay;
    public final String mKeyBatteryShowIntervalInMinutes;
    public final String mKeyBatteryNoShowStartTime;
    public final String mKeyBatteryNoShowEndTime;

    public final String mKeyCleanWindowMaxShowCount;
    public final String mKeyApplyCleanWindowMaxShowCount;
    public final String mKeyCleanWindowSplashUseNative;

    public final String mKeyCleanWindowForceDisable;
    //endregion

    public CWFirebaseRemoteConfigManager(@NonNull Context context) {
        // A package such as "a.b.c" becomes the prefix "a_b_c", giving keys like
        // "a_b_c_battery_ad_switch".
        String pkg = context.getPackageName();
        // Firebase is initialized here so that init's FirebaseRemoteConfig.getInstance call can
        // succeed.
        if (CWConfig.getIsFirebaseEnabled()) {
            FirebaseApp.initializeApp(context);
        }

        //dots in the package name are replaced by '_'
        if (!TextUtils.isEmpty(pkg)) {
            // replaceAll takes a regex, so the dot is escaped; an unescaped dot would match every
            // character.
            pkg = pkg.replaceAll("\\.", "_");
        } else {
            // An empty package leaves keys such as "_battery_ad_switch".
            pkg = "";
        }

        mKeyBatterySwitch = pkg + "_battery_ad_switch";
        mKeyBatteryMaxShowTimePerDay = pkg + "_battery_ad_max_show_time_per_day";
        mKeyBatteryShowIntervalInMinutes = pkg + "_battery_ad_show_interval_in_minutes";
        mKeyBatteryNoShowStartTime = pkg + "_battery_ad_no_show_start_time";
        mKeyBatteryNoShowEndTime = pkg + "_battery_ad_no_show_stop_time";

        mKeyCleanWindowMaxShowCount = pkg + "_clean_window_max_show_count";
        mKeyApplyCleanWindowMaxShowCount = pkg + "_apply_clean_window_max_show_count";
        mKeyCleanWindowSplashUseNative = pkg + "_clean_window_splash_use_native_ad";

        mKeyCleanWindowForceDisable = pkg + "_clean_window_force_disable";
    }

    /**
     * Requests fresh values and activates them when the request succeeds. It does nothing when
     * Firebase is disabled or the config was never obtained.
     */
    private void fetchStateFromRemote() {
        if (!CWConfig.getIsFirebaseEnabled()) {
            return;
        }
        if (mFirebaseRemoteConfig != null) {

            long cacheExpiration = 3600; // 1 hour in seconds.
            // In debug (developer mode), cacheExpiration is set to 0, so each fetch will
            // retrieve values from the service.
            if (CWConfig.getIsDebug()) {
                // A zero expiration makes each fetch go to the service instead of reusing values
                // cached within the hour.
                cacheExpiration = 0;
            }

            // The fetch is asynchronous: the getter that triggered it returns before it completes.
            mFirebaseRemoteConfig.fetch(
                    cacheExpiration
            ).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {
                        // Activation makes fetched values visible to later getString calls; a
                        // failed fetch keeps the previously active values.
                        mFirebaseRemoteConfig.activateFetched();
                    }
                }
            });
        }
    }


    @NonNull
    public synchronized static CWFirebaseRemoteConfigManager getInstance(@NonNull Context context) {
        if (mInstance == null) {
            mInstance = new CWFirebaseRemoteConfigManager(context);
            mInstance.initIfNeed();
        }
        return mInstance;
    }

    /**
     * Returns the remote string when the config exists; the defaultValue argument is used only
     * when it is null. It also ensures init and starts a fetch on every read.
     */
    private String getStrValue(@NonNull String key, String defaultValue) {
        initIfNeed();
        fetchStateFromRemote();
        String value;
        if (mFirebaseRemoteConfig != null) {
            value = mFirebaseRemoteConfig.getString(key);
        } else {
            value = defaultValue;
        }
        return value;
    }

    /**
     * Runs init on every call; init's size and null checks keep repeated calls from refilling the
     * map or recreating the config.
     */
    private void initIfNeed() {
        init();
    }

    public boolean getBatteryAdEnabled() {
        String key = mKeyBatterySwitch;
        // A key missing from the map would give a null default here.
        String defaultValue = (String) mDefaultMap.get(key);
        String value = getStrValue(key, defaultValue);
        try {
            return ON.equalsIgnoreCase(value);
        } catch (Exception e) {
            return ON.equalsIgnoreCase(defaultValue);
        }
    }

    public int getBatteryMaxShowPerDay() {
        String key = mKeyBatteryMaxShowTimePerDay;
        String defaultValue = (String) mDefaultMap.get(key);
        String value = getStrValue(key, defaultValue);
        try {
            // A non-numeric remote value such as "abc" makes valueOf throw, and the catch parses
            // the default "999" instead.
            return Integer.valueOf(value);
        } catch (Exception e) {
            return Integer.valueOf(defaultValue);
        }
    }

    public String getBatteryNoShowEndTime() {
        String key = mKeyBatteryNoShowEndTime;
        String defaultValue = (String) mDefaultMap.get(key);
        String value = getStrValue(key, defaultValue);
        try {
            // Trimming turns " 22:30 " into "22:30". A null value would throw here, and the catch
            // then returns the trimmed default.
            return value.trim();
        } catch (Exception e) {
            return defaultValue.trim();
        }
    }

    public String getBatteryNoShowStartTime() {
        String key = mKeyBatteryNoShowStartTime;
        String defaultValue = (String) mDefaultMap.get(key);
        String value = getStrValue(key, defaultValue);
        try {
            return value.trim();
        } catch (Exception e) {
            return defaultValue.trim();
        }
    }

    public int getBatteryShowIntervalInMinutes() {
        String key = mKeyBatteryShowIntervalInMinutes;
        String defaultValue = (String) mDefaultMap.get(key);
        String value = getStrValue(key, defaultValue);
        try {
            return Integer.valueOf(value);
        } catch (Exception e) {
            return Integer.valueOf(defaultValue);
        }
    }

    public boolean getCleanWindowIsForceDisable() {
        String key = mKeyCleanWindowForceDisable;
        String defaultValue = (String) mDefaultMap.get(key);
        String value = getStrValue(key, defaultValue);
        try {
            return ON.equalsIgnoreCase(value);
        } catch (Exception e) {
            return ON.equalsIgnoreCase(defaultValue);
        }
    }

    /**
     * Returns a long, so values beyond the int range still parse; for example, "5" gives 5.
     */
    public long getCleanWindowMaxShowCount() {
        String key = mKeyCleanWindowMaxShowCount;
        String defaultValue = (String) mDefaultMap.get(key);
        String value = getStrValue(key, defaultValue);
        try {
            return Long.valueOf(value);
        } catch (Exception e) {
            return Long.valueOf(defaultValue);
        }
    }


    public boolean getCleanWindowSplashUseNativeAd() {
        String key = mKeyCleanWindowSplashUseNative;
        String defaultValue = (String) mDefaultMap.get(key);
        String value = getStrValue(key, defaultValue);
        try {
            return ON.equalsIgnoreCase(value);
        } catch (Exception e) {
            return ON.equalsIgnoreCase(defaultValue);
        }
    }

    /**
     * The default depends on CWConfig at class load, so it is "on" only when that flag is true.
     */
    public boolean getShouldApplyCleanWindowMaxShowCount() {
        String key = mKeyApplyCleanWindowMaxShowCount;
        String defaultValue = (String) mDefaultMap.get(key);
        String value = getStrValue(key, defaultValue);
        try {
            return ON.equalsIgnoreCase(value);
        } catch (Exception e) {
            return ON.equalsIgnoreCase(defaultValue);
        }
    }

    /**
     * Public and safe to repeat. Defaults must be in the map before setDefaults copies them to the
     * remote config.
     */
    public void init() {
        // Filling only an empty map keeps repeated calls from overwriting the defaults.
        if (mDefaultMap.size() == 0) {
            mDefaultMap.put(mKeyBatterySwitch, ON);
            mDefaultMap.put(mKeyBatteryMaxShowTimePerDay, DEFAULT_MAX_DISPLAY_TIMES_PER_DAY);
            mDefaultMap.put(mKeyBatteryShowIntervalInMinutes, DEFAULT_MIN_DISPLAY_INTERVAL_MINS);
            mDefaultMap.put(mKeyBatteryNoShowStartTime, DEFAULT_NO_SHOW_START_TIME);
            mDefaultMap.put(mKeyBatteryNoShowEndTime, DEFAULT_NO_SHOW_END_TIME);

            mDefaultMap.put(mKeyCleanWindowMaxShowCount, DEFAULT_CLEAN_WINDOW_MAX_SHOW_COUNT);
            mDefaultMap.put(mKeyApplyCleanWindowMaxShowCount, DEFAULT_APPLY_CLEAN_WINDOW_MAX_SHOW_COUNT);
            mDefaultMap.put(mKeyCleanWindowSplashUseNative, DEFAULT_CLEAN_WINDOW_SPLASH_UES_NATIVE);

            mDefaultMap.put(mKeyCleanWindowForceDisable, DEFAULT_CLEAN_WINDOW_FORCE_DISABLE);
        }

        if (CWConfig.getIsFirebaseEnabled()) {
            // Only the first call that finds the config null configures it, so later calls do not
            // reapply settings or defaults.
            if (mFirebaseRemoteConfig == null) {
                mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                // Developer mode follows the debug flag, matching the zero cache expiration that
                // fetchStateFromRemote uses in debug.
                FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                        .setDeveloperModeEnabled(CWConfig.getIsDebug()).
                                build();
                if (mFirebaseRemoteConfig != null) {
                    // Any exception is swallowed, but mFirebaseRemoteConfig stays assigned, so
                    // later init calls do not retry this setup.
                    try {
                        mFirebaseRemoteConfig.setConfigSettings(configSettings);
                        mFirebaseRemoteConfig.setDefaults(mDefaultMap);
                        fetchStateFromRemote();
                    } catch (Exception e) {
                    }
                }
            }
        }

    }

}
