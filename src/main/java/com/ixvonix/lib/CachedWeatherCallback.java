/*
 * Receives cached weather, stores it in WeatherManager's shared state and notifies weather
 * listeners, then requests a server fetch if the value is stale. A failed cache read clears the
 * weather and requests a fetch without notifying.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

import com.android.launcher3.weatherclock.model.Weather;

// Handles the result of loading the current weather from the cache
public final class CachedWeatherCallback implements WeatherRepository.Callback<Weather> {
    @Override
    public void onSuccess(@Nullable Weather weather) {
        Logger.debug(WeatherManager.getTag(WeatherManager.INSTANCE), "loadCurrentWeatherFromCacheAsync.onSuccess: " + weather);
        WeatherManager.setWeather(WeatherManager.INSTANCE, weather);
        WeatherManager.INSTANCE.notifyWeatherListeners();
        // A null weather is always expired. A non-null one is not expired during local hours 0 to
        // 5, so no fetch happens then.
        if (WeatherManager.isWeatherExpired(WeatherManager.INSTANCE, WeatherManager.getWeather(WeatherManager.INSTANCE))) {
            WeatherManager.INSTANCE.requestWeatherFromServer();
        }
    }

    @Override
    public void onError(@Nullable Throwable throwable) {
        Logger.debug(WeatherManager.getTag(WeatherManager.INSTANCE), "loadCurrentWeatherFromCacheAsync.onFail: " + throwable);
        WeatherManager.setWeather(WeatherManager.INSTANCE, null);
        WeatherManager.INSTANCE.requestWeatherFromServer();
    }
}
