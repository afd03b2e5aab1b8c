package com.android.launcher3.weatherclock.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One weather reading: the current weather, or one day of a forecast. Built from the weather
 * server's JSON (OpenWeatherMap layout, metric units): temperatures in °C, wind in km/h.
 */
public class Weather {
    /** The server's code for a key that has used up its requests. */
    public static final int COD_ACCT_EXCEED_LIMIT = 429;
    public static final Companion Companion = new Companion();

    private double mTemperature;
    private double mMaxTemp;
    private double mMinTemp;
    private int mHumidity;
    private String mWindDir = "";
    private int mWindSpeed;
    private long mCalTime;
    private int mWeatherCate;
    private int mCod;
    private String mCity = "";

    public double getMTemperature() { return mTemperature; }

    public double getMMaxTemp() { return mMaxTemp; }

    public double getMMinTemp() { return mMinTemp; }

    public int getMHumidity() { return mHumidity; }

    public String getMWindDir() { return mWindDir; }

    public int getMWindSpeed() { return mWindSpeed; }

    /** Time of the reading, epoch millis. */
    public long getMCalTime() { return mCalTime; }

    public int getMWeatherCate() { return mWeatherCate; }

    public int getMCod() { return mCod; }

    public int getCOD_ACCT_EXCEED_LIMIT() { return COD_ACCT_EXCEED_LIMIT; }

    public String getMCity() { return mCity; }

    void setMMaxTemp(double max) { mMaxTemp = max; }

    void setMMinTemp(double min) { mMinTemp = min; }

    @Override
    public String toString() {
        return "Weather{temp=" + mTemperature + ", max=" + mMaxTemp + ", min=" + mMinTemp + ", humidity=" + mHumidity
                + ", wind=" + mWindDir + " " + mWindSpeed + ", cate=" + mWeatherCate + ", time=" + mCalTime + ", cod=" + mCod + "}";
    }

    public static final class Companion {
        private static final String[] DIRECTIONS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};

        /** Null for null, empty or unreadable text; a reply that is only an error code gives a Weather with that code. */
        public Weather parseWeatherInfo(String weatherInfo) {
            if (weatherInfo == null || weatherInfo.trim().isEmpty()) {
                return null;
            }
            try {
                return fromJson(new JSONObject(weatherInfo));
            } catch (JSONException e) {
                return null;
            }
        }

        /** Reads one item: the current-weather reply or one entry of a forecast list. */
        Weather fromJson(JSONObject json) {
            Weather weather = new Weather();
            weather.mCod = json.optInt("cod", 200);
            weather.mCalTime = json.optLong("dt") * 1000L;
            weather.mCity = json.optString("name", "");
            JSONObject main = json.optJSONObject("main");
            if (main != null) {
                weather.mTemperature = main.optDouble("temp", 0d);
                weather.mMaxTemp = main.optDouble("temp_max", weather.mTemperature);
                weather.mMinTemp = main.optDouble("temp_min", weather.mTemperature);
                weather.mHumidity = main.optInt("humidity");
            }
            JSONObject wind = json.optJSONObject("wind");
            if (wind != null) {
                // m/s to km/h
                weather.mWindSpeed = (int) Math.round(wind.optDouble("speed", 0d) * 3.6d);
                weather.mWindDir = toDirection(wind.optDouble("deg", 0d));
            }
            JSONArray conditions = json.optJSONArray("weather");
            if (conditions != null && conditions.length() > 0) {
                weather.mWeatherCate = conditions.optJSONObject(0).optInt("id");
            }
            return weather;
        }

        /** Compass point of a wind bearing: 0 gives "N", 100 gives "E", 350 gives "N". */
        public String toDirection(double degrees) {
            int index = (int) Math.round(((degrees % 360 + 360) % 360) / 45d) % 8;
            return DIRECTIONS[index];
        }
    }
}
