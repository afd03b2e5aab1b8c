package com.android.launcher3.weatherclock.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The forecast: the server's 3-hourly items folded into one Weather per local day, in order,
 * with that day's highest and lowest temperature.
 */
public class Forecast {
    public static final Companion Companion = new Companion();

    private List<Weather> mForecastList = new ArrayList<>();
    private long mCalTime;
    private int mCod;
    private String mCity = "";

    public List<Weather> getMForecastList() { return mForecastList; }

    /** Time of the first item, epoch millis. */
    public long getMCalTime() { return mCalTime; }

    public int getMCod() { return mCod; }

    public int getCOD_ACCT_EXCEED_LIMIT() { return Weather.COD_ACCT_EXCEED_LIMIT; }

    public String getMCity() { return mCity; }

    @Override
    public String toString() {
        return "Forecast{days=" + mForecastList.size() + ", time=" + mCalTime + ", cod=" + mCod + "}";
    }

    public static final class Companion {
        /** Null for null, empty or unreadable text. */
        public Forecast parseForecastInfo(String forecastInfo) {
            if (forecastInfo == null || forecastInfo.trim().isEmpty()) {
                return null;
            }
            try {
                JSONObject json = new JSONObject(forecastInfo);
                Forecast forecast = new Forecast();
                // The forecast reply carries its code as text ("200").
                forecast.mCod = Integer.parseInt(json.optString("cod", "200").trim());
                JSONObject city = json.optJSONObject("city");
                if (city != null) {
                    forecast.mCity = city.optString("name", "");
                }
                JSONArray list = json.optJSONArray("list");
                Map<Integer, Weather> days = new LinkedHashMap<>();
                for (int i = 0; list != null && i < list.length(); i++) {
                    Weather item = Weather.Companion.fromJson(list.getJSONObject(i));
                    if (i == 0) {
                        forecast.mCalTime = item.getMCalTime();
                    }
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(item.getMCalTime());
                    int key = cal.get(Calendar.YEAR) * 1000 + cal.get(Calendar.DAY_OF_YEAR);
                    Weather day = days.get(key);
                    if (day == null) {
                        days.put(key, item);
                    } else {
                        day.setMMaxTemp(Math.max(day.getMMaxTemp(), item.getMMaxTemp()));
                        day.setMMinTemp(Math.min(day.getMMinTemp(), item.getMMinTemp()));
                    }
                }
                forecast.mForecastList = new ArrayList<>(days.values());
                return forecast;
            } catch (JSONException | NumberFormatException e) {
                return null;
            }
        }
    }
}
