/*
 * Shows a preference row whose button replays its pressed feedback a given number of times, one
 * press per second, on a Handler tied to the thread that created the preference. startRipple
 * clears any pending run and posts pressRunnable. Each run presses and releases the button, counts
 * the press and reposts itself until pressCount reaches repeatCount. The button is found in
 * onBindView and held only weakly, so a reclaimed button ends the cycle, and onBindView restarts
 * the presses when a count is pending. Clicking the button hides the preference's image and
 * forwards the click to the preference's click listener.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

import android.content.Context;
import android.os.Handler;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatButton;

import com.android.launcher3.KikaImagePreference;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

import java.lang.ref.WeakReference;

public class RipplePreference extends KikaImagePreference {
    @Nullable
    public WeakReference<AppCompatButton> buttonRef = null;
    public final long delayMillis = 1000;
    public final Handler handler = new Handler();
    public final Runnable pressRunnable = new Runnable() {
        public void run() {
            Button button;
            if (RipplePreference.this.buttonRef == null) {
                button = null;
            } else {
                button = RipplePreference.this.buttonRef.get();
            }
            // Example: startRipple(3) presses at about 1, 2 and 3 seconds; the run at 4 seconds
            // sees pressCount 3 and stops without reposting. A count of zero or a cleared button
            // also ends the chain.
            if (RipplePreference.this.pressCount < RipplePreference.this.repeatCount && RipplePreference.this.repeatCount != 0 && button != null) {
                RipplePreference.this.pressCount = RipplePreference.this.pressCount + 1;
                button.setPressed(true);
                button.setPressed(false);
                RipplePreference.this.postPress(RipplePreference.this.delayMillis);
            }
        }
    };
    public int pressCount = 0;
    public int repeatCount = 0;

    /**
     * Posts only while the button is still reachable, so no run is queued for a row that is gone.
     */
    private void postPress(long delay) {
        WeakReference<AppCompatButton> weakReference = this.buttonRef;
        AppCompatButton appCompatButton = null;
        if (weakReference != null) {
            appCompatButton = weakReference.get();
        }
        if (appCompatButton != null) {
            this.handler.postDelayed(this.pressRunnable, delay);
        }
    }

    /**
     * Removing the queued callback stops a chain already in flight, which keeps startRipple from
     * running two chains side by side.
     */
    public void resetPresses() {
        this.pressCount = 0;
        this.repeatCount = 0;
        this.handler.removeCallbacks(this.pressRunnable);
    }

    public void startRipple(int count) {
        resetPresses();
        this.repeatCount = count;
        postPress(delayMillis);
    }

    public void onBindView(View view) {
        super.onBindView(view);
        if (view != null) {
            AppCompatButton appCompatButton = view.findViewById(R.id.pref_ripple_btn);
            if (appCompatButton != null) {
                this.buttonRef = new WeakReference<>(appCompatButton);
                // Rebinding while a count is set starts the presses over from zero, since
                // startRipple resets pressCount.
                int count = this.repeatCount;
                if (count > 0) {
                    startRipple(count);
                }
                appCompatButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        RipplePreference.this.setImageVisible(false);
                        Preference.OnPreferenceClickListener onPreferenceClickListener = RipplePreference.this.getOnPreferenceClickListener();
                        if (onPreferenceClickListener != null) {
                            onPreferenceClickListener.onPreferenceClick(RipplePreference.this);
                        }
                    }
                });
            }
        }
    }

    public View onCreateView(ViewGroup viewGroup) {
        super.onCreateView(viewGroup);
        // The inflated kika_ripple_pref_item layout must contain pref_ripple_btn for onBindView to
        // wire up the button.
        return LayoutInflater.from(getContext()).inflate(R.layout.kika_ripple_pref_item, viewGroup, false);
    }

    public RipplePreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public RipplePreference(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }
}
