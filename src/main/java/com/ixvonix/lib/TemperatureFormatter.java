package com.ixvonix.lib;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The temperature unit the user chose for the cooler screens: setting 0 is Celsius, any other
 * value Fahrenheit (the same setting MCCoolerActivity reads).
 */
public class TemperatureFormatter {

    @NonNull
    public static String getTemperatureUnit(@NonNull Context context) {
        return Prefs2.getInstance().getInt("key_user_selected_temperature_unit", 0) == 0 ? "\u2103" : "\u2109";
    }
}
