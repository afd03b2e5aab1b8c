package com.android.launcher3.kikawidget;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.android.launcher3.game.GameCenterActivity;
import com.ixvonix.lib.BaseActivity3;

/**
 * Trampoline behind the home screen's Game Center shortcut, with no UI of its own: it opens the
 * game center, then finishes.
 */
public final class AliasGameCenterActivity extends BaseActivity3 {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent startIntent = new Intent(this, GameCenterActivity.class);
        if (getIntent().hasExtra("start_from")) {
            startIntent.putExtra("start_from", getIntent().getStringExtra("start_from"));
        }
        startActivity(startIntent);
        finish();
    }
}
