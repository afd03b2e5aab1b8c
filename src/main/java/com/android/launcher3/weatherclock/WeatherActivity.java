/*
 * Shows the current weather and a five-day forecast, drawing the daily highs and lows as a
 * two-line chart. onCreate binds the views, sets up the chart and registers the activity for unit
 * changes, then calls loadWeather. loadWeather registers listeners with the WeatherManager
 * singleton and asks it for data. Its callbacks fill the text views and rebuild the chart,
 * converting to Fahrenheit or miles at display time according to WeatherUnitSettings. A location
 * callback also updates the place name and reloads. onDestroy removes every listener that
 * onCreate, loadWeather or requestLocation may have added.
 */
package com.android.launcher3.weatherclock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import org.jetbrains.annotations.NotNull;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.weatherclock.model.Forecast;
import com.android.launcher3.weatherclock.model.ForecastImg;
import com.android.launcher3.weatherclock.model.Weather;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.ixvonix.lib.LocationHelper;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.ixvonix.lib.BaseActivity3;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.ixvonix.lib.BuildFlags;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.ixvonix.lib.WeatherManager;
import com.ixvonix.lib.WeatherUnitSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Both the degree and the distance listener registrations pass this instance, so a change to
 * either unit setting lands in onUpdate, which fetches the weather again instead of converting the
 * values already on screen.
 */
public class WeatherActivity extends BaseActivity3 implements WeatherUnitSettings.UnitChangeListener {
    /**
     * Matched in onRequestPermissionsResult to recognise the fine-location permission request.
     */
    public static final int PERMISSION_REQUEST_CODE = 1001;
    /**
     * Must equal the number of day views built in initViews. It also divides the screen width when
     * setupChart computes the horizontal chart padding.
     */
    public static final int FORECAST_DAYS = 5;
    public TextView locationText;
    public TextView temperatureText;
    public TextView windSpeedUnitText;
    public TextView windDirectionText;
    public TextView windSpeedText;
    public TextView humidityText;
    public TextView temperatureRangeText;
    public TextView temperatureUnitText;
    public TextView[] forecastDayTexts;
    public LineChart lineChart;
    public ImageView btnSettings;

    /**
     * A null weather is ignored, so the values already shown stay on screen.
     */
    public WeatherManager.WeatherListener weatherListener = new WeatherManager.WeatherListener() {
        @Override
        public void onWeatherUpdated(@Nullable Weather weather) {
            if (weather != null) {
                setTemperature(weather.getMTemperature());
                setHumidity(weather.getMHumidity());
                setWind(weather.getMWindDir(), weather.getMWindSpeed());
                setTempRange(weather.getMMaxTemp(), weather.getMMinTemp());
            }
        }
    };

    /**
     * A null forecast is ignored, which leaves the existing day labels and chart in place.
     */
    public WeatherManager.ForecastListener forecastListener = new WeatherManager.ForecastListener() {
        @Override
        public void onForecastUpdated(@Nullable Forecast forecast) {
            if (forecast != null) {
                updateForecastViews(forecast.getMForecastList());
            }
        }
    };

    /**
     * A new location updates the label and then reloads both the forecast and the current weather.
     * A failure is ignored.
     */
    public LocationHelper.LocationListener locationListener = new LocationHelper.LocationListener() {
        @Override
        public void onLocationUpdated(@NotNull String location) {
            setLocation(location);
            loadWeather();
        }

        @Override
        public void onLocationFailed() {
        }
    };

    /**
     * lineChart must be assigned before setupChart runs, because setupChart configures that view
     * and installs its renderer.
     */
    private void initViews() {
        lineChart = findViewById(R.id.weather_chart);
        setupChart();
        humidityText = findViewById(R.id.txt_humidity_value);
        temperatureRangeText = findViewById(R.id.txt_temp_range_value);
        windDirectionText = findViewById(R.id.txt_wind_direction);
        windSpeedText = findViewById(R.id.txt_wind_speed);
        windSpeedUnitText = findViewById(R.id.txt_wind_speed_unit);
        temperatureText = findViewById(R.id.txt_current_temp);
        temperatureUnitText = findViewById(R.id.txt_cur_temp_unit);
        locationText = findViewById(R.id.txt_location);
        btnSettings = findViewById(R.id.btn_weather_setting);
        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WeatherActivity.this, WeatherSettingActivity.class));
            }
        });

        // Array index i is both the forecast list index and the chart entry x value in
        // updateForecastViews.
        forecastDayTexts = new TextView[]{
                findViewById(R.id.day_1),
                findViewById(R.id.day_2),
                findViewById(R.id.day_3),
                findViewById(R.id.day_4),
                findViewById(R.id.day_5)
        };
    }

    /**
     * Adds the forecast listener before asking WeatherManager to retrieve the forecast, so the
     * result is delivered to updateForecastViews.
     */
    private void fetchForecast() {
        WeatherManager.INSTANCE.addForecastListener(forecastListener);
        WeatherManager.INSTANCE.retrieveForecast();
    }

    /**
     * With no location provider, this opens the system location settings, and no listener is
     * registered in that branch.
     */
    private void requestLocation() {
        if (LocationHelper.INSTANCE.getProvider() == null) {
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        } else {
            LocationHelper.INSTANCE.addListener(locationListener);
            LocationHelper.INSTANCE.requestLocationUpdate();
        }
    }

    @Deprecated
    private void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            requestLocation();
            loadWeather();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Adds the weather listener before requesting current conditions, so the result reaches the
     * weatherListener callbacks.
     */
    private void fetchWeather() {
        WeatherManager.INSTANCE.addWeatherListener(weatherListener);
        WeatherManager.INSTANCE.retrieveCurrentWeather();
    }

    /**
     * Order matters: the max set is added first, so it has index 0, and WeatherLineRenderer draws
     * index 0 labels above the line and the rest below.
     */
    private void setChartData(List<Entry> maxTmpValues, List<Entry> minTmpValues) {
        LineDataSet maxTmpDataSet = new LineDataSet(maxTmpValues, null);
        LineDataSet minTmpDataSet = new LineDataSet(minTmpValues, null);
        styleDataSets(maxTmpDataSet, minTmpDataSet);

        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(maxTmpDataSet);
        dataSets.add(minTmpDataSet);


        LineData data = new LineData(dataSets);
        lineChart.setData(data);
        lineChart.invalidate();
    }

    /**
     * Hides axes, grid, legend, description and touch handling, so only the two lines and their
     * value labels show.
     */
    private void setupChart() {
        lineChart.setBackground(null);
        lineChart.setNoDataText(null);
        lineChart.setDescription(null);
        lineChart.getAxisLeft().setDrawGridLines(false);
        lineChart.getAxisLeft().setDrawAxisLine(false);
        lineChart.getAxisLeft().setDrawLabels(false);
        lineChart.getAxisRight().setDrawGridLines(false);
        lineChart.getAxisRight().setDrawAxisLine(false);
        lineChart.getAxisRight().setDrawLabels(false);
        lineChart.getXAxis().setDrawGridLines(false);
        lineChart.getXAxis().setDrawAxisLine(false);
        lineChart.getXAxis().setDrawLabels(false);
        lineChart.getLegend().setEnabled(false);
        lineChart.setTouchEnabled(false);
        lineChart.setPinchZoom(false);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Horizontal padding is a fraction of one day's column width. For a 1080 px wide screen:
        // 1080 / 5 = 216, and 216 / 5.3 ≈ 40.75 px on each side.
        final float padding = metrics.widthPixels / (float) FORECAST_DAYS / 5.3f;
        final float yPadding = getResources().getDimensionPixelSize(R.dimen.weather_chart_padding);
        lineChart.setViewPortOffsets(padding, yPadding, padding, yPadding);

        // Replaces the default renderer so value labels can be offset away from the lines.
        lineChart.setRenderer(new WeatherLineRenderer(lineChart, lineChart.getAnimator(), lineChart.getViewPortHandler()));
    }

    /**
     * Converts using 9/5 and +32 when Fahrenheit is selected. For example, 20 becomes 20 × 9 / 5 +
     * 32 = 68, and then "68.0" is shown with the degree-F unit string.
     */
    private void setTemperature(Double temperature) {
        int tempUnit;
        if (WeatherUnitSettings.getInstance().isFahrenheit()) {
            temperature = temperature * 9.0 / 5.0 + 32.0;
            tempUnit = R.string.weather_degree_f;
        } else {
            tempUnit = R.string.weather_degree_c;
        }

        temperatureUnitText.setText(tempUnit);
        temperatureText.setText(String.format(Locale.getDefault(), "%.1f", temperature));
    }

    /**
     * Same conversion as in setTemperature, written with 1.8. For example, 25 × 1.8 + 32 = 77.
     */
    private double toFahrenheit(double temperature) {
        return temperature * 1.8 + 32;
    }

    private void styleDataSets(LineDataSet... dataSets) {
        final int valuesColor = getResources().getColor(R.color.weather_chart_text);
        final int lineColor = getResources().getColor(R.color.weather_chart_line);
        final float dotRadius = getResources().getDimension(R.dimen.weather_chart_dot_radius);
        final float lineWidth = getResources().getDimension(R.dimen.weather_chart_line_width);
        final float textSize = getResources().getDimension(R.dimen.weather_chart_text_size);

        for (LineDataSet set : dataSets) {
            set.setColor(lineColor);
            set.setValueTextColor(valuesColor);
            set.setCircleRadius(dotRadius);
            set.setLineWidth(lineWidth);
            set.setCircleColor(valuesColor);
            set.setValueTextSize(textSize);
            set.disableDashedLine();
            set.disableDashedHighlightLine();
            set.setHighlightEnabled(false);
            set.setDrawValues(true);
            // The unit is read when each label is drawn, not when the data set is built. The chart
            // values themselves are converted in updateForecastViews.
            set.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    int tempUnit = WeatherUnitSettings.getInstance().isFahrenheit() ? R.string.weather_degree_f : R.string.weather_degree_c;

                    return String.format(Locale.getDefault(), getString(R.string.weather_clock_widget_temperature_format), value, getString(tempUnit));
                }
            });
        }
    }

    /**
     * Builds one max entry and one min entry per day. It sets each day's label, weather icon and
     * visibility, then replaces the chart data. A null list changes nothing.
     */
    private void updateForecastViews(List<Weather> forecastList) {
        SimpleDateFormat sdf = new SimpleDateFormat("EEE", Locale.getDefault());
        List<Entry> maxTmpValues = new ArrayList<>();
        List<Entry> minTmpValues = new ArrayList<>();
        if (forecastList != null) {
            // Stops at FORECAST_DAYS even when the list is longer, so forecastDayTexts is never
            // indexed past its five views.
            for (int i = 0; i < FORECAST_DAYS && i < forecastList.size(); i++) {
                Weather weather = forecastList.get(i);
                Calendar dayCal = Calendar.getInstance();
                dayCal.setTimeInMillis(weather.getMCalTime());
                // Puts the icon for the day's weather category below the text (bottom compound
                // drawable).
                forecastDayTexts[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, ForecastImg.Companion.transferFromWeatherCate(weather.getMWeatherCate()).getMMetaphor());
                forecastDayTexts[i].setText(sdf.format(dayCal.getTime()));
                forecastDayTexts[i].setVisibility(View.VISIBLE);
                // Chart values are converted here so the plotted heights and the labels share the
                // selected unit.
                final float maxTmp;
                final float minTmp;
                if (WeatherUnitSettings.getInstance().isFahrenheit()) {
                    maxTmp = (float) toFahrenheit(weather.getMMaxTemp());
                    minTmp = (float) toFahrenheit(weather.getMMinTemp());
                } else {
                    maxTmp = (float) weather.getMMaxTemp();
                    minTmp = (float) weather.getMMinTemp();
                }
                // x is the day index, so the points are evenly spaced from 0 to at most 4.
                maxTmpValues.add(new Entry((float) i, maxTmp));
                minTmpValues.add(new Entry((float) i, minTmp));
            }
            // Hides the day views that have no forecast entry. For a list of 3, views 3 and 4 are
            // set GONE. For a list of 5 or more, the loop does nothing.
            for (int i = forecastList.size(); i < FORECAST_DAYS; i++) {
                forecastDayTexts[i].setVisibility(View.GONE);
            }
            // Runs even for an empty list, which gives the chart two empty data sets.
            setChartData(maxTmpValues, minTmpValues);
        }
    }

    private void setHumidity(int humidity) {
        humidityText.setText(Integer.toString(humidity));
    }

    private void setLocation(String location) {
        locationText.setText(location);
    }

    /**
     * Converts both ends when Fahrenheit is selected, then shows min − 1 to max + 1, rounded to
     * whole degrees. For example, min 10 and max 20 give "9°~21°". In Fahrenheit they become 50
     * and 68, giving "49°~69°".
     */
    private void setTempRange(Double max, Double minTmp) {
        if (WeatherUnitSettings.getInstance().isFahrenheit()) {
            max = max * 9.0 / 5.0 + 32.0;
            minTmp = minTmp * 9.0 / 5.0 + 32.0;
        }
        temperatureRangeText.setText(String.format(Locale.getDefault(), "%.0f°~%.0f°", minTmp - 1, max + 1));
    }

    private void setWind(String windDirection, int windSpeed) {
        int distUnit;
        if (WeatherUnitSettings.getInstance().isMiles()) {
            distUnit = R.string.weather_distance_unit_mi;
            // The compound assignment narrows back to int and truncates. For example, 10 × 0.621 =
            // 6.21, which is stored as 6.
            windSpeed *= 0.621;
        } else {
            distUnit = R.string.weather_distance_unit_km;
        }
        // The unit label is built from the speed format string with the distance unit and the time
        // unit strings.
        windSpeedUnitText.setText(String.format(getString(R.string.weather_speed_unit_format), getString(distUnit), getString(R.string.weather_speed_time_unit)));

        windSpeedText.setText(Integer.toString(windSpeed));
        windDirectionText.setText(windDirection);

    }

    /**
     * Called from onCreate, onUpdate and after a location update. Each call adds the listeners
     * again before requesting data.
     */
    private void loadWeather() {
        fetchForecast();
        fetchWeather();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        initViews();
        // Registered after initViews, because onUpdate leads to callbacks that write to the views
        // bound there.
        WeatherUnitSettings.getInstance().addDegreeListener(this);
        WeatherUnitSettings.getInstance().addDistanceListener(this);
        loadWeather();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every listener this activity may have added, including the location listener,
        // which is only added when requestLocation found a provider.
        WeatherManager.INSTANCE.removeWeatherListener(weatherListener);
        WeatherManager.INSTANCE.removeForecastListener(forecastListener);
        LocationHelper.INSTANCE.removeListener(locationListener);
        WeatherUnitSettings.getInstance().removeDegreeListener(this);
        WeatherUnitSettings.getInstance().removeDistanceListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked, because the request asks for the single fine-location
        // permission. A denial or an empty result does nothing.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestLocation();
        }
    }

    /**
     * Called for both degree and distance changes. It refetches data so every view and the chart
     * are redrawn in the new units.
     */
    @Override
    public void onUpdate() {
        loadWeather();
    }

    /**
     * Inner (non-static) class, so it can read the activity's resources when computing the label
     * offset.
     */
    public class WeatherLineRenderer extends LineChartRenderer {

        public WeatherLineRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
            super(chart, animator, viewPortHandler);
        }


        @Override
        public void drawValues(Canvas c) {
            if (isDrawingValuesAllowed(this.mChart)) {
                List<ILineDataSet> dataSets = this.mChart.getLineData().getDataSets();
                // 绘制曲线上点的数值
                for (int i = 0; i < dataSets.size(); i++) {
                    ILineDataSet dataSet = dataSets.get(i);
                    if (!this.shouldDrawValues(dataSet)) {
                        continue;
                    }
                    if (dataSet.getEntryCount() < 1) {
                        continue;
                    }
                    // apply the text-styling defined by the DataSet
                    applyValueTextStyle(dataSet);
                    Transformer trans = this.mChart.getTransformer(dataSet.getAxisDependency());
                    // the first data set draws its values above the line, the others below
                    int dir = i == 0 ? -1 : 1;
                    // The margin dimension is converted through BuildFlags.convertDimension.
                    // Screen y grows downward, so multiplying by dir = −1 moves the max labels up
                    // and dir = 1 moves the min labels down.
                    int drawOffset = BuildFlags.convertDimension(getResources().getDimension(R.dimen.weather_chart_text_line_margin), getResources().getDisplayMetrics());
                    this.mXBounds.set(this.mChart, dataSet);

                    float phaseX = mAnimator.getPhaseX();
                    float phaseY = mAnimator.getPhaseY();

                    // Returns a flat array of screen coordinates as x, y pairs for the visible
                    // entries from mXBounds.min to mXBounds.max.
                    float[] positions = trans.generateTransformedValuesLine(dataSet, phaseX, phaseY, mXBounds.min, mXBounds.max);

                    MPPointF iconsOffset = MPPointF.getInstance(dataSet.getIconsOffset());
                    iconsOffset.x = Utils.convertDpToPixel(iconsOffset.x);
                    iconsOffset.y = Utils.convertDpToPixel(iconsOffset.y);

                    for (int j = 0; j < positions.length; j += 2) {
                        float x = positions[j];
                        float y = positions[j + 1];
                        // Points come in ascending x, so once one is past the right edge, no later
                        // point can be visible and the loop ends. Points left of the edge or
                        // outside the y range are skipped.
                        if (!mViewPortHandler.isInBoundsRight(x)) break;
                        if (!mViewPortHandler.isInBoundsLeft(x) || !mViewPortHandler.isInBoundsY(y)) continue;

                        int valIdx = j / 2;
                        // valIdx counts from the first visible entry, so mXBounds.min is added to
                        // get the index into the data set.
                        Entry e = dataSet.getEntryForIndex(mXBounds.min + valIdx);
                        if (dataSet.isDrawValuesEnabled()) {
                            // The label is drawn at the point's x with y shifted by the signed
                            // margin, using the per-index text colour.
                            drawValue(c, dataSet.getValueFormatter(), e.getY(), e, i, x, y + drawOffset * dir, dataSet.getValueTextColor(valIdx));
                        }
                        if (e.getIcon() != null && dataSet.isDrawIconsEnabled()) {
                            Drawable icon = e.getIcon();
                            Utils.drawImage(c, icon, (int) (x + iconsOffset.x), (int) (y + iconsOffset.y), icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                        }
                    }
                    // Returns the pooled MPPointF taken from MPPointF.getInstance.
                    MPPointF.recycleInstance(iconsOffset);
                }
            }
        }
    }
}
