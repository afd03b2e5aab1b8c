package com.android.launcher3.weatherclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.android.launcher3.weatherclock.model.Forecast;
import com.android.launcher3.weatherclock.model.Weather;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.ixvonix.lib.MiscPreferences;
import com.ixvonix.lib.PreferenceHelper;
import com.ixvonix.lib.WeatherManager;
import com.ixvonix.lib.WeatherRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {
    private WeatherServer server;
    private ActivityController<WeatherActivity> controller;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = WeatherServer.start(0);
        System.setProperty(WeatherRepository.BASE_URL_PROPERTY, server.getBaseUrl());
        // London
        MiscPreferences.getInstance().setLastLocationLatitude("51.5");
        MiscPreferences.getInstance().setLastLocationLongitude("-0.12");
        PreferenceHelper.getPreferences(app).edit()
                .putInt(app.getString(R.string.pref_weather_degree_unit_key), app.getResources().getInteger(R.integer.weather_degree_c_id))
                .putInt(app.getString(R.string.pref_weather_distance_unit_key), app.getResources().getInteger(R.integer.weather_distance_km_id))
                .commit();
        WeatherManager.currentWeather = null;
        WeatherManager.currentForecast = null;
        WeatherManager.weatherFetching = false;
        WeatherManager.forecastFetching = false;
        new File(app.getFilesDir(), WeatherRepository.WEATHER_CACHE_FILE).delete();
        new File(app.getFilesDir(), WeatherRepository.FORECAST_CACHE_FILE).delete();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        System.clearProperty(WeatherRepository.BASE_URL_PROPERTY);
        server.stop();
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    private WeatherActivity openLoaded() throws InterruptedException {
        controller = Robolectric.buildActivity(WeatherActivity.class).setup();
        final WeatherActivity activity = controller.get();
        waitFor(() -> activity.temperatureText.getText().length() > 0 && activity.lineChart.getLineData() != null);
        return activity;
    }

    private static String oneDecimal(double v) {
        return String.format(Locale.getDefault(), "%.1f", v);
    }

    @Test
    public void opensWithStandInWeatherAndForecastInScreenAndChart() throws Exception {
        WeatherActivity activity = openLoaded();

        Weather weather = WeatherManager.currentWeather;
        assertEquals("London", weather.getMCity());
        // London's row: mean 11 °C, daily swing 6, drift at most 2.
        assertTrue(weather.getMTemperature() >= 6 && weather.getMTemperature() <= 16);
        assertEquals(oneDecimal(weather.getMTemperature()), activity.temperatureText.getText().toString());
        assertEquals("°C", activity.temperatureUnitText.getText().toString());
        assertEquals("81", activity.humidityText.getText().toString());
        // 240 degrees, 4.6 m/s = 16.56 km/h
        assertEquals("SW", activity.windDirectionText.getText().toString());
        assertEquals("17", activity.windSpeedText.getText().toString());
        assertEquals("km/h", activity.windSpeedUnitText.getText().toString());

        Forecast forecast = WeatherManager.currentForecast;
        int days = Math.min(WeatherActivity.FORECAST_DAYS, forecast.getMForecastList().size());
        assertTrue(days >= 5);
        ILineDataSet max = activity.lineChart.getLineData().getDataSets().get(0);
        ILineDataSet min = activity.lineChart.getLineData().getDataSets().get(1);
        assertEquals(days, max.getEntryCount());
        for (int i = 0; i < days; i++) {
            Weather day = forecast.getMForecastList().get(i);
            assertEquals((float) day.getMMaxTemp(), max.getEntryForIndex(i).getY(), 0.001f);
            assertEquals((float) day.getMMinTemp(), min.getEntryForIndex(i).getY(), 0.001f);
            assertEquals(View.VISIBLE, activity.forecastDayTexts[i].getVisibility());
        }
        Entry first = max.getEntryForIndex(0);
        assertEquals(String.format(Locale.getDefault(), "%.0f°C", first.getY()),
                max.getValueFormatter().getFormattedValue(first.getY(), first, 0, activity.lineChart.getViewPortHandler()));

        // The chart draws its entries (through WeatherLineRenderer) on a real canvas.
        activity.lineChart.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        activity.lineChart.layout(0, 0, 1000, 400);
        activity.lineChart.draw(new Canvas(Bitmap.createBitmap(1000, 400, Bitmap.Config.ARGB_8888)));
        assertTrue(activity.lineChart.getRenderer() instanceof WeatherActivity.WeatherLineRenderer);
    }

    @Test
    public void switchingUnitsInSettingsChangesShownTemperatures() throws Exception {
        WeatherActivity activity = openLoaded();
        double celsius = WeatherManager.currentWeather.getMTemperature();
        double dayMax = WeatherManager.currentForecast.getMForecastList().get(0).getMMaxTemp();

        ActivityController<WeatherSettingActivity> settings = Robolectric.buildActivity(WeatherSettingActivity.class).setup();
        settings.get().findViewById(R.id.rb_weather_degree_f).performClick();
        settings.get().findViewById(R.id.rb_weather_distance_mi).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(oneDecimal(celsius * 9.0 / 5.0 + 32.0), activity.temperatureText.getText().toString());
        assertEquals("°F", activity.temperatureUnitText.getText().toString());
        assertEquals((float) (dayMax * 1.8 + 32), activity.lineChart.getLineData().getDataSets().get(0).getEntryForIndex(0).getY(), 0.001f);
        // 17 km/h * 0.621 = 10.557, truncated
        assertEquals("10", activity.windSpeedText.getText().toString());
        assertEquals("mi/h", activity.windSpeedUnitText.getText().toString());

        settings.get().findViewById(R.id.rb_weather_degree_c).performClick();
        assertEquals(oneDecimal(celsius), activity.temperatureText.getText().toString());
        settings.pause().stop().destroy();
    }

    @Test
    public void settingsButtonOpensUnitSettings() throws Exception {
        controller = Robolectric.buildActivity(WeatherActivity.class).setup();
        controller.get().btnSettings.performClick();
        assertEquals(WeatherSettingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shorterForecastHidesTrailingDays() throws Exception {
        controller = Robolectric.buildActivity(WeatherActivity.class).setup();
        WeatherActivity activity = controller.get();
        long day = 86_400L;
        long t = 1_700_000_000L;
        String json = "{\"cod\":\"200\",\"list\":["
                + "{\"dt\":" + t + ",\"main\":{\"temp\":10,\"temp_min\":8,\"temp_max\":12}},"
                + "{\"dt\":" + (t + day) + ",\"main\":{\"temp\":11,\"temp_min\":9,\"temp_max\":13}},"
                + "{\"dt\":" + (t + 2 * day) + ",\"main\":{\"temp\":12,\"temp_min\":10,\"temp_max\":14}}]}";
        activity.forecastListener.onForecastUpdated(Forecast.Companion.parseForecastInfo(json));

        assertEquals(View.VISIBLE, activity.forecastDayTexts[2].getVisibility());
        assertEquals(View.GONE, activity.forecastDayTexts[3].getVisibility());
        assertEquals(View.GONE, activity.forecastDayTexts[4].getVisibility());
        assertEquals(3, activity.lineChart.getLineData().getDataSets().get(1).getEntryCount());
        assertEquals(9f, activity.lineChart.getLineData().getDataSets().get(1).getEntryForIndex(1).getY(), 0.001f);
    }

    @Test
    public void nullResultsLeaveShownValues() throws Exception {
        WeatherActivity activity = openLoaded();
        String shown = activity.temperatureText.getText().toString();
        activity.weatherListener.onWeatherUpdated(null);
        activity.forecastListener.onForecastUpdated(null);
        assertEquals(shown, activity.temperatureText.getText().toString());
        assertNotNull(activity.lineChart.getLineData());
    }

    @Test
    public void grantedLocationPermissionShowsPlaceAndItsWeather() throws Exception {
        MiscPreferences.getInstance().setLastLocationLatitude("");
        MiscPreferences.getInstance().setLastLocationLongitude("");
        controller = Robolectric.buildActivity(WeatherActivity.class).setup();
        WeatherActivity activity = controller.get();

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : lm.getAllProviders()) {
            shadowOf(lm).setProviderEnabled(provider, true);
            Location tokyo = new Location(provider);
            tokyo.setLatitude(35.68);
            tokyo.setLongitude(139.69);
            shadowOf(lm).setLastKnownLocation(provider, tokyo);
        }
        activity.onRequestPermissionsResult(WeatherActivity.PERMISSION_REQUEST_CODE,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});

        waitFor(() -> activity.locationText.getText().length() > 0
                && WeatherManager.currentWeather != null && activity.temperatureText.getText().length() > 0);
        assertEquals("35.68, 139.69", activity.locationText.getText().toString());
        assertEquals("Tokyo", WeatherManager.currentWeather.getMCity());
        assertEquals("70", activity.humidityText.getText().toString());
    }

    @Test
    public void deniedLocationPermissionRequestsNothing() {
        controller = Robolectric.buildActivity(WeatherActivity.class).setup();
        WeatherActivity activity = controller.get();
        activity.onRequestPermissionsResult(WeatherActivity.PERMISSION_REQUEST_CODE,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("", activity.locationText.getText().toString());
    }
}
