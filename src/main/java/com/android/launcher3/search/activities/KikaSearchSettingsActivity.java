package com.android.launcher3.search.activities;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.SearchSettingsFragment;

/**
 * The search settings: SearchSettingsFragment's switches, one per section of the search screen,
 * kept under the keys SearchPreferences reads (which the search screen follows). Started with
 * EXTRA_FINISH_WHEN_ON_PAUSE it closes when left.
 */
public class KikaSearchSettingsActivity extends AppCompatActivity {
    public static final String EXTRA_FINISH_WHEN_ON_PAUSE = "EXTRA_FINISH_WHEN_ON_PAUSE";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kika_search_settings);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.search_settings_container, new SearchSettingsFragment()).commit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getIntent().getBooleanExtra(EXTRA_FINISH_WHEN_ON_PAUSE, false)) {
            finish();
        }
    }
}
