/*
 * Keeps the current weather and forecast in static state and serves them to listeners. Each
 * retrieve method uses the value in memory if there is one, notifying at once and asking the
 * server when it is stale; otherwise it loads from the repository cache, whose callback classes
 * then update this state and may call the server. Fetching flags, cleared only by the server
 * callbacks, stop overlapping server requests. Each retrieve reposts its refresh task, so weather
 * renews every two hours and the forecast every six. Location updates, heard while any weather
 * listener is registered, rerun both retrievals.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.Nullable;
import org.jetbrains.annotations.NotNull;

import android.os.Handler;

import com.android.launcher3.weatherclock.model.Forecast;
import com.android.launcher3.weatherclock.model.Weather;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public final class WeatherManager {

    public static final String TAG = WeatherManager.class.getSimpleName();
    /**
     * Two hours, 7,200,000 ms: both the weather's maximum age and the weather refresh delay.
     */
    public static final long WEATHER_EXPIRY_MILLIS = TimeUnit.HOURS.toMillis(2L);
    /**
     * Six hours, 21,600,000 ms, used the same two ways for the forecast.
     */
    public static final long FORECAST_EXPIRY_MILLIS = TimeUnit.HOURS.toMillis(6L);
    /**
     * new Handler() binds to the looper of the thread that first initializes this class, and that
     * looper runs the refresh tasks.
     */
    public static final Handler handler = new Handler();
    /**
     * Registered with LocationHelper only while at least one weather listener exists.
     */
    public static final LocationHelper.LocationCallback locationListener = new LocationHelper.LocationCallback() {
        @Override
        public void onLocationUpdated() {
            // Refresh weather and forecast data
            INSTANCE.retrieveCurrentWeather();
            INSTANCE.retrieveForecast();
        }

        @Override
        public void onAdminLocationUpdated(@NotNull String adminLocation) {
            Intrinsics.checkNotNullParameter(adminLocation, "adminLocation");
            // Not used in this implementation
        }
    };
    public static final Runnable weatherRefreshTask = WeatherRefreshTask.INSTANCE;
    public static final Runnable forecastRefreshTask = ForecastRefreshTask.INSTANCE;

    /**
     * All state is static. This instance carries the instance methods and is passed to the static
     * accessors, which ignore it except in the two expiry checks, where its private methods are
     * called.
     */
    public static final WeatherManager INSTANCE = new WeatherManager();
    public static Weather currentWeather;
    /**
     * True from requestWeatherFromServer until ServerWeatherCallback reports, and blocks a second
     * request in the meantime.
     */
    public static boolean weatherFetching;
    public static Forecast currentForecast;
    public static boolean forecastFetching;
    public static final List<WeatherListener> weatherListeners = new ArrayList();
    public static final List<ForecastListener> forecastListeners = new ArrayList();

    public interface WeatherListener {
        void onWeatherUpdated(@Nullable Weather weather);
    }

    public interface ForecastListener {
        void onForecastUpdated(@Nullable Forecast forecast);
    }

    public static final String getTag(WeatherManager manager) {
        return TAG;
    }

    public static final Forecast getForecast(WeatherManager manager) {
        return currentForecast;
    }

    public static final boolean isForecastFetching(WeatherManager manager) {
        return forecastFetching;
    }

    public static final boolean isWeatherFetching(WeatherManager manager) {
        return weatherFetching;
    }

    public static final Weather getWeather(WeatherManager manager) {
        return currentWeather;
    }

    public static final boolean isForecastExpired(WeatherManager manager, Forecast forecast) {
        return manager.checkForecastExpired(forecast);
    }

    public static final boolean isWeatherExpired(WeatherManager manager, Weather weather) {
        return manager.checkWeatherExpired(weather);
    }

    public static final void setForecast(WeatherManager manager, Forecast forecast) {
        currentForecast = forecast;
    }

    public static final void setForecastFetching(WeatherManager manager, boolean fetching) {
        forecastFetching = fetching;
    }

    public static final void setWeatherFetching(WeatherManager manager, boolean fetching) {
        weatherFetching = fetching;
    }

    public static final void setWeather(WeatherManager manager, Weather weather) {
        currentWeather = weather;
    }

    private final boolean checkWeatherExpired(Weather weather) {
        // Null means there is nothing to show, so it is expired at any hour, including 0 to 5.
        if (weather == null) {
            return true;
        }
        Calendar calendar = Calendar.getInstance();
        // Calendar.HOUR_OF_DAY gives 0 to 23 in the device's time zone.
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        // Between hour 0 and 5 of local time the weather is never treated as stale
        if (currentHour < 0 || 5 < currentHour) {
            Intrinsics.checkNotNullExpressionValue(calendar, "calendar");
            calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The age is the current millis minus getMCalTime(). For example, an age of 7,200,001
            // ms is expired and one of 7,200,000 ms is not.
            return calendar.getTimeInMillis() - weather.getMCalTime() > WEATHER_EXPIRY_MILLIS;
        }
        return false;
    }

    private final boolean checkForecastExpired(Forecast forecast) {
        if (forecast != null) {
            Calendar utcDate = Calendar.getInstance();
            Intrinsics.checkNotNullExpressionValue(utcDate, "calendar");
            utcDate.setTimeZone(TimeZone.getTimeZone("UTC"));
            // No quiet-hours rule applies here: a forecast more than 21,600,000 ms old is expired
            // at any hour, and a null one is expired too.
            return utcDate.getTimeInMillis() - forecast.getMCalTime() > FORECAST_EXPIRY_MILLIS;
        }
        return true;
    }

    public final void addWeatherListener(@NotNull WeatherListener weatherListener) {
        Intrinsics.checkNotNullParameter(weatherListener, "listener");
        // Duplicates are ignored, so the size check below sees 1 only for the first listener, and
        // the location listener is registered once.
        if (!weatherListeners.contains(weatherListener)) {
            weatherListeners.add(weatherListener);
            if (weatherListeners.size() == 1) {
                LocationHelper.Companion.addLocationListener(locationListener);
            }
        }
    }

    public final void removeWeatherListener(@NotNull WeatherListener weatherListener) {
        Intrinsics.checkNotNullParameter(weatherListener, "listener");
        weatherListeners.remove(weatherListener);
        // This runs even if the listener was absent, so removing from an empty list still
        // unregisters location updates.
        if (weatherListeners.isEmpty()) {
            LocationHelper.Companion.removeLocationListener(locationListener);
        }
    }

    public final void addForecastListener(@NotNull ForecastListener forecastListener) {
        Intrinsics.checkNotNullParameter(forecastListener, "listener");
        // Forecast listeners do not affect location registration; forecast refreshes on location
        // changes depend on weather listeners.
        if (!forecastListeners.contains(forecastListener)) {
            forecastListeners.add(forecastListener);
        }
    }

    public final void removeForecastListener(@NotNull ForecastListener forecastListener) {
        Intrinsics.checkNotNullParameter(forecastListener, "listener");
        forecastListeners.remove(forecastListener);
    }

    public final void notifyWeatherListeners() {
        for (WeatherListener listener : weatherListeners) {
            // Listeners receive the current value, which may be null.
            listener.onWeatherUpdated(currentWeather);
        }
    }

    public final void notifyForecastListeners() {
        for (ForecastListener listener : forecastListeners) {
            listener.onForecastUpdated(currentForecast);
        }
    }

    public final void retrieveCurrentWeather() {
        Logger.debug(TAG, "retrieveCurrentWeather");
        Weather weather = currentWeather;
        if (weather == null) {
            // With nothing in memory, no one is notified now; CachedWeatherCallback does that when
            // the cache answers.
            requestCachedWeather();
        } else {
            Logger.debug(TAG, "retrieveCurrentWeatherFromMemory");
            notifyWeatherListeners();
            // A stale value is still delivered before the server fetch replaces it.
            if (checkWeatherExpired(weather)) {
                requestWeatherFromServer();
            }
        }
        // This runs on every path and cancels any pending refresh, so the next refresh comes two
        // hours after the latest call.
        scheduleWeatherRefresh();
    }

    private final void requestCachedWeather() {
        WeatherRepository.loadWeatherFromCache(new CachedWeatherCallback());
    }

    public final void requestWeatherFromServer() {
        // A request that is already running absorbs this call, and its reply still reaches all
        // listeners.
        if (!weatherFetching) {
            weatherFetching = true;
            WeatherRepository.fetchWeather(new ServerWeatherCallback());
        }
    }

    public final void retrieveForecast() {
        Logger.debug(TAG, "retrieveForecast");
        Forecast forecast = currentForecast;
        // Follows the same memory, cache and server order as for weather, with the six-hour rule.
        if (forecast == null) {
            requestCachedForecast();
        } else {
            Logger.debug(TAG, "retrieveForecastFromMemory");
            notifyForecastListeners();
            if (checkForecastExpired(forecast)) {
                requestForecastFromServer();
            }
        }
        scheduleForecastRefresh();
    }

    private final void requestCachedForecast() {
        WeatherRepository.loadForecastFromCache(new CachedForecastCallback());
    }

    public final void requestForecastFromServer() {
        // Reset only in ServerForecastCallback.
        if (!forecastFetching) {
            forecastFetching = true;
            WeatherRepository.fetchForecast(new ServerForecastCallback());
        }
    }

    private final void scheduleWeatherRefresh() {
        // Removing first keeps at most one pending weather refresh on the handler.
        handler.removeCallbacks(weatherRefreshTask);
        handler.postDelayed(weatherRefreshTask, WEATHER_EXPIRY_MILLIS);
    }

    private final void scheduleForecastRefresh() {
        handler.removeCallbacks(forecastRefreshTask);
        handler.postDelayed(forecastRefreshTask, FORECAST_EXPIRY_MILLIS);
    }
}
