package com.android.launcher3.kikawidget;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.gallarel.applock.ui.AppLockUnlockActivity;
import com.ixvonix.lib.BaseActivity3;

/**
 * Trampoline behind the home screen's App Lock shortcut, with no UI of its own: it opens the
 * passcode check in front of the locked apps list (which goes to app selection when no passcode
 * is set yet), then finishes.
 */
public final class AliasAppLockActivity extends BaseActivity3 {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent startIntent = new Intent(this, AppLockUnlockActivity.class);
        if (getIntent().hasExtra("start_from")) {
            startIntent.putExtra("start_from", getIntent().getStringExtra("start_from"));
        }
        startActivity(startIntent);
        finish();
    }
}
