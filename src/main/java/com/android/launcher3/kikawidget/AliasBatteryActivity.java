package com.android.launcher3.kikawidget;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ixvonix.lib.BaseActivity3;
import com.obtetix.lib.mc.activities.MCBatteryActivity;

/**
 * Trampoline behind the home screen's Battery tool icon, with no UI of its own: it opens the
 * battery screen (scan, then result), then finishes.
 */
public final class AliasBatteryActivity extends BaseActivity3 {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent startIntent = MCBatteryActivity.createIntent(this);
        if (getIntent().hasExtra("start_from")) {
            startIntent.putExtra("start_from", getIntent().getStringExtra("start_from"));
        }
        startActivity(startIntent);
        finish();
    }
}
