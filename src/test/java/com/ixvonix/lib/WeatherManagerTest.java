package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.launcher3.weatherclock.model.Forecast;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class WeatherManagerTest {
    private Locale savedLocale;

    @Before
    public void setUp() {
        savedLocale = Locale.getDefault();
        MiscPreferences.getInstance().setLastLocationLatitude("");
        MiscPreferences.getInstance().setLastLocationLongitude("");
        WeatherManager.weatherFetching = false;
        WeatherManager.forecastFetching = false;
    }

    @After
    public void tearDown() {
        Locale.setDefault(savedLocale);
    }

    private static Forecast forecastAt(long millis) {
        return Forecast.Companion.parseForecastInfo("{\"cod\":\"200\",\"list\":[{\"dt\":" + (millis / 1000) + "}]}");
    }

    @Test
    public void forecastExpiresAfterSixHoursAndWhenMissing() {
        long now = System.currentTimeMillis();
        assertTrue(WeatherManager.isForecastExpired(WeatherManager.INSTANCE, null));
        assertTrue(WeatherManager.isForecastExpired(WeatherManager.INSTANCE, forecastAt(now - WeatherManager.FORECAST_EXPIRY_MILLIS - 60_000)));
        assertFalse(WeatherManager.isForecastExpired(WeatherManager.INSTANCE, forecastAt(now - 3_600_000)));
        assertTrue(WeatherManager.isWeatherExpired(WeatherManager.INSTANCE, null));
    }

    @Test
    public void withoutSavedLocationFetchFailsAtOnceWithNoLocation() {
        final List<Throwable> errors = new ArrayList<>();
        WeatherRepository.fetchWeather(new WeatherRepository.Callback<com.android.launcher3.weatherclock.model.Weather>() {
            @Override public void onSuccess(com.android.launcher3.weatherclock.model.Weather data) { }

            @Override public void onError(Throwable throwable) { errors.add(throwable); }
        });
        assertEquals(1, errors.size());
        assertEquals(WeatherRepository.NO_LOCATION_ERROR, errors.get(0).getMessage());
    }

    @Test
    public void serverErrorClearsTheFetchingFlag() {
        WeatherManager.INSTANCE.requestWeatherFromServer();
        // No location: the callback's onError ran at once and cleared the guard.
        assertFalse(WeatherManager.weatherFetching);
        WeatherManager.INSTANCE.requestForecastFromServer();
        assertFalse(WeatherManager.forecastFetching);
    }

    @Test
    public void urlNeedsLatitudeAndLongitudeAndFollowsBaseUrlSetting() {
        assertNull(WeatherRepository.buildWeatherUrl(new String[]{"51.5"}));
        System.setProperty(WeatherRepository.BASE_URL_PROPERTY, "http://127.0.0.1:1/data/2.5/");
        try {
            Locale.setDefault(new Locale("cs", "CZ"));
            String url = WeatherRepository.buildForecastUrl(new String[]{"51.5", "-0.12"});
            assertTrue(url, url.startsWith("http://127.0.0.1:1/data/2.5/forecast?lat=51.5&lon=-0.12&lang=cz&mode=json&units=metric&appid="));
        } finally {
            System.clearProperty(WeatherRepository.BASE_URL_PROPERTY);
        }
        assertTrue(WeatherRepository.buildWeatherUrl(new String[]{"1", "2"}).startsWith(WeatherRepository.BASE_URL + "weather?"));
    }

    @Test
    public void celsiusToFahrenheitMultipliesInIntegers() {
        assertEquals(77.0f, WeatherUnitSettings.celsiusToFahrenheit(25), 0.0001f);
        assertEquals(30.2f, WeatherUnitSettings.celsiusToFahrenheit(-1), 0.0001f);
    }
}
