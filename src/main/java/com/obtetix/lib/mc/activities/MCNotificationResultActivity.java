/*
 * Plays a seven-second animation, then crossfades from the cleaning container to the result
 * container. Four parts run together: the light view grows, fades in, shrinks and fades out while
 * spinning; the rotate container spins ten turns; the animation container pulses with a long
 * pause; and the decorators fly outward one after another while fading. Beforehand, setupViews
 * fills the result container with a check-mark layout whose texts come from intent extras.
 */
package com.obtetix.lib.mc.activities;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvonix.lib.AnimationUtils2;
import com.ixvonix.lib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * description:通知栏保护
 * <p/>
 */
public class MCNotificationResultActivity extends MCResultActivity {

    /**
     * Total spin time. MOVE_DURATION works out to 1000 ms and PULSE_DURATION to 2000 ms.
     * ROTATION_DEGREES2 is 3600 degrees, which is ten full turns.
     */
    public static final int ROTATE_DURATION = 7000;
    public static final int MOVE_DURATION = ROTATE_DURATION / 7;
    public static final float ROTATION_DEGREES2 = 360 * 10.0f;
    public static final int PULSE_DURATION = ROTATE_DURATION * 2 / 7;
    public static final float PULSE_SCALE = 1.2f;
    /**
     * 光照的层级
     */
    public View lightView;
    /**
     * 旋转的装饰图片
     */
    public View[] decoratorViews;
    public View rotateContainer;
    public View animationContainer;

    @Override
    public void bindViews() {
        super.bindViews();
        animationContainer = findViewById(R.id.animation_container);
        rotateContainer = findViewById(R.id.rotate_container);
        lightView = findViewById(R.id.light);
        // Order matters: decorator 4 is paired with the first target point in onContentReady, and
        // decorator 1 with the last.
        decoratorViews = new ImageView[]{
                findViewById(R.id.msg_decorator_4),
                findViewById(R.id.msg_decorator_3),
                findViewById(R.id.msg_decorator_2),
                findViewById(R.id.msg_decorator_1),
        };
    }


    /**
     * 动画初始化
     *
     * @param decorators decorators
     * @param toPoints   toPoints
     * @return Animator
     */
    @NonNull
    private Animator createMoveAnimation(@NonNull View[] decorators, @NonNull Point[] toPoints) {
        // Pairs views with points up to the shorter array and skips null views. The per-view sets
        // run one after another, so four decorators take 4 x 1000 = 4000 ms.
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < decorators.length && i < toPoints.length; i++) {
            final View icon = decorators[i];
            if (icon != null) {
                //移动动画
                Animator moveAs = AnimationUtils2.moveTo(
                        icon, MOVE_DURATION, 0, toPoints[i].x, toPoints[i].y);
                //消失动画
                Animator alphaAs = AnimationUtils2.fadeOutDecelerate(icon, MOVE_DURATION);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(moveAs, alphaAs);
                animatorSet.setDuration(MOVE_DURATION);
                // When its step starts, the view is reset to alpha 1 and made visible, so the
                // fade-out begins from full opacity.
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        icon.setAlpha(1.0f);
                        icon.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                animators.add(animatorSet);
            }
        }
        AnimatorSet destSet = new AnimatorSet();
        destSet.playSequentially(animators);
        return destSet;
    }

    /**
     * 创建照亮的动画
     *
     * @param icon icon
     * @return Animator
     */
    @NonNull
    private Animator createPulseAnimation(@NonNull View icon) {
        // Grows from 1 to 1.2 while fading in over 2000 ms, waits 3000 ms, then shrinks back and
        // fades out over 2000 ms. That totals 2000 + 3000 + 2000 = 7000 ms, matching the spin
        // played alongside.
        AnimatorSet firstAS = new AnimatorSet();
        firstAS.playTogether(
                AnimationUtils2.scaleWithDelay(icon, 1, PULSE_SCALE, PULSE_DURATION, 0, false, null),
                AnimationUtils2.fadeInLinear(icon, PULSE_DURATION, false));
        AnimatorSet secondAS = new AnimatorSet();
        Animator secondAnim = AnimationUtils2.scaleWithDelay(icon, PULSE_SCALE, 1, PULSE_DURATION, 0, false, null);
        secondAS.playTogether(AnimationUtils2.fadeOutDecelerateOptional(icon, PULSE_DURATION, false), secondAnim);
        secondAS.setDuration(PULSE_DURATION);
        secondAS.setStartDelay(3000L);
        Animator rotate = AnimationUtils2.rotate(icon, ROTATE_DURATION, ROTATION_DEGREES2,
                new AccelerateDecelerateInterpolator(), null);
        AnimatorSet sca = new AnimatorSet();
        sca.playSequentially(firstAS, secondAS);
        AnimatorSet destSet = new AnimatorSet();
        destSet.playTogether(sca, rotate);
        return destSet;
    }

    /**
     * 创建延迟的照亮的动画
     *
     * @param icon icon
     * @return Animator
     */
    @NonNull
    private Animator createDelayedPulseAnimation(@NonNull View icon) {
        // Grows to 1.2 over 1000 ms, then shrinks back over 1000 ms with 5000 passed as the delay.
        // That is 7000 ms in total, matching the other parts.
        Animator firstAnim = AnimationUtils2.scaleWithDelay(icon, 1,
                PULSE_SCALE, MOVE_DURATION, 0, false, null);
        Animator secondAnim = AnimationUtils2.scaleWithDelay(icon, PULSE_SCALE,
                1, MOVE_DURATION, 5000, false, null);
        AnimatorSet destSet = new AnimatorSet();
        destSet.playSequentially(firstAnim, secondAnim);
        return destSet;
    }


    @Override
    public void setupViews() {
        super.setupViews();
        if (resultContainer != null) {
            // Inflating with a root attaches the layout to resultContainer and returns the
            // container itself, so the text lookups search its new children. A missing extra gives
            // null text.
            resultContainer.removeAllViews();
            View checkMarkView = LayoutInflater.from(this)
                    .inflate(R.layout.mc_layout_check_mark_result, resultContainer);
            Intent intent = getIntent();
            if (checkMarkView != null && intent != null) {
                TextView msgView = checkMarkView.findViewById(R.id.mc_check_mark_tv);
                TextView descriptionView = checkMarkView.findViewById(R.id.mc_check_mark_description_tv);
                if (msgView != null) {
                    msgView.setText(intent.getStringExtra("EXTRA_KEY_MSG"));
                }
                if (descriptionView != null) {
                    descriptionView.setText(intent.getStringExtra("EXTRA_KEY_DESCRIPTION"));
                }
            }
        }
    }

    @Override
    public void onContentReady() {
        // Each point sets x and y to plus or minus this distance. With a distance of 100, the
        // points are (100,-100), (-100,-100), (-100,100) and (100,100).
        float moveDistance = getResources().getDimensionPixelSize(R.dimen.mc_notification_message_move_distance);
        float negativeMoveDistance = -moveDistance;
        Point[] toPoints = new Point[]{
                new Point((int) moveDistance, (int) negativeMoveDistance),
                new Point((int) negativeMoveDistance, (int) negativeMoveDistance),
                new Point((int) negativeMoveDistance, (int) moveDistance),
                new Point((int) moveDistance, (int) moveDistance)
        };
        //组装动画
        AnimatorSet mainSet = new AnimatorSet();
        mainSet.playTogether(
                createPulseAnimation(lightView),
                AnimationUtils2.rotate(rotateContainer, ROTATE_DURATION, ROTATION_DEGREES2,
                        new AccelerateDecelerateInterpolator(), null),
                createDelayedPulseAnimation(animationContainer),
                createMoveAnimation(decoratorViews, toPoints));
        // onAnimationEnd also fires after a cancel, so the crossfade to the result runs either
        // way.
        mainSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                crossfadeViews(cleaningContainer, resultContainer);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }


        });
        mainSet.start();
        addAnimator(mainSet);
    }

    @Override
    @LayoutRes
    public int getLayoutResId() {
        return R.layout.mc_activity_notication_result;
    }

}
