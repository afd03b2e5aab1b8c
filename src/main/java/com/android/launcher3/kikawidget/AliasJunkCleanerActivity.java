package com.android.launcher3.kikawidget;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ixvonix.lib.BaseActivity3;
import com.obtetix.lib.mc.activities.MCCleanerActivity;

/**
 * Trampoline behind the home screen's JunkCleaner tool icon, with no UI of its own: it opens the
 * junk cleaner screen, then finishes.
 */
public final class AliasJunkCleanerActivity extends BaseActivity3 {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent startIntent = MCCleanerActivity.createIntent(this);
        if (getIntent().hasExtra("start_from")) {
            startIntent.putExtra("start_from", getIntent().getStringExtra("start_from"));
        }
        startActivity(startIntent);
        finish();
    }
}
