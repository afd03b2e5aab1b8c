/*
 * Hosts the guide dialog in an activity with a tinted window background. The view fades and scales
 * in on resume, and the activity finishes when stopped or tapped outside the dialog. Static state
 * links this activity to the Builder: launch sets launched, onCreate clears it and adds the
 * activity to instances, and onDestroy removes it. finishAll therefore either finishes created
 * instances or sets pendingFinish so an instance still being created finishes at once.
 */
package com.android.launcher3.launchscreen.setasdefault.huawei;

import androidx.annotation.NonNull;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.launcher3.LauncherApplication;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.EventParams;
import com.ixvonix.lib.GuideManager;
import com.ixvonix.lib.WindowStyler;
import com.obtetix.lib.cw.R;

import java.util.ArrayList;

public class TransparentGuideActivity extends Activity implements View.OnClickListener {
    /**
     * True from startActivity until onCreate, while no instance exists yet.
     */
    public static boolean launched = false;
    public static boolean pendingFinish = false;
    /**
     * Activities that have been created and not yet destroyed.
     */
    public static final ArrayList<TransparentGuideActivity> instances = new ArrayList<>();
    public ScrollAppListView view;
    public AnimatorSet animatorSet;
    public String source;

    public static void finishAll() {
        if (!instances.isEmpty()) {
            // finish does not change the list, since instances leave it only in onDestroy.
            for (TransparentGuideActivity a : instances) {
                a.finish();
            }
        } else if (getLaunched()) {
            // Launched but not yet created: finish it as soon as it is created
            setPendingFinish(true);
        }
    }

    public static boolean getPendingFinish() {
        return pendingFinish;
    }

    public static boolean getLaunched() {
        return launched;
    }

    /**
     * Adds the "from" parameter only when the launch source is nonempty.
     */
    private void trackEvent(@NonNull String action, @NonNull String param) {
        EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
        if (!TextUtils.isEmpty(source)) {
            builder.put("from", source);
        }
        EventTracker.logEvent(LauncherApplication.getInstance(), "LauncherSettingGuideHuawei", action, param, builder.getBundle());
    }

    public static void setPendingFinish(boolean pendingFinish) {
        TransparentGuideActivity.pendingFinish = pendingFinish;
    }

    public static void setLaunched(boolean launched) {
        TransparentGuideActivity.launched = launched;
    }

    public static void launch(Context context, ScrollAppListView.Builder builder) {
        Intent intent = new Intent(context, TransparentGuideActivity.class);
        // NEW_TASK lets the start work from a non-activity context such as the one held by the
        // Builder.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("scroll_app_listview_builder", builder);
        context.startActivity(intent);
        setLaunched(true);
    }

    @Override
    public void finish() {
        // The guard keeps repeated calls from onClick, finishAll and onStop from notifying
        // GuideManager or applying the fade-out more than once.
        if (!isFinishing()) {
            super.finish();
            GuideManager.onGuideFinished();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
    }

    @Override
    public void onBackPressed() {
        isFinishing();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The dialog button finishes and logs, clicks on the dialog view itself do nothing, and
        // any other view that reaches here finishes.
        int id = v.getId();
        if (id == R.id.dialog_button) {
            finish();
            trackEvent("btn_ok", "click");
        } else if (id
                != com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.id.dialog_view) {
            finish();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A finishAll that arrived before creation closes this instance right away, and both flags
        // are cleared for the next launch.
        if (getPendingFinish()) {
            setLaunched(false);
            setPendingFinish(false);
            finish();
            return;
        }
        getWindow().setBackgroundDrawableResource(
                com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.color.activity_permission_guide_bg);
        WindowStyler.setup(getWindow(), null, 3);

        ScrollAppListView.Builder builder = getIntent().getParcelableExtra(
                "scroll_app_listview_builder");
        if (builder == null) {
            finish();
            setLaunched(false);
            setPendingFinish(false);
            return;
        }
        source = builder.launchSource;
        // Any previously registered builder is cleared before this one is registered.
        GuideManager.clear();
        GuideManager.register(getApplicationContext(), builder);

        view = builder.buildWithListener(this, this);
        setContentView(view);

        // The view starts invisible at half size; onResume animates it to full opacity and scale.
        view.setAlpha(0);
        view.setScaleX(0.5f);
        view.setScaleY(0.5f);

        // The outer view also uses this listener, so a tap outside the dialog view finishes the
        // activity.
        view.setOnClickListener(this);
        instances.add(this);
        setLaunched(false);
        setPendingFinish(false);
        trackEvent("", "show");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (animatorSet != null) {
            animatorSet.end();
            animatorSet = null;
        }
        instances.remove(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // New animators are created on every resume, but the set is built and started only on the
        // first resume of each instance.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1);
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            animatorSet.setDuration(200);
            animatorSet.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (view != null) {
                        view.setAlpha(1);
                        view.setScaleX(1);
                        view.setScaleY(1);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (animation != null) {
                        animation.end();
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen closes the guide unless it is already finishing.
        if (!isFinishing()) {
            finish();
        }
    }
}
