package com.android.launcher3.weatherclock.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class WeatherModelTest {

    @Test
    public void parsesCurrentWeatherInMetricUnits() {
        Weather w = Weather.Companion.parseWeatherInfo("{\"dt\":1700000000,\"name\":\"Tokyo\",\"cod\":200,"
                + "\"main\":{\"temp\":16.4,\"temp_min\":14.0,\"temp_max\":18.5,\"humidity\":70},"
                + "\"wind\":{\"speed\":10,\"deg\":100},\"weather\":[{\"id\":803}]}");
        assertEquals(16.4, w.getMTemperature(), 1e-9);
        assertEquals(18.5, w.getMMaxTemp(), 1e-9);
        assertEquals(14.0, w.getMMinTemp(), 1e-9);
        assertEquals(70, w.getMHumidity());
        assertEquals(36, w.getMWindSpeed()); // 10 m/s = 36 km/h
        assertEquals("E", w.getMWindDir());
        assertEquals(803, w.getMWeatherCate());
        assertEquals(1_700_000_000_000L, w.getMCalTime());
        assertEquals(200, w.getMCod());
    }

    @Test
    public void unreadableOrEmptyTextGivesNull() {
        assertNull(Weather.Companion.parseWeatherInfo(null));
        assertNull(Weather.Companion.parseWeatherInfo(""));
        assertNull(Weather.Companion.parseWeatherInfo("<html>"));
        assertNull(Forecast.Companion.parseForecastInfo(null));
        assertNull(Forecast.Companion.parseForecastInfo("not json"));
    }

    @Test
    public void accountLimitReplyKeepsItsCode() {
        Weather w = Weather.Companion.parseWeatherInfo("{\"cod\":429,\"message\":\"limit\"}");
        assertEquals(w.getCOD_ACCT_EXCEED_LIMIT(), w.getMCod());
        Forecast f = Forecast.Companion.parseForecastInfo("{\"cod\":\"429\",\"message\":\"limit\"}");
        assertEquals(f.getCOD_ACCT_EXCEED_LIMIT(), f.getMCod());
        assertEquals(0, f.getMForecastList().size());
    }

    @Test
    public void forecastFoldsItemsIntoDaysWithTheirExtremes() {
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            long day0 = 1_700_006_400L; // 2023-11-15 00:00 UTC
            String json = "{\"cod\":\"200\",\"city\":{\"name\":\"Cairo\"},\"list\":["
                    + item(day0 + 3 * 3600, 20, 18, 21, 800) + ","
                    + item(day0 + 12 * 3600, 28, 26, 30, 801) + ","
                    + item(day0 + 21 * 3600, 19, 15, 20, 500) + ","
                    + item(day0 + 86400 + 3600, 17, 16, 18, 600) + "]}";
            Forecast f = Forecast.Companion.parseForecastInfo(json);
            assertEquals(2, f.getMForecastList().size());
            Weather first = f.getMForecastList().get(0);
            assertEquals(30.0, first.getMMaxTemp(), 1e-9);
            assertEquals(15.0, first.getMMinTemp(), 1e-9);
            assertEquals(800, first.getMWeatherCate());
            assertEquals(18.0, f.getMForecastList().get(1).getMMaxTemp(), 1e-9);
            assertEquals((day0 + 3 * 3600) * 1000L, f.getMCalTime());
            assertEquals("Cairo", f.getMCity());
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    private static String item(long dt, double temp, double min, double max, int id) {
        return "{\"dt\":" + dt + ",\"main\":{\"temp\":" + temp + ",\"temp_min\":" + min + ",\"temp_max\":" + max
                + "},\"weather\":[{\"id\":" + id + "}]}";
    }

    @Test
    public void windBearingsRoundToCompassPoints() {
        assertEquals("N", Weather.Companion.toDirection(350));
        assertEquals("NE", Weather.Companion.toDirection(45));
        assertEquals("SW", Weather.Companion.toDirection(240));
        assertEquals("W", Weather.Companion.toDirection(-90));
    }

    @Test
    public void weatherCategoriesPickTheirPicture() {
        assertEquals(ForecastImg.THUNDER, ForecastImg.Companion.transferFromWeatherCate(211));
        assertEquals(ForecastImg.RAIN, ForecastImg.Companion.transferFromWeatherCate(301));
        assertEquals(ForecastImg.RAIN, ForecastImg.Companion.transferFromWeatherCate(500));
        assertEquals(ForecastImg.SNOW, ForecastImg.Companion.transferFromWeatherCate(600));
        assertEquals(ForecastImg.FOG, ForecastImg.Companion.transferFromWeatherCate(741));
        assertEquals(ForecastImg.SUNNY, ForecastImg.Companion.transferFromWeatherCate(800));
        assertEquals(ForecastImg.CLOUDY, ForecastImg.Companion.transferFromWeatherCate(804));
        assertEquals(ForecastImg.SUNNY, ForecastImg.Companion.transferFromWeatherCate(0));
    }
}
