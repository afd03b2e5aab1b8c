/*
 * Delayed task that WeatherManager posts; running it calls retrieveForecast, which posts it again.
 */
package com.ixvonix.lib;

public final class ForecastRefreshTask implements Runnable {
    public static final ForecastRefreshTask INSTANCE = new ForecastRefreshTask();

    @Override
    public final void run() {
        WeatherManager.INSTANCE.retrieveForecast();
    }
}
