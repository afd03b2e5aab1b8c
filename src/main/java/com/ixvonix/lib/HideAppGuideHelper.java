/*
 * Shows a one-time, full-window guide dialog over an Activity with an animated swipe hint, then
 * stores a preference flag so it is not shown again. showGuide returns early if the activity is
 * finishing or the flag is set. Otherwise it builds a transparent PriorityDialog and inflates the
 * guide view, where any touch cancels the dialog. It sets up a repeating slide-up animation paired
 * with a fade-out, and logs show and dismiss events. DialogManager then decides whether the dialog
 * is shown. The flag is written only in onShow, so a dialog that never appears leaves the guide
 * eligible.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;

import com.android.launcher3.LauncherApplication;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

public class HideAppGuideHelper {

    public static HideAppGuideHelper instance;

    /**
     * Inflates the guide layout with no parent, so the root's own layout params are ignored, and
     * attaches the touch listener to the root.
     */
    @NonNull
    private View createGuideView(
            @NonNull
                    Context context,
            @Nullable
                    View.OnClickListener onClickListener,
            @NonNull
                    View.OnTouchListener onTouchListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_gudie_to_open_hide_app, null);
        view.setOnTouchListener(onTouchListener);
        return view;
    }

    /**
     * Lazily creates the singleton, synchronized on the class so concurrent first calls share one
     * instance.
     */
    public static synchronized HideAppGuideHelper getInstance() {
        if (instance == null) {
            instance = new HideAppGuideHelper();
        }
        return instance;
    }

    /**
     * Returns false when the activity is finishing or the guide was already shown, and otherwise
     * returns the result of DialogManager.show.
     */
    public boolean showGuide(@NonNull Activity activity) {
        if (activity.isFinishing()) {
            return false;
        }

        final SharedPreferences prefs = MiscPreferences.getInstance().getPrefs();
        // A stored 0, or no value at all, means the guide has not been shown, and any other value
        // skips it.
        if (prefs.getInt("pref_has_guide_open_hide_app_showed", 0) != 0) {
            return false;
        }

        final PriorityDialog dialog = DialogFactory.createTransparentDialog(activity);
        dialog.setPriority(DialogStyle.HideAppGuide);

        final View guideView = createGuideView(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                String name = "hide_app_guide";
                String action = "btn_ok";
                String param = "click";
                EventTracker.logEvent(LauncherApplication.getInstance(), name, action, param,
                        new EventParams.EventParamsBuilder().getBundle());
            }
        }, new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, and cancelling also fires the
                // dismiss listener below, which logs a dismiss event.
                dialog.cancel();
                return false;
            }
        });

        final View swipe = guideView.findViewById(R.id.swipe);
        final ObjectAnimator guideAnimator;
        // The layout may lack the swipe view, and then guideAnimator is null and no hint animation
        // runs.
        if (swipe != null) {
            Resources res = swipe.getResources();
            final float dy = res.getDimensionPixelOffset(R.dimen.hide_app_guide_swipe_up_distance);
            final int swipeDurationInMs = res.getInteger(R.integer.hide_app_guide_swipe_duration_ms);
            final int fadeOutDurationInMs = res.getInteger(R.integer.hide_app_guide_swipe_fade_out_duration_ms);
            final int count = res.getInteger(R.integer.hide_app_guide_swipe_count);
            final ObjectAnimator fadeOut = AnimatorFactory.createAlphaAnimator(swipe, 0f);
            final ObjectAnimator slideUP = AnimatorFactory.createTranslationYAnimator(swipe, dy);
            // The repeat count adds to the first run, so a count of 2 plays the slide three times.
            slideUP.setRepeatCount(count);
            slideUP.setRepeatMode(ValueAnimator.RESTART);
            slideUP.setInterpolator(new DecelerateInterpolator());
            slideUP.setDuration(swipeDurationInMs);
            fadeOut.setRepeatCount(0);
            fadeOut.setDuration(fadeOutDurationInMs);
            // Ends the fade 100 ms before each slide cycle ends, e.g. a 1000 ms swipe and 300 ms
            // fade give a 600 ms delay, so the fade runs 600–900 ms.
            fadeOut.setStartDelay(swipeDurationInMs - fadeOutDurationInMs - 100);
            guideAnimator = slideUP;
            slideUP.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Every start and every repeat resets alpha to 1 and restarts the fade, so
                    // each cycle begins visible and fades out.
                    swipe.setAlpha(1f);
                    fadeOut.start();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Puts the hint back fully visible at its original position once all repeats
                    // finish.
                    swipe.setAlpha(1f);
                    swipe.setTranslationY(0f);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    // do nothing
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    swipe.setAlpha(1f);
                    fadeOut.start();
                }
            });
        } else {
            guideAnimator = null;
        }

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                String name = "hide_app_guide";
                String action = "";
                String param = "dismiss";
                EventTracker.logEvent(LauncherApplication.getInstance(), name, action, param, new EventParams.EventParamsBuilder().getBundle());
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The running check keeps a second show callback from restarting an animation
                // already in progress.
                if (guideAnimator != null && !guideAnimator.isRunning()) {
                    guideAnimator.start();
                }
                // apply() writes the flag asynchronously, and from now on showGuide returns false.
                prefs.edit().putInt("pref_has_guide_open_hide_app_showed", 1).apply();
                String name = "hide_app_guide";
                String action = "";
                String param = "show";
                EventTracker.logEvent(LauncherApplication.getInstance(), name, action, param, new EventParams.EventParamsBuilder().getBundle());
            }
        });
        dialog.setContentView(guideView);
        Window window = dialog.getWindow();
        // getWindow can be null, and then the dialog keeps its default size.
        if (window != null) {
            // MATCH_PARENT for both width and height makes the guide fill the window.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        return DialogManager.Companion.getInstance().show(dialog);
    }
}
