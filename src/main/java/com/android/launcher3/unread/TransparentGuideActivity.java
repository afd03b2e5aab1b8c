/*
 * Shows a full-screen see-through guide over other apps, with a view built from a
 * `UnreadGuideView.Builder` passed in the launch intent, and loops an animation of a finger
 * sliding a switch knob from off to on. Static state links launch and teardown. `start` sets
 * `launchRequested` after firing the intent, and `onCreate` clears it and adds the instance to
 * `activities`. `finishAll` finishes every listed instance, or, if a launch is pending with none
 * created yet, sets `finishOnCreate` so the next `onCreate` quits at once. A stop or a click
 * finishes the activity; `onDestroy` ends the animation and removes the instance.
 */
package com.android.launcher3.unread;

import androidx.annotation.Nullable;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.android.launcher3.LauncherApplication;
import com.ixvonix.lib.EventTracker;
import com.obtetix.lib.cw.R;

import java.util.ArrayList;

public class TransparentGuideActivity extends Activity implements View.OnClickListener {
    /**
     * Static list of instances between `onCreate` and `onDestroy`, shared by all instances and
     * walked by `finishAll`.
     */
    public static final ArrayList<TransparentGuideActivity> activities = new ArrayList<>();
    /**
     * True from `start` until the next `onCreate` clears it, marking a launch whose activity does
     * not exist yet.
     */
    public static boolean launchRequested = false;
    /**
     * Set by `finishAll` when a cancel arrives while a launch is pending; `onCreate` consumes it,
     * clearing both flags and finishing before any view is built.
     */
    public static boolean finishOnCreate = false;
    public UnreadGuideView guideView;
    @Nullable
    public AnimatorSet animatorSet;

    /**
     * `finish()` only schedules destruction and removal happens in `onDestroy`, so this loop does
     * not change the list it walks.
     */
    public static void finishAll() {
        if (!activities.isEmpty()) {
            for (TransparentGuideActivity guideActivity : activities) {
                guideActivity.finish();
            }
        } else if (getLaunchRequested()) {
            // The activity was requested but not created yet: let it finish itself on creation
            setFinishOnCreate(true);
        }
    }

    public static boolean getFinishOnCreate() {
        return finishOnCreate;
    }

    public static boolean getLaunchRequested() {
        return launchRequested;
    }

    public static void setFinishOnCreate(boolean finishOnCreate) {
        TransparentGuideActivity.finishOnCreate = finishOnCreate;
    }

    public static void setLaunchRequested(boolean launchRequested) {
        TransparentGuideActivity.launchRequested = launchRequested;
    }

    public static void start(Context context, UnreadGuideView.Builder unreadGuideViewBuilder) {
        Intent intent = new Intent(context, TransparentGuideActivity.class);
        // `FLAG_ACTIVITY_NEW_TASK` lets a non-Activity context launch this;
        // `FLAG_ACTIVITY_NO_ANIMATION` suppresses the opening transition.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("scroll_app_listview_builder", unreadGuideViewBuilder);
        context.startActivity(intent);
        setLaunchRequested(true);
    }

    @Override
    public void finish() {
        // `finish` is reached from `onStop`, clicks, the `onCreate` exits and `finishAll`, so this
        // guard keeps the fade-out from being applied more than once.
        if (!isFinishing()) {
            super.finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_button) {
            finish();
        } else if (id
                != com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.id.dialog_view) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getFinishOnCreate()) {
            setLaunchRequested(false);
            setFinishOnCreate(false);
            finish();
            return;
        }
        getWindow().setBackgroundDrawableResource(
                com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.color.activity_permission_guide_bg);
        // `writeToParcel` writes nothing and the `Parcel` constructor reads nothing, so this
        // builder has no context or handler; `buildView` is therefore given this activity as
        // context.
        UnreadGuideView.Builder builder = getIntent().getParcelableExtra("scroll_app_listview_builder");
        if (builder == null) {
            // The flags are cleared here too, so a later `finishAll` cannot leave a stale
            // `finishOnCreate` that would kill the next real launch.
            finish();
            setLaunchRequested(false);
            setFinishOnCreate(false);
            return;
        }
        guideView = builder.buildView(this, this);
        setContentView(guideView);
        guideView.setOnClickListener(this);
        activities.add(this);
        setLaunchRequested(false);
        setFinishOnCreate(false);
        EventTracker.logEvent(LauncherApplication.getInstance(), "MessageReminder", "activate_animation", "show", null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (animatorSet != null) {
            animatorSet.end();
            animatorSet = null;
        }
        activities.remove(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling makes the listener call `end`, which runs `onAnimationEnd` and posts a
        // restart; the `finish()` that follows makes that restart see `isFinishing()` and skip.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Views are laid out by the time focus arrives, so measured widths are valid; the set is
        // built only on the first focus gain.
        if (hasFocus) {
            final View finger = guideView.findViewById(
                    com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.id.finger);
            final View switchOffKnob = guideView.findViewById(
                    com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.id.switch_off_knob);
            final View switchOnKnob = guideView.findViewById(
                    com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.id.switch_on_knob);
            final View switchOffBg = guideView.findViewById(
                    com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.id.switch_off_bg);
            final View switchOnBg = guideView.findViewById(
                    com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.id.switch_on_bg);

            // The knob travels from the left edge to the right edge of the track: a 120 px track
            // and a 50 px knob give 70 px, and the finger moves the same distance alongside it.
            float distanceX = switchOffBg.getMeasuredWidth() - switchOffKnob.getMeasuredWidth();
            ObjectAnimator fingerAnimator = ObjectAnimator.ofFloat(finger,
                    "translationX", 0f, distanceX);
            ObjectAnimator knobAnimator = ObjectAnimator.ofFloat(switchOffKnob,
                    "translationX", 0f, distanceX);
            if (animatorSet == null) {
                animatorSet = new AnimatorSet();
                animatorSet.playTogether(fingerAnimator, knobAnimator);
                // Each pass lasts 100 ms delay plus 1000 ms of sliding, followed by the 300 ms
                // "on" pause, so a loop cycle is about 1400 ms.
                animatorSet.setDuration(1000);
                animatorSet.setStartDelay(100);
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if (animation != null) {
                            // Ending a cancelled set also runs `onAnimationEnd`, so a cancel still
                            // goes through the restart path and its guards.
                            animation.end();
                        }
                    }

                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        // Show the "on" state briefly, then replay the animation
                        switchOnKnob.setVisibility(View.VISIBLE);
                        switchOnBg.setVisibility(View.VISIBLE);
                        // `new Handler()` binds to the calling thread's looper, here the main
                        // thread that runs animator callbacks.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                switchOnKnob.setVisibility(View.INVISIBLE);
                                switchOnBg.setVisibility(View.INVISIBLE);
                                // `onDestroy` nulls `animatorSet`, so a restart posted before
                                // destruction finds a mismatch and stops the loop rather than
                                // replaying on a dead activity.
                                if (isFinishing() || animatorSet != animation) {
                                    return;
                                }
                                animation.start();
                            }
                        }, 300);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                    }
                });
                animatorSet.start();
            }
        }
    }
}
