/*
 * Plays a repeating ripple on a button inside a preference row. startRipple records how many
 * ripples to play and posts rippleTask through a handler, which presses and releases the bound
 * button once a second until that count is reached. onBindView stores a weak reference to the
 * button and resumes an unfinished count, while stopRipple clears both counters and cancels the
 * pending task.
 */
package com.android.launcher3;

import android.content.Context;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

import java.lang.ref.WeakReference;

/**
 * Repeat ripple button effect
 * 水波纹按钮
 */
public class KikaRipplePreference extends KikaImagePreference {

    /**
     * Held weakly so a pending task does not keep a discarded row view alive; a null or cleared
     * reference stops scheduling.
     */
    @Nullable
    private WeakReference<AppCompatButton> rippleButtonRef = null;
    /**
     * The requested total; 0 means idle.
     */
    private int rippleCount = 0;
    /**
     * Ripples already shown in the current run.
     */
    private int ripplePlayed = 0;
    /**
     * Handler() binds to the looper of the thread that constructs the preference.
     */
    private final Handler handler = new Handler();
    private final long rippleDelay = 1000;

    public KikaRipplePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KikaRipplePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        // Returns the ripple layout instead of the superclass's view, so onBindView finds
        // pref_ripple_btn in it.
        return LayoutInflater.from(getContext()).inflate(R.layout.kika_ripple_pref_item, parent, false);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        if(view != null) {
            AppCompatButton btn = (AppCompatButton) view.findViewById(R.id.pref_ripple_btn);
            if(btn != null) {
                this.rippleButtonRef = new WeakReference<>(btn);

                // Resumes a run started before binding or cut short; startRipple resets
                // ripplePlayed, so the whole count plays again.
                if(rippleCount > 0 && ripplePlayed < rippleCount) {
                    startRipple(rippleCount);
                }

                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Hides the image and then reports the click as a click on the whole
                        // preference.
                        setImageVisible(false);
                        OnPreferenceClickListener listener = getOnPreferenceClickListener();
                        if(listener != null) {
                            listener.onPreferenceClick(KikaRipplePreference.this);
                        }
                    }
                });
            }
        }
    }

    final Runnable rippleTask = new Runnable() {
        @Override
        public void run() {
            AppCompatButton btn = null;
            if(rippleButtonRef != null) {
                btn = rippleButtonRef.get();
            }

            // Example: after startRipple(3), ripples play at about 1s, 2s and 3s, and the run at
            // 4s sees ripplePlayed 3 and ends without rescheduling.
            if(ripplePlayed < rippleCount && rippleCount != 0) {
                // If the button is gone, the task neither counts nor reschedules, so the chain
                // ends until the next bind.
                if(btn != null) {
                    ripplePlayed++;
                    // Pressing and releasing at once triggers the button's press feedback without
                    // firing a click.
                    btn.setPressed(true);
                    btn.setPressed(false);
                    scheduleRipple(rippleDelay);
                }
            } else {
                return;
            }
        }
    };

    public void startRipple(int count) {
        // Cancels any pending task first, so two chains never overlap and ripplePlayed restarts at
        // zero.
        stopRipple();
        this.rippleCount = count;
        scheduleRipple(rippleDelay);
    }

    private void scheduleRipple(long delay) {
        AppCompatButton btn = null;
        if(rippleButtonRef != null) {
            btn = rippleButtonRef.get();
        }

        // With no bound button nothing is posted; the count is kept and onBindView starts it
        // later.
        if(btn == null) {
            return;
        }

        handler.postDelayed(rippleTask, delay);
    }

    public void stopRipple() {
        this.ripplePlayed = 0;
        this.rippleCount = 0;
        handler.removeCallbacks(rippleTask);
    }

}
