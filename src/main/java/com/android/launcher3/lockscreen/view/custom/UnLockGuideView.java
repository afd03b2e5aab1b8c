/*
 * Inflates the locker unlock-guide layout and drives two parts of it: a swipe arrow that slides
 * sideways on a repeating timer, and a tips panel held in a ViewStub. startArrowAnimation
 * schedules the first slide after 2 seconds through a main-looper Handler. Each handled message
 * plays one slide and schedules the next one 3 seconds later, until stopArrowAnimation clears the
 * flag and the pending messages. The tips methods act only after inflateTips has set tipsView, so
 * earlier calls do nothing. fadeInTips fades the panel in and then starts its frame animation.
 */
package com.android.launcher3.lockscreen.view.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.TranslateAnimations;

public class UnLockGuideView extends RelativeLayout {
    private static final String TAG = "UnLockGuideView";
    private static final int MSG_ARROW_ANIMATE = 1;

    // arrow indicating swipe gesture for unlocking
    private ImageView arrowView;
    private ImageView arrowStableView;
    private int startOffset;
    private int endOffset;
    /**
     * Starts true, but nothing animates until startArrowAnimation sends the first message.
     */
    private boolean arrowAnimating = true;

    // unlock tips, inflated on demand
    private ViewStub tipsStub;
    private View tipsView;
    private AnimationDrawable tipArrowAnimation;

    public UnLockGuideView(Context context) {
        super(context);
        initViews();
    }

    public UnLockGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public UnLockGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // The unary minus binds before the division, so a 1080 px wide display gives -1080 / 5 =
        // -216 and endOffset 216. The two values are passed to playHorizontal, a fifth of the
        // screen width each side of zero.
        startOffset = -getContext().getResources().getDisplayMetrics().widthPixels / 5;
        endOffset = -startOffset;

        // Must run before the lookups below, which search the inflated children of this view.
        inflate(getContext(), R.layout.locker_unlock_guide_view, this);

        // dynamic arrow for unlock guidance
        arrowView = findViewById(R.id.img_unlock_arrow);
        arrowStableView = findViewById(R.id.img_unlock_arrow_stable);
        tipsStub = findViewById(R.id.view_unlock_tips);
    }

    public void inflateTips() {
        // Call at most once. The stub reference is kept after inflating, and ViewStub.inflate
        // throws IllegalStateException once the stub has been replaced in its parent.
        if (tipsStub != null) {
            tipsView = tipsStub.inflate();
            ImageView tipsArrowView = tipsView.findViewById(R.id.iv_unlock_tip_arrow);
            tipsArrowView.setBackgroundResource(R.drawable.locker_unlock_tip_arrow);
            // The cast holds only if the tip arrow drawable is an animation-list; the frames are
            // started later by fadeInTips.
            tipArrowAnimation = (AnimationDrawable) tipsArrowView.getBackground();
        }
    }

    public void hideTips() {
        if (tipsView != null) {
            tipsView.clearAnimation();
            tipsView.setVisibility(GONE);
        }
    }

    public void setUnLockTipsViewAlpha(float alpha) {
        // Ignored while the panel is hidden, so hideTips is not undone by a later alpha update.
        if (tipsView != null && tipsView.getVisibility() == VISIBLE) {
            tipsView.setAlpha(alpha);
        }
    }

    public void fadeInTips() {
        if (tipsView != null) {
            // Runs from 0 to 1 regardless of the panel's current alpha. With the 100 ms delay and
            // 300 ms duration, the arrow frames start about 400 ms after this call.
            ObjectAnimator warningLightAnimator = ObjectAnimator.ofFloat(tipsView, "alpha", 0f, 1f);
            warningLightAnimator.setDuration(300);
            warningLightAnimator.setStartDelay(100);
            warningLightAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (tipArrowAnimation != null) {
                        tipArrowAnimation.start();
                    }
                }
            });
            warningLightAnimator.start();
        }
    }

    public void setUnLockArrowVisibility(int visibility) {
        if (arrowView != null) {
            arrowView.setVisibility(visibility);
        }
    }

    public void setUnLockArrowStableVisibility(int visibility) {
        if (arrowStableView != null) {
            arrowStableView.setVisibility(visibility);
        }
    }

    /**
     * 开始箭头的左右动画
     */
    public void startArrowAnimation() {
        Log.e(TAG, "music controller startArrowAnimation");
        arrowAnimating = true;
        // Clearing first keeps repeated start calls from running two message loops side by side.
        arrowHandler.removeMessages(MSG_ARROW_ANIMATE);
        arrowHandler.sendEmptyMessageDelayed(MSG_ARROW_ANIMATE, 2000);
    }

    /**
     * 停止箭头的左右动画
     */
    public void stopArrowAnimation() {
        Log.e(TAG, "music controller stopArrowAnimation");
        arrowAnimating = false;
        arrowHandler.removeMessages(MSG_ARROW_ANIMATE);
    }

    /**
     * Bound to the main looper, so the arrow is animated on the UI thread whichever thread calls
     * start or stop.
     */
    private Handler arrowHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_ARROW_ANIMATE) {
                // Checked on each message, so a stop call also ends the loop for a message that is
                // already being handled.
                if (!arrowAnimating) {
                    return;
                }
                if (arrowView != null) {
                    TranslateAnimations.playHorizontal(arrowView, startOffset, endOffset);
                }
                // The slide repeats 3 seconds after each run, so slides fall at 2 s, 5 s, 8 s and
                // so on after startArrowAnimation.
                arrowHandler.sendEmptyMessageDelayed(MSG_ARROW_ANIMATE, 3000);
            }
        }
    };
}
