package com.obtetix.lib.cw.ativities;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.obtetix.lib.cw.CWConfig;
import com.obtetix.lib.cw.R;
import com.obtetix.lib.cw.manager.CWSettingsManager;
import com.obtetix.lib.cw.tracker.CWTracker;
import com.obtetix.lib.cw.utils.CWSharedPreferencesUtils;

/**
 * The activity itself is the listener for the battery switch.
 */
public class CWSettingsActivity extends CWBaseActivity implements CompoundButton.OnCheckedChangeListener {

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both battery keys are written together, so they always match after a toggle.
        if (isChecked) {
            CWSharedPreferencesUtils.setBoolean(CWSettingsActivity.this, "pref_key_battry", true);
            CWSharedPreferencesUtils.setBoolean(CWSettingsActivity.this, "pref_key_battry_lock", true);
        } else {
            CWSharedPreferencesUtils.setBoolean(CWSettingsActivity.this, "pref_key_battry", false);
            CWSharedPreferencesUtils.setBoolean(CWSettingsActivity.this, "pref_key_battry_lock", false);
        }
        CWTracker.onEvent(CWSettingsActivity.this, "battery_window", "battery_switch-" + String.valueOf(isChecked));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cw_activity_settings);

        View boostContainer = findViewById(R.id.boostContainer);
        View autoCleanContainer = findViewById(R.id.auto_clean_container);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        SwitchCompat btnBattry = (SwitchCompat) findViewById(R.id.btn_battry);
        // The listener is attached before setChecked. Restoring a stored false therefore triggers
        // onCheckedChanged, rewriting both keys and sending a tracker event.
        btnBattry.setOnCheckedChangeListener(this);
        // This is treated as enabled when the key has never been written.
        boolean isEnableBattry = CWSharedPreferencesUtils.getBoolean(this, "pref_key_battry", true);
        btnBattry.setChecked(isEnableBattry);

        SwitchCompat autoCleanSwitch = (SwitchCompat) findViewById(R.id.btn_auto_clean);
        if (autoCleanSwitch != null) {
            autoCleanSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    CWSettingsManager.updateCleanWindowSetting(CWSettingsActivity.this, isChecked);
                }
            });

            // The listener is attached first here too, so restoring a changed state calls
            // updateCleanWindowSetting.
            autoCleanSwitch.setChecked(CWSettingsManager.getCleanWindowSetting(this));
        }

        // The containers are hidden when the config disables the feature, but the switches inside
        // stay wired.
        if (boostContainer != null) {
            boostContainer.setVisibility(CWConfig.getShowBatteryAd() ? View.VISIBLE : View.GONE);
        }

        if (autoCleanContainer != null) {
            autoCleanContainer.setVisibility(CWConfig.getShowCleanWindow(this, true) ? View.VISIBLE : View.GONE);
        }
    }
}
