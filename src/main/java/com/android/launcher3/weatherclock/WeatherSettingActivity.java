package com.android.launcher3.weatherclock;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.BaseActivity3;
import com.ixvonix.lib.PreferenceHelper;
import com.ixvonix.lib.WeatherUnitSettings;

/**
 * Weather units: °C or °F, and km or mi. A choice is stored under the unit preference keys and
 * the unit listeners (the weather screen) are told at once.
 */
public class WeatherSettingActivity extends BaseActivity3 {
    public RadioGroup degreeGroup;
    public RadioGroup distanceGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_setting);
        degreeGroup = findViewById(R.id.rg_weather_degree);
        distanceGroup = findViewById(R.id.rg_weather_distance);
        findViewById(R.id.btn_weather_setting_back).setOnClickListener(v -> finish());

        WeatherUnitSettings settings = WeatherUnitSettings.getInstance();
        degreeGroup.check(settings.isFahrenheit() ? R.id.rb_weather_degree_f : R.id.rb_weather_degree_c);
        distanceGroup.check(settings.isMiles() ? R.id.rb_weather_distance_mi : R.id.rb_weather_distance_km);

        degreeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            int unit = getResources().getInteger(checkedId == R.id.rb_weather_degree_f
                    ? R.integer.weather_degree_f_id : R.integer.weather_degree_c_id);
            saveUnit(R.string.pref_weather_degree_unit_key, unit);
            WeatherUnitSettings.getInstance().notifyDegreeListeners();
        });
        distanceGroup.setOnCheckedChangeListener((group, checkedId) -> {
            int unit = getResources().getInteger(checkedId == R.id.rb_weather_distance_mi
                    ? R.integer.weather_distance_mi_id : R.integer.weather_distance_km_id);
            saveUnit(R.string.pref_weather_distance_unit_key, unit);
            WeatherUnitSettings.getInstance().notifyDistanceListeners();
        });
    }

    // commit, not apply: the listeners re-read the preference right away.
    private void saveUnit(int keyRes, int unit) {
        SharedPreferences prefs = PreferenceHelper.getPreferences(this);
        prefs.edit().putInt(getString(keyRes), unit).commit();
    }
}
