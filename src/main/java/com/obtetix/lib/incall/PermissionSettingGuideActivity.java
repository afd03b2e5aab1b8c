/*
 * Shows a full-screen permission guide: an animation plus a caption picked from the launching
 * intent's action. Callers use showGuide, which waits one second on the main thread and then
 * starts the activity in a new task with GUIDE_NOTI or GUIDE_WIN as the action. onCreate reads
 * that action back, and onDestroy cancels the animation.
 */
package com.obtetix.lib.incall;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvonix.lib.R;

public class PermissionSettingGuideActivity extends AppCompatActivity {
    /**
     * The two action strings carry the GuideType across the intent. Only GUIDE_WIN changes the
     * caption in onCreate, so any other action, or none, gets the answer-call text.
     */
    private static final String GUIDE_NOTI_ACTION = "GUIDE_NOTI";
    private static final String GUIDE_WIN_ACTION = "GUIDE_WIN";
    private LottieAnimationView usageView;
    private TextView guideText;

    public enum GuideType {
        GUIDE_WIN,
        GUIDE_NOTI
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super .onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_guide);
        usageView = (LottieAnimationView) this.findViewById(R.id.usageIV);
        guideText = (TextView) this.findViewById(R.id.guideTV);
        // The window guide asks for display over other apps; the notification guide keeps the
        // answer-call caption.
        guideText.setText(getString(GUIDE_WIN_ACTION.equals(getIntent().getAction())
                ? R.string.incall_setting_guide : R.string.turb_answer_call));

        // The caption becomes visible when the animation starts rather than at once.
        usageView.addAnimatorListener((new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                guideText.setVisibility(View.VISIBLE);
            }
        }));
    }

    public void onClose(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        usageView.cancelAnimation();
        super .onDestroy();
    }

    /**
     * The one-second delay runs on the main looper whatever thread calls this.
     * FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an activity, such as
     * an application or service context.
     */
    public static void showGuide(final Context context, final PermissionSettingGuideActivity.GuideType type) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, PermissionSettingGuideActivity.class);

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A null type falls to the else branch and opens the window guide.
                if (type == PermissionSettingGuideActivity.GuideType.GUIDE_NOTI) {
                    intent.setAction(GUIDE_NOTI_ACTION);
                } else {
                    intent.setAction(GUIDE_WIN_ACTION);
                }
                context.startActivity(intent);
            }
        }, 1000);

    }
}
