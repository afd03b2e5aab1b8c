/*
 * Handles the server's current-weather reply the same way as the forecast path. On success it
 * stores and broadcasts the weather, clears weatherFetching and logs a fetch_weather_data success
 * or failure. An error only clears the flag and logs a reason, keeping the last weather and
 * sending listeners nothing.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

import android.text.TextUtils;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.weatherclock.model.Weather;

public final class ServerWeatherCallback implements WeatherRepository.Callback<Weather> {
    @Override
    public void onSuccess(@Nullable Weather weather) {
        Logger.debug(WeatherManager.getTag(WeatherManager.INSTANCE), "requestWeatherAsync.onSuccess: " + weather);
        WeatherManager.setWeather(WeatherManager.INSTANCE, weather);
        WeatherManager.INSTANCE.notifyWeatherListeners();
        // Listeners run while weatherFetching is still true, so a server request made from within
        // them is ignored.
        WeatherManager.setWeatherFetching(WeatherManager.INSTANCE, false);

        Weather currentWeather = WeatherManager.getWeather(WeatherManager.INSTANCE);
        if (currentWeather != null) {
            // The account-limit code marks a failed fetch in analytics, though the reply has
            // already been stored and broadcast.
            if (currentWeather.getMCod() == currentWeather.getCOD_ACCT_EXCEED_LIMIT()) {
                EventParams.EventParamsBuilder paramsBuilder = new EventParams.EventParamsBuilder();
                paramsBuilder.addParam("reason", "acct_exceed_limit");
                EventTracker.logEvent(LauncherApplication.getInstance(), "fetch_weather_data", "", "fail", paramsBuilder.getBundle());
            } else {
                EventTracker.logEvent(LauncherApplication.getInstance(), "fetch_weather_data", "", "success", null);
            }
        } else {
            // A null reply is logged with reason other.
            EventParams.EventParamsBuilder paramsBuilder = new EventParams.EventParamsBuilder();
            paramsBuilder.addParam("reason", "other");
            EventTracker.logEvent(LauncherApplication.getInstance(), "fetch_weather_data", "", "fail", paramsBuilder.getBundle());
        }
    }

    @Override
    public void onError(@Nullable Throwable throwable) {
        Logger.debug(WeatherManager.getTag(WeatherManager.INSTANCE), "retrieveCurrentWeatherFromServer.onFail: " + throwable);
        WeatherManager.setWeatherFetching(WeatherManager.INSTANCE, false);

        EventParams.EventParamsBuilder paramsBuilder = new EventParams.EventParamsBuilder();
        // An exact match on "No location info!" selects no_location_info; all other messages and a
        // null throwable map to network_error.
        if (TextUtils.equals("No location info!", throwable != null ? throwable.getMessage() : null)) {
            paramsBuilder.addParam("reason", "no_location_info");
        } else {
            paramsBuilder.addParam("reason", "network_error");
        }
        EventTracker.logEvent(LauncherApplication.getInstance(), "fetch_weather_data", "", "fail", paramsBuilder.getBundle());
    }
}
