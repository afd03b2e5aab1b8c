package com.android.launcher3.weatherclock.model;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

/** The picture of a weather category, from the server's condition id. */
public enum ForecastImg {
    SUNNY(R.drawable.weather_ic_sunny),
    CLOUDY(R.drawable.weather_ic_cloudy),
    RAIN(R.drawable.weather_ic_rain),
    THUNDER(R.drawable.weather_ic_thunder),
    SNOW(R.drawable.weather_ic_snow),
    FOG(R.drawable.weather_ic_fog);

    public static final Companion Companion = new Companion();

    private final int mMetaphor;

    ForecastImg(int metaphor) {
        mMetaphor = metaphor;
    }

    /** Drawable resource id. */
    public int getMMetaphor() { return mMetaphor; }

    public static final class Companion {
        /** 2xx thunder, 3xx/5xx rain, 6xx snow, 7xx fog, 800 clear, 80x clouds; anything else sunny. */
        public ForecastImg transferFromWeatherCate(int weatherCate) {
            switch (weatherCate / 100) {
                case 2: return THUNDER;
                case 3:
                case 5: return RAIN;
                case 6: return SNOW;
                case 7: return FOG;
                case 8: return weatherCate == 800 ? SUNNY : CLOUDY;
                default: return SUNNY;
            }
        }
    }
}
