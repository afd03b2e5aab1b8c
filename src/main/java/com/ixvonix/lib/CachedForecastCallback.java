/*
 * Receives the cached forecast from WeatherRepository, stores it in WeatherManager's shared state
 * and notifies forecast listeners, then requests a server fetch if the value is stale. A failed
 * cache read clears the forecast and requests a fetch without notifying anyone.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

import com.android.launcher3.weatherclock.model.Forecast;

// Handles the result of loading the forecast from the cache
public final class CachedForecastCallback implements WeatherRepository.Callback<Forecast> {
    @Override
    public void onSuccess(@Nullable Forecast forecast) {
        Logger.debug(WeatherManager.getTag(WeatherManager.INSTANCE), "retrieveForecastFromCache.onSuccess: " + forecast);
        WeatherManager.setForecast(WeatherManager.INSTANCE, forecast);
        WeatherManager.INSTANCE.notifyForecastListeners();
        // A null forecast from the cache counts as expired, so listeners first receive null and
        // then a server fetch starts.
        if (WeatherManager.isForecastExpired(WeatherManager.INSTANCE, WeatherManager.getForecast(WeatherManager.INSTANCE))) {
            WeatherManager.INSTANCE.requestForecastFromServer();
        }
    }

    @Override
    public void onError(@Nullable Throwable throwable) {
        Logger.debug(WeatherManager.getTag(WeatherManager.INSTANCE), "retrieveForecastFromCache.onFail: " + throwable);
        WeatherManager.setForecast(WeatherManager.INSTANCE, null);
        WeatherManager.INSTANCE.requestForecastFromServer();
    }
}
