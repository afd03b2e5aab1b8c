/*
 * Loads current weather and forecast either from cache files or from a weather HTTP API, and hands
 * each result to an optional callback. Network requests read the last saved latitude and longitude
 * and build a URL with the decoded API key. They run the blocking call on the io scheduler through
 * one shared OkHttp client and parse the body. Only when parsing gives a result do they overwrite
 * the matching cache file with the raw text. Cache and network paths deliver success or any thrown
 * error on the Android main thread, while a missing location is reported at once on the calling
 * thread.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.weatherclock.model.Forecast;
import com.android.launcher3.weatherclock.model.Weather;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WeatherRepository {
    public static final String TAG = "uk0";

    public static final String NO_LOCATION_ERROR = "No location info!";

    /**
     * OkHttp applies these limits per connect and per read, not to the whole call, so a slow but
     * steady response can take longer than 30 seconds in total.
     */
    public static final int CONNECT_TIMEOUT_SECONDS = 30;
    public static final int READ_TIMEOUT_SECONDS = 30;

    /**
     * Network requests write to these files only after the body parsed to a non-null result, so
     * the files hold the last response that parsed.
     */
    public static final String WEATHER_CACHE_FILE = "weatherInfo.dat";
    public static final String FORECAST_CACHE_FILE = "forecastInfo.dat";

    public static final String BASE_URL = "https://api.openweathermap.org/data/2.5/";
    /** Java system property that points the client at another weather server (e.g. a local stand-in). */
    public static final String BASE_URL_PROPERTY = "weather.base.url";

    /**
     * One client is shared by both request kinds, so its connection pool is reused between calls.
     */
    public static OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build();

    public static void loadWeatherFromCache(@Nullable Callback<Weather> callback) {
        loadWeatherFromFile(WEATHER_CACHE_FILE, callback);
    }


    public static void loadForecastFromCache(@Nullable Callback<Forecast> callback) {
        loadForecastFromFile(FORECAST_CACHE_FILE, callback);
    }

    public static void loadForecastFromFile(@NonNull String filePath, @Nullable Callback<Forecast> callback) {
        // Reading and parsing run on an io thread; an exception from either one reaches onError on
        // the main thread.
        Single.fromCallable(() -> {
            String forecastInfo = FileCache.readFromFile(filePath);
            return Forecast.Companion.parseForecastInfo(forecastInfo);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<Forecast>() {
                    @Override
                    public void onSuccess(Forecast forecast) {
                        // With a null callback the read still runs and its result is dropped.
                        if (callback != null) {
                            callback.onSuccess(forecast);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                    }
                });
    }

    public static void loadWeatherFromFile(@NonNull final String filePath, @Nullable Callback<Weather> callback) {
        Single.fromCallable(() -> {
            String weatherInfo = FileCache.readFromFile(filePath);
            // Logs the full cached text on every load.
            Logger.log(TAG, "loadWeatherFromCacheAsync, weatherInfo: " + weatherInfo);
            return Weather.Companion.parseWeatherInfo(weatherInfo);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<Weather>() {
                    @Override
                    public void onSuccess(Weather weather) {
                        if (callback != null) {
                            callback.onSuccess(weather);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                    }
                });
    }

    public static String buildForecastUrl(@NonNull String[] pos) {
        return buildOpenWeatherUrl("forecast", pos);
    }

    /**
     * Returns null unless pos holds exactly two values, latitude then longitude. For example, type
     * weather, pos {51.5, -0.12} and an English locale give the base followed by
     * weather?lat=51.5&lon=-0.12&lang=en&mode=json&units=metric&appid= and the key.
     */
    public static String buildOpenWeatherUrl(@NonNull String type, @NonNull String[] pos) {
        String apiKey = StringCodec.decode(LauncherApplication.getInstance().getResources().getString(R.string.open_weather_api_key));
        // The property is read on every call, so setting it takes effect on the next URL. The type
        // is appended directly, so any base given must end with a slash.
        StringBuilder urlBuilder = new StringBuilder()
                .append(System.getProperty(BASE_URL_PROPERTY, BASE_URL))
                .append(type)
                .append("?");

        if (pos.length == 2) {
            urlBuilder.append("lat=")
                    .append(pos[0])
                    .append("&lon=")
                    .append(pos[1])
                    .append("&lang=")
                    .append(getLanguageCode())
                    .append("&mode=json")
                    .append("&units=metric")
                    .append("&appid=")
                    .append(apiKey);
        } else {
            return null;
        }
        return urlBuilder.toString();
    }

    public static String buildWeatherUrl(@NonNull String[] pos) {
        return buildOpenWeatherUrl("weather", pos);
    }

    public static void fetchForecast(@Nullable Callback<Forecast> callback) {
        // Both coordinates must be non-empty. Otherwise onError gets NO_LOCATION_ERROR
        // synchronously on the caller's thread, not on the main thread.
        String lat = MiscPreferences.getInstance().getLastLocationLatitude();
        String lng = MiscPreferences.getInstance().getLastLocationLongitude();
        if (!lng.isEmpty() && !lat.isEmpty()) {
            // The array order, latitude then longitude, matches the lat and lon slots in
            // buildOpenWeatherUrl.
            requestForecast(new String[]{lat, lng}, callback);
        } else {
            if (callback != null) {
                callback.onError(new RuntimeException(NO_LOCATION_ERROR));
            }
        }
    }

    public static void requestForecast(@NonNull final String[] pos, @Nullable Callback<Forecast> callback) {
        Single.fromCallable(() -> {
            final String url = buildForecastUrl(pos);
            if (url.isEmpty()) {
                return null;
            }
            final Request forecastRequest = new Request.Builder()
                    .url(url)
                    .build();
            // execute() blocks the io thread until a response arrives or a timeout fires; an
            // IOException from it reaches the callback's onError.
            Response response = httpClient.newCall(forecastRequest).execute();
            if (response == null && response.body() == null) {
                return null;
            }
            // ResponseBody.string() reads the whole body into memory and closes it, so it can be
            // called only once per response.
            String responseString = response.body().string();
            Forecast forecast = Forecast.Companion.parseForecastInfo(responseString);
            // A body that does not parse to a forecast leaves the existing cache file as it was.
            if (forecast != null) {
                saveForecastToCache(responseString);
            }
            return forecast;

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<Forecast>() {
                    @Override
                    public void onSuccess(Forecast forecast) {
                        if (callback != null) {
                            callback.onSuccess(forecast);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                    }
                });
    }

    public static void fetchWeather(@Nullable Callback<Weather> callback) {
        String lat = MiscPreferences.getInstance().getLastLocationLatitude();
        String lng = MiscPreferences.getInstance().getLastLocationLongitude();
        if (!lng.isEmpty() && !lat.isEmpty()) {
            requestWeather(new String[]{lat, lng}, callback);
        } else {
            if (callback != null) {
                callback.onError(new RuntimeException(NO_LOCATION_ERROR));
            }
        }
    }

    public static void requestWeather(@NonNull final String[] pos, @Nullable Callback<Weather> callback) {
        Single.fromCallable(() -> {
            final String url = buildWeatherUrl(pos);
            if (url.isEmpty()) {
                return null;
            }
            final Request weatherRequest = new Request.Builder()
                    .url(url)
                    .build();
            Response response = httpClient.newCall(weatherRequest).execute();
            // The response's URL carries the API key, so only the status code is logged
            Logger.log(TAG, "response: " + (response == null ? null : response.code()));
            if (response == null && response.body() == null) {
                return null;
            }
            String responseString = response.body().string();
            Weather weatherInfo = Weather.Companion.parseWeatherInfo(responseString);
            if (weatherInfo != null) {
                // This is called inside the callable, so the cache write also runs on the io
                // thread before the result is delivered.
                saveWeatherToCache(responseString);
            }
            return weatherInfo;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<Weather>() {
                    @Override
                    public void onSuccess(Weather weather) {
                        if (callback != null) {
                            callback.onSuccess(weather);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                    }
                });
    }

    public static void saveWeatherToCache(@NonNull final String weatherInfo) {
        FileCache.writeToFile(weatherInfo, WEATHER_CACHE_FILE);
    }

    public static void saveForecastToCache(@NonNull final String forecastInfo) {
        FileCache.writeToFile(forecastInfo, FORECAST_CACHE_FILE);
    }

    /**
     * Uses the default locale's lowercase language code, for example en for en_US. Only cs is
     * replaced, by cz, the code sent for Czech.
     */
    public static String getLanguageCode() {
        final String defaultLang = Locale.getDefault().getLanguage();
        return defaultLang.equals("cs") ? "cz" : defaultLang;
    }

    /**
     * Cache and network paths call both methods on the main thread, but fetchWeather and
     * fetchForecast may call onError directly on the caller's thread.
     */
    public interface Callback<T> {

        void onSuccess(T data);

        void onError(Throwable throwable);
    }
}
