package com.gallarel.applock.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.ixvonix.lib.AppLockBaseActivity;
import com.ixvonix.lib.AppLockStatus;
import com.ixvonix.lib.R;

import java.util.List;

/**
 * The way into the app lock's settings once a passcode is set: the saved PIN or pattern opens
 * AppLockManagerActivity; a wrong one is cleared and asked again. Without a saved passcode it goes
 * to AppLockSelectActivity to set one up.
 */
public class AppLockUnlockActivity extends AppLockBaseActivity {

    public static final String CLASS_NAME = AppLockUnlockActivity.class.getName();

    public PinLockView pinLockView;
    public IndicatorDots indicatorDots;
    public PatternLockView patternLockView;
    public TextView titleView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String passcodeType = AppLockStatus.getSavedPasscode(getApplicationContext());
        if (TextUtils.isEmpty(passcodeType)) {
            startActivity(createIntent(this, AppLockSelectActivity.class, CLASS_NAME));
            finish();
            return;
        }
        setContentView(R.layout.activity_app_lock);
        findViewById(R.id.app_lock_root).setBackgroundResource(R.color.app_lock_bg);
        titleView = findViewById(R.id.locked_app_name);
        titleView.setText(R.string.app_lock_enter_passcode);
        pinLockView = findViewById(R.id.pin_lock_view);
        indicatorDots = findViewById(R.id.indicator_dots);
        patternLockView = findViewById(R.id.pattern_lock_view);
        pinLockView.attachIndicatorDots(indicatorDots);
        pinLockView.setPinLockListener(pinListener);
        patternLockView.addPatternLockListener(patternListener);
        boolean pattern = passcodeType.startsWith("pattern");
        patternLockView.setVisibility(pattern ? View.VISIBLE : View.GONE);
        pinLockView.setVisibility(pattern ? View.GONE : View.VISIBLE);
        indicatorDots.setVisibility(pattern ? View.GONE : View.VISIBLE);
    }

    private void onPasscodeEntered(String type, String value) {
        if (AppLockStatus.checkPasscode(getApplicationContext(), type, value)) {
            startActivity(createIntent(this, AppLockManagerActivity.class, CLASS_NAME));
            finish();
        } else {
            titleView.setText(R.string.try_again);
            if ("pin".equals(type)) {
                pinLockView.resetPinLockView();
            } else {
                patternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                patternLockView.removeCallbacks(clearPatternTask);
                patternLockView.postDelayed(clearPatternTask, 500);
            }
        }
    }

    public final Runnable clearPatternTask = new Runnable() {
        @Override
        public void run() {
            patternLockView.clearPattern();
        }
    };

    public final PinLockListener pinListener = new PinLockListener() {
        @Override
        public void onComplete(String pin) {
            onPasscodeEntered("pin", pin);
        }

        @Override
        public void onEmpty() {
        }

        @Override
        public void onPinChange(int pinLength, String intermediatePin) {
        }
    };

    public final PatternLockViewListener patternListener = new PatternLockViewListener() {
        @Override
        public void onStarted() {
        }

        @Override
        public void onProgress(List<PatternLockView.Dot> progressPattern) {
        }

        @Override
        public void onComplete(List<PatternLockView.Dot> pattern) {
            onPasscodeEntered("pattern", PatternLockUtils.patternToString(patternLockView, pattern));
        }

        @Override
        public void onCleared() {
        }
    };
}
