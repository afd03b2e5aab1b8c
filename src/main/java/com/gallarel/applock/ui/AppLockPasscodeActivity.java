/*
 * Runs a two-step passcode setup: the user enters a PIN or a pattern, enters it again, and only a
 * matching second entry is saved and returned as RESULT_OK. The `passcode` field holds the first
 * entry and decides which stage a completion belongs to: empty means first entry, otherwise
 * confirmation. Both lock views report to their listeners, which either store the first entry and
 * call showReenterPrompt, or compare and then save or show an error. Errors post a delayed reset
 * task on the view. The mode icon and the reset button both go through resetUi, which clears the
 * stored first entry.
 */
package com.gallarel.applock.ui;

import androidx.annotation.Nullable;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.ixvonix.lib.AppLockBaseActivity;
import com.ixvonix.lib.AppLockManager;
import com.ixvonix.lib.AppLockStatus;
import com.ixvonix.lib.R;

import java.util.List;

public class AppLockPasscodeActivity extends AppLockBaseActivity implements View.OnClickListener {
    public ImageView modeIcon;
    public PinLockView pinLockView;
    public PatternLockView patternLockView;
    public TextView titleView;
    public TextView detailView;
    public Button resetButton;
    public IndicatorDots indicatorDots;
    /**
     * Starts false, so the screen opens in pattern mode; only a click on the mode icon flips it.
     */
    public boolean isPinMode;
    /**
     * First entry awaiting confirmation; null after every resetUi.
     */
    public String passcode;
    public boolean confirmed;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_lock_passcode);
        // Order matters: initViews fills the view fields that bindListeners and resetUi
        // dereference.
        initViews();
        bindListeners();
        resetUi();

        final AppLockManager.Callback callback = AppLockManager.getInstance().getCallback();
        if (callback != null) {
            callback.onPasscodeCreate(source);
        }
    }

    private void initViews() {
        titleView = findViewById(R.id.directTitleTV);
        detailView = findViewById(R.id.directDetailTV);
        modeIcon = findViewById(R.id.passcodeModeIV);
        resetButton = findViewById(R.id.resetBtn);
        pinLockView = findViewById(R.id.pin_lock_view);
        indicatorDots = findViewById(R.id.indicator_dots);
        patternLockView = findViewById(R.id.pattern_lock_view);
        pinLockView.attachIndicatorDots(indicatorDots);
    }

    private void bindListeners() {
        modeIcon.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        pinLockView.setPinLockListener(pinListener);
        patternLockView.addPatternLockListener(patternListener);
    }

    /**
     * Returns to the first-entry stage for the current mode. Because passcode is cleared, an entry
     * made in one mode is never confirmed in the other. Only one of the PIN and pattern views is
     * visible at a time, and the icon swaps between the two drawables.
     */
    private void resetUi() {
        passcode = null;
        titleView.setText(R.string.setup_new_passcode);
        detailView.setText(R.string.connect_4dots);
        modeIcon.setVisibility(View.VISIBLE);
        resetButton.setVisibility(View.GONE);
        if (isPinMode) {
            modeIcon.setImageResource(R.drawable.pattern);
            detailView.setVisibility(View.INVISIBLE);
            patternLockView.setVisibility(View.GONE);
            pinLockView.setVisibility(View.VISIBLE);
            indicatorDots.setVisibility(View.VISIBLE);
        } else {
            modeIcon.setImageResource(R.drawable.pin);
            detailView.setVisibility(View.VISIBLE);
            patternLockView.setVisibility(View.VISIBLE);
            pinLockView.setVisibility(View.GONE);
            indicatorDots.setVisibility(View.GONE);
        }
    }

    /**
     * Hiding the mode icon keeps the mode from changing during confirmation, while the reset
     * button offers the way back to the first stage.
     */
    private void showReenterPrompt() {
        modeIcon.setVisibility(View.GONE);
        resetButton.setVisibility(View.VISIBLE);
        titleView.setText(R.string.reenter_passcode);
        if (isPinMode) {
            pinLockView.resetPinLockView();
        } else {
            patternLockView.clearPattern();
        }
    }

    /**
     * The type stored with the passcode is "pin" or "pattern", matching the mode in which both
     * entries were made.
     */
    private void saveAndFinish() {
        String type = isPinMode
                ? "pin"
                : "pattern";
        AppLockStatus.savePasscode(getApplicationContext(), type, passcode);
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void showPatternMismatchError() {
        patternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
        titleView.setText(R.string.try_again);
        detailView.setText(R.string.patten_not_match);
        // Removing any pending reset before posting keeps rapid failures from stacking resets, so
        // one reset fires 500 ms after the latest error.
        patternLockView.removeCallbacks(resetPatternTask);
        patternLockView.postDelayed(resetPatternTask, 500);
    }

    /**
     * Leaves passcode untouched, so the user retries the same stage; the detail text is not
     * changed here.
     */
    private void showPatternTooShortError() {
        patternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
        titleView.setText(R.string.try_again);
        patternLockView.removeCallbacks(resetPatternTask);
        patternLockView.postDelayed(resetPatternTask, 500);
    }

    /**
     * Only reached during confirmation, so the user stays in that stage; the dots shake for the
     * same 500 ms as the reset delay.
     */
    private void showPinMismatchError() {
        titleView.setText(R.string.try_again);
        detailView.setText(R.string.pin_not_match);
        detailView.setVisibility(View.VISIBLE);
        pinLockView.removeCallbacks(resetPinTask);
        pinLockView.postDelayed(resetPinTask, 500);
        YoYo.with(Techniques.Shake)
                .duration(500)
                .playOn(indicatorDots);
    }

    public Runnable resetPatternTask = new Runnable() {
        @Override
        public void run() {
            // Picks the title by stage, since this task runs both after a too-short first pattern
            // and after a failed confirmation.
            if (TextUtils.isEmpty(passcode)) {
                titleView.setText(R.string.setup_new_passcode);
            } else {
                titleView.setText(R.string.reenter_passcode);
            }
            detailView.setText(R.string.connect_4dots);
            patternLockView.clearPattern();
        }
    };

    public Runnable resetPinTask = new Runnable() {
        @Override
        public void run() {
            // Always shows the re-enter title because this task is posted only after a PIN
            // mismatch, when a first entry is already stored.
            titleView.setText(R.string.reenter_passcode);
            detailView.setVisibility(View.INVISIBLE);
            pinLockView.resetPinLockView();
        }
    };

    public PinLockListener pinListener = new PinLockListener() {
        @Override
        public void onComplete(String pin) {
            // Example: a first completion "1234" is stored and the view is cleared; a second
            // "1234" saves and finishes, while "1243" shows the mismatch error and keeps "1234".
            if (!TextUtils.isEmpty(passcode)) {
                if (passcode.equals(pin)) {
                    saveAndFinish();
                } else {
                    showPinMismatchError();
                }
            } else {
                passcode = pin;
                showReenterPrompt();
            }
        }

        @Override
        public void onPinChange(int pinLength, String intermediatePin) {
        }

        @Override
        public void onEmpty() {
        }
    };

    public PatternLockViewListener patternListener = new PatternLockViewListener() {
        @Override
        public void onStarted() {
        }

        @Override
        public void onComplete(List<PatternLockView.Dot> pattern) {
            String curPattern = PatternLockUtils.patternToString(patternLockView, pattern);
            // a pattern must connect at least 4 dots
            if (curPattern.length() < 4) {
                // Returning here keeps a short pattern from ever being stored or compared.
                showPatternTooShortError();
                return;
            }
            if (!TextUtils.isEmpty(passcode)) {
                if (passcode.equals(curPattern)) {
                    saveAndFinish();
                } else {
                    showPatternMismatchError();
                }
            } else {
                passcode = curPattern;
                showReenterPrompt();
            }
        }

        @Override
        public void onProgress(List<PatternLockView.Dot> progressPattern) {

        }

        @Override
        public void onCleared() {
        }
    };

    @Override
    public void onClick(View v) {
        // Both buttons go back to the first stage; only the mode icon also flips the mode before
        // resetting.
        if (v.getId() == R.id.passcodeModeIV) {
            isPinMode = !isPinMode;
            resetUi();
        } else if (v.getId() == R.id.resetBtn) {
            resetUi();
        }
        // The callback is notified after the UI has changed, and only for these two views.
        final AppLockManager.Callback callback = AppLockManager.getInstance().getCallback();
        if (callback != null) {
            if (v.getId() == R.id.passcodeModeIV) {
                callback.onPasscodeModeClick();
            } else if (v.getId() == R.id.resetBtn) {
                callback.onPasscodeResetClick();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final AppLockManager.Callback callback = AppLockManager.getInstance().getCallback();
        if (callback != null) {
            callback.onPasscodeMenuItemSelected(item.getItemId());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        final AppLockManager.Callback callback = AppLockManager.getInstance().getCallback();
        if (callback != null) {
            callback.onPasscodeResume();
        }
    }
}
