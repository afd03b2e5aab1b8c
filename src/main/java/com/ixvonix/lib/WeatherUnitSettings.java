/*
 * Holds the weather degree and distance units as integer ids stored in shared preferences, plus a
 * listener list for changes to each. When no value is stored, the unit is chosen from the device
 * locale's country and saved at once, so later locale changes do not alter it. Each is* query
 * reloads the stored value before comparing it with the resource id, so a preference written
 * elsewhere is seen on the next call. Listeners are notified only when a notify method is called.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.launcher3.LauncherApplication;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WeatherUnitSettings {

    public static interface UnitChangeListener {

        void onUpdate();

    }

    /**
     * Holder idiom: the shared instance is created when getInstance first touches this class.
     */
    public static class SingletonHolder {
        public static final WeatherUnitSettings instance = new WeatherUnitSettings();

        public static WeatherUnitSettings getInstance() {
            return instance;
        }
    }


    public static WeatherUnitSettings getInstance() {
        return SingletonHolder.getInstance();
    }

    public List<UnitChangeListener> degreeListeners;
    public List<UnitChangeListener> distanceListeners;

    public static float celsiusToFahrenheit(int celsius) {
        // celsius * 9 is computed in integer arithmetic before the float division. For example, 21
        // gives 189 / 5f = 37.8, plus 32 = 69.8.
        return (((celsius * 9) / 5f) + 32);
    }

    /**
     * The unit id last loaded from preferences; it starts at 0 and is refreshed by each is* call.
     */
    public int degreeUnit;

    public int distanceUnit;

    public WeatherUnitSettings() {
        degreeListeners = new ArrayList<>();
        distanceListeners = new ArrayList<>();
    }

    private void loadDegreeUnit() {
        Context context = LauncherApplication.getInstance();
        String location = context.getResources().getConfiguration().locale.getCountry();
        SharedPreferences sharedPreferences = PreferenceHelper.getPreferences(context);
        String key = context.getString(R.string.pref_weather_degree_unit_key);

        // The two-letter country code is compared with that of US. An empty country, as on a
        // language-only locale, falls back to Celsius.
        if (!sharedPreferences.contains(key)) {
            // US: °F, most countries: °C
            degreeUnit = !TextUtils.isEmpty(location) && location.equals(Locale.US.getCountry()) ?
                    context.getResources().getInteger(R.integer.weather_degree_f_id) :
                    context.getResources().getInteger(R.integer.weather_degree_c_id);

            sharedPreferences.edit().putInt(key, degreeUnit).apply();
        } else {
            // Here the field serves only as the getInt default, since contains() has already shown
            // the key exists.
            degreeUnit = sharedPreferences.getInt(key, degreeUnit);
        }
    }

    private void loadDistanceUnit() {
        Context context = LauncherApplication.getInstance();
        // Unlike the degree lookup, this uses the three-letter ISO code and compares it with the
        // US locale's own three-letter code.
        String location = context.getResources().getConfiguration().locale.getISO3Country();

        SharedPreferences sharedPreferences = PreferenceHelper.getPreferences(context);
        String key = context.getString(R.string.pref_weather_distance_unit_key);

        if (!sharedPreferences.contains(key)) {
            // US: miles, most countries: kilometers
            distanceUnit = !TextUtils.isEmpty(location) && location.equals(Locale.US.getISO3Country()) ?
                    context.getResources().getInteger(R.integer.weather_distance_mi_id) :
                    context.getResources().getInteger(R.integer.weather_distance_km_id);
            sharedPreferences.edit().putInt(key, distanceUnit).apply();


        } else {
            distanceUnit = sharedPreferences.getInt(key, distanceUnit);
        }
    }

    public boolean isCelsius() {
        loadDegreeUnit();
        // If the stored value matches neither resource id, both isCelsius and isFahrenheit return
        // false.
        int celsius = LauncherApplication.getInstance().getResources().getInteger(R.integer.weather_degree_c_id);
        return degreeUnit == celsius;
    }

    public boolean isFahrenheit() {
        loadDegreeUnit();
        int fahren = LauncherApplication.getInstance().getResources().getInteger(R.integer.weather_degree_f_id);
        return degreeUnit == fahren;
    }

    public boolean isKilometers() {
        loadDistanceUnit();
        int kilometers = LauncherApplication.getInstance().getResources().getInteger(R.integer.weather_distance_km_id);
        return distanceUnit == kilometers;
    }

    public boolean isMiles() {
        loadDistanceUnit();
        int mile = LauncherApplication.getInstance().getResources().getInteger(R.integer.weather_distance_mi_id);
        return distanceUnit == mile;
    }

    public void notifyDegreeListeners() {
        // Listeners run in registration order on the caller's thread. A listener that registers or
        // unregisters from inside onUpdate can make the loop throw
        // ConcurrentModificationException.
        for (UnitChangeListener listener : degreeListeners) {
            listener.onUpdate();
        }
    }

    public void notifyDistanceListeners() {
        for (UnitChangeListener listener : distanceListeners) {
            listener.onUpdate();
        }
    }

    // Handle registrations
    public void addDegreeListener(UnitChangeListener listener) {
        // contains uses equals, so a listener already registered is not added twice and is
        // notified once per call.
        if (degreeListeners.contains(listener)) {
            return;
        }

        degreeListeners.add(listener);
    }

    public void addDistanceListener(UnitChangeListener listener) {
        if (distanceListeners.contains(listener)) {
            return;
        }

        distanceListeners.add(listener);
    }

    public void removeDegreeListener(UnitChangeListener listener) {
        // Removing a listener that was never registered does nothing.
        degreeListeners.remove(listener);
    }

    public void removeDistanceListener(UnitChangeListener listener) {
        distanceListeners.remove(listener);
    }
}
