/*
 * Delayed task that WeatherManager posts; running it calls retrieveCurrentWeather, which posts it
 * again two hours later.
 */
package com.ixvonix.lib;

public final class WeatherRefreshTask implements Runnable {
    public static final WeatherRefreshTask INSTANCE = new WeatherRefreshTask();

    @Override
    public final void run() {
        WeatherManager.INSTANCE.retrieveCurrentWeather();
    }
}
