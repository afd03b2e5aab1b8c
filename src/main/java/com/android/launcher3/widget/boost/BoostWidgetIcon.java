/*
 * Draws a circular boost icon (a gradient disc, a track ring and a clockwise arc for a 0–100
 * performance value fed by BoostManager results) and runs a staged boost animation over it. A
 * boost starts from startBoost or from onHome. It builds fan views in the container and shrinks
 * the arc to zero. Then it hides the number, scales in the center view and then each blade in
 * turn, and spins the container through RotateAnimation steps. When the spin ends, the blades and
 * center scale out, onBoostEnd fires, and resetBoostState grows the arc back and removes the fan
 * views. boostStatus gates drawing and re-entry, rotateStatus tracks the spin phase, and
 * BoostSnowProvider hears each stage.
 */
package com.android.launcher3.widget.boost;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.launcher3.Launcher;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.BoostManager;
import com.ixvonix.lib.BoostResult;
import com.ixvonix.lib.BuildFlags;
import com.ixvonix.lib.DeviceProfile;
import com.ixvonix.lib.ItemInfo;
import com.ixvonix.lib.LauncherItem;
import com.ixvonix.lib.Logger;
import com.ixvonix.lib.MiscPreferences;
import com.ixvonix.lib.RotateAnimation;

import java.util.ArrayList;
import java.util.List;

public class BoostWidgetIcon extends FrameLayout implements Launcher.OnHomeListener {
    public static final String TAG = BoostWidgetIcon.class.getSimpleName();
    public static final long ANIM_DURATION_MEDIUM = 250;

    public static final long ANIM_DURATION_LONG = 300;

    /**
     * Total stagger between the first and last blade starting to scale; with three blades each
     * later blade waits 125 ms more.
     */
    public static final long BLADE_DELAY_TOTAL = ANIM_DURATION_MEDIUM;
    public static final int BLADE_COUNT = 3;
    public Launcher launcher;
    public Paint gradientPaint;
    public Paint degreePaint;
    public Paint degreeBgPaint;
    public Paint maskPaint;
    public float performanceDegree = 0f;
    public int degreeStrokeWidth;
    public int degreeBgStrokeWidth;
    public Rect iconRegion;
    public Rect iconDrawRegion;
    public Rect bgDrawRegion;
    public RectF degreeArcRect;
    @NonNull
    public List<View> bladeViews = new ArrayList<>();
    @Nullable
    public ViewGroup boostBgContainer;
    @Nullable
    public View boostBgCircle;
    @Nullable
    public View boostCenterView;
    public BoostStatusListener boostStatusListener;
    public BoostSnowProvider boostSnowProvider;
    /**
     * Spin phase, mirrored from the RotateAnimation step callbacks; a new spin starts only from
     * STOP.
     */
    public RotateStatus rotateStatus = RotateStatus.STOP;
    /**
     * Drives both which layers dispatchDraw paints and whether startBoost may begin; a boost only
     * starts from NORMAL.
     */
    public BoostStatus boostStatus = BoostStatus.NORMAL;
    public final EndAction initialEndAction = EndAction.NORMAL;
    /**
     * Handed to onBoostEnd at the end of a boost, then restored to initialEndAction by
     * resetBoostState.
     */
    public EndAction endAction = initialEndAction;
    public TextView performanceText;
    /**
     * Runs the staggered blade animations; onDetachedFromWindow drops all of its pending posts.
     */
    public Handler handler = new Handler();
    /**
     * Registered in every constructor, so a result can arrive before bind; setPerformanceDegree
     * then needs performanceText to be set already.
     */
    public BoostManager.BoostListener degreeColorListener = new BoostManager.BoostListener() {
        @Override
        public void onResult(BoostResult boostResult) {
            int colorRes = boostResult.isHealthy() ? R.color.boost_widget_degree_circle_color_normal : R.color.boost_widget_degree_circle_color_unhealthy;
            degreePaint.setColor(getResources().getColor(colorRes));
            setPerformanceDegree(boostResult.getPerformance());
        }
    };
    public RotateAnimation boostingRotateAnim = null;

    /**
     * Arc value shown while the degree animates down or up; NORMAL draws performanceDegree
     * instead.
     */
    public float animatedPerformance = 0;

    public interface BoostStatusListener {
        void onBoostRequested();

        void onBoostBegin();

        void onBoostEnd(@NonNull EndAction endAction);
    }

    public interface BoostSnowProvider {
        void onBoostViewsReady();

        void onBoostStarted();

        void onBoostDecelerating();

        void onBoostReset();

        void onBoostCleared();
    }

    /**
     * Each constructor ends in initPaints, which also registers the degree listener.
     */
    public BoostWidgetIcon(Context context) {
        super(context);
        initPaints();
    }

    public BoostWidgetIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public BoostWidgetIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        Resources resources = getResources();

        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);

        degreeStrokeWidth = resources.getDimensionPixelSize(R.dimen.boost_widget_icon_degree_active_stroke_width);
        degreePaint = new Paint();
        degreePaint.setColor(resources.getColor(R.color.boost_widget_degree_circle_color_normal));
        degreePaint.setStyle(Paint.Style.STROKE);
        degreePaint.setStrokeWidth(degreeStrokeWidth);
        degreePaint.setStrokeCap(Paint.Cap.ROUND);
        degreePaint.setAntiAlias(true);

        degreeBgStrokeWidth = resources.getDimensionPixelSize(R.dimen.boost_widget_icon_degree_circle_bg_stroke_width);
        degreeBgPaint = new Paint();
        degreeBgPaint.setColor(resources.getColor(R.color.boost_widget_degree_circle_bg_color_normal));
        degreeBgPaint.setStyle(Paint.Style.STROKE);
        degreeBgPaint.setStrokeWidth(degreeBgStrokeWidth);
        degreeBgPaint.setAntiAlias(true);

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);

        // onAttachedToWindow removes this listener before adding it again, so it ends up
        // registered once.
        BoostManager.getInstance().addListener(degreeColorListener);
    }

    /**
     * Shrinks the arc to zero over 400 ms. The animator counts 0 to performanceDegree and the
     * drawn value is the remainder, e.g. degree 80 at 0.25 progress draws 60.
     */
    private void animateDegreeDown() {
        if (boostStatus != BoostStatus.NORMAL) {
            return;
        }
        // Set before the animator starts so a second startBoost or onHome is rejected while
        // shrinking.
        boostStatus = BoostStatus.SUBTRACT_TO_ZERO;
        animatedPerformance = 0;
        ValueAnimator objectAnim = ValueAnimator.ofFloat(0, performanceDegree);
        objectAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                animatedPerformance = performanceDegree - animatedValue;
                invalidate();
            }
        });
        objectAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onSubtractFinished();
            }
        });
        objectAnim.setDuration(400L);
        objectAnim.start();
    }

    private void onSubtractFinished() {
        // Ignores the end callback if the state has moved on since the shrink started. Needs
        // bind() to have set performanceText.
        if (boostStatus != BoostStatus.SUBTRACT_TO_ZERO) {
            return;
        }
        // Entering BOOSTING makes dispatchDraw skip the disc, ring and arc, leaving only the fan
        // views.
        boostStatus = BoostStatus.BOOSTING;
        performanceText.setVisibility(GONE);
        if (boostBgCircle != null)
            boostBgCircle.setVisibility(VISIBLE);
        if (boostBgContainer != null)
            boostBgContainer.setVisibility(VISIBLE);
        if (boostStatusListener != null) {
            boostStatusListener.onBoostBegin();

        }
        // The center view's scale-in end triggers showBlades, continuing the chain.
        showCenterView();
    }

    /**
     * Adds the circle, BLADE_COUNT blades rotated by equal steps (0°, 120°, 240°) and the center
     * view on top, all centered and INVISIBLE until their stage. Nothing is built when
     * boostBgContainer is null, and the snow provider is told in either case.
     */
    private void prepareBoostViews() {
        if (boostBgContainer != null) {
            boostBgCircle = new ImageView(getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
            boostBgCircle.setBackgroundResource(R.drawable.ic_boost_ing_bg_circle);
            boostBgCircle.setVisibility(INVISIBLE);
            boostBgContainer.addView(boostBgCircle, params);
            float rotateStep = 360.0f / BLADE_COUNT;
            for (int i = 0; i < BLADE_COUNT; i++) {
                ImageView imageView = new ImageView(getContext());
                RelativeLayout.LayoutParams bladeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                bladeParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
                imageView.setBackgroundResource(R.drawable.ic_boost_ing_blade);
                imageView.setRotation(rotateStep * i);
                imageView.setVisibility(INVISIBLE);
                boostBgContainer.addView(imageView, bladeParams);
                bladeViews.add(imageView);
            }
            boostCenterView = new ImageView(getContext());
            RelativeLayout.LayoutParams centerViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            centerViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
            boostCenterView.setBackgroundResource(R.drawable.ic_boost_ing_center);
            boostCenterView.setVisibility(INVISIBLE);
            boostBgContainer.addView(boostCenterView, centerViewParams);

        }
        if (boostSnowProvider != null) {
            boostSnowProvider.onBoostViewsReady();
        }
    }

    /**
     * Grows the arc from 0 back to performanceDegree over 400 ms (300 * 4 / 3). At the end it
     * returns to NORMAL and removes the fan views for the next boost.
     */
    private void animateDegreeUp() {
        boostStatus = BoostStatus.ADD_TO_TARGET;
        animatedPerformance = 0;
        ValueAnimator objectAnim = ValueAnimator.ofFloat(0, performanceDegree);
        objectAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                animatedPerformance = animatedValue;
                invalidate();
            }
        });
        objectAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                boostStatus = BoostStatus.NORMAL;
                invalidate();
                clearBoostViews();
            }
        });
        objectAnim.setDuration(ANIM_DURATION_LONG * 4 / 3);
        objectAnim.start();
    }

    /**
     * removeAllViews drops everything in the container, not only the views prepareBoostViews
     * added, and bladeViews is emptied to match.
     */
    private void clearBoostViews() {
        if (boostBgContainer != null) {
            boostBgContainer.removeAllViews();
            bladeViews.clear();
        }

        if (boostSnowProvider != null) {
            boostSnowProvider.onBoostCleared();
        }
    }

    /**
     * Staggers each blade by BLADE_DELAY_TOTAL divided by the number of gaps. With 3 blades that
     * is 250 / 2 = 125 ms, so the delays are 0, 125 and 250. Only the last blade's end starts the
     * spin.
     */
    private void showBlades() {
        int bladeSize = bladeViews.size();
        if (bladeSize > 0) {
            int finalIndex = bladeSize - 1;
            long delayBetween = BLADE_DELAY_TOTAL / finalIndex;

            for (int i = 0; i < bladeSize; i++) {
                long delay = i * delayBetween;
                showWithScale(bladeViews.get(i), delay, i == finalIndex);
            }
        }
    }

    /**
     * Uses the same 0/125/250 ms stagger. Index 2 has the longest delay and is flagged last, so
     * hideCenterView runs only after every blade has started shrinking and the last has finished.
     */
    private void hideBlades() {
        if (bladeViews.size() > 0) {
            int finalIndex = bladeViews.size() - 1;
            long delayBetween = BLADE_DELAY_TOTAL / (bladeViews.size() - 1);
            for (int i = bladeViews.size() - 1; i >= 0; i--) {
                long delay = i * delayBetween;
                hideWithScale(bladeViews.get(i), delay, i == finalIndex);
            }
        }
    }

    /**
     * The pivot is read from the view when the animation is built. Visibility flips at animation
     * start, so each blade appears only when its delayed scale-in begins.
     */
    private void showWithScale(@NonNull final View view, long delay, final boolean isLast) {
        ScaleAnimation showAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, view.getPivotX(), view.getPivotY());
        showAnim.setDuration(ANIM_DURATION_MEDIUM);
        showAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isLast) {
                    startRotateAccelerate();
                    if (boostSnowProvider != null) {
                        boostSnowProvider.onBoostStarted();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Posting through handler lets onDetachedFromWindow cancel blade starts that have not run
        // yet.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.startAnimation(showAnim);
            }
        }, delay);

    }

    private void hideWithScale(@NonNull final View view, long delay, final boolean isLast) {
        ScaleAnimation hideAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, view.getPivotX(), view.getPivotY());
        hideAnim.setDuration(ANIM_DURATION_MEDIUM);
        hideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The scale does not persist after it ends, so the view is hidden here or it would
                // reappear at full size.
                view.setVisibility(INVISIBLE);
                if (isLast) {
                    hideCenterView();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.startAnimation(hideAnim);
            }
        }, delay);

    }

    /**
     * Spins the container, starting in ACCELERATE. The listener maps each step to rotateStatus.
     * When the step reaches CRUSE_PENDING it asks for deceleration at once, and the animation's
     * end starts the teardown via hideBlades.
     */
    private void startRotateAccelerate() {
        Logger.log(TAG, "startBoostingAnimationRotateAccelerate, mRotateStatus: " + rotateStatus);
        if (rotateStatus != RotateStatus.STOP) {
            return;
        }
        // Clears any earlier spin so only one RotateAnimation is referenced and cancelable.
        cancelBoostingRotate();
        if (boostBgContainer != null) {
            final RotateAnimation boostingRotateAnim = new RotateAnimation(boostBgContainer);
            boostingRotateAnim.setRotateListener(new RotateAnimation.RotateListener() {
                @Override
                public void onRotateStepChanged(RotateAnimation.RotateStep rotateStep) {
                    if (rotateStep == RotateAnimation.RotateStep.ACCELERATE) {
                        rotateStatus = RotateStatus.ACCELERATE;
                    } else if (rotateStep == RotateAnimation.RotateStep.CRUSE) {
                        rotateStatus = RotateStatus.CRUSE;
                    } else if (rotateStep == RotateAnimation.RotateStep.CRUSE_PENDING) {
                        rotateStatus = RotateStatus.CRUSE_PENDING;
                        startRotateDecelerate();
                    } else if (rotateStep == RotateAnimation.RotateStep.DECELERATE) {
                        rotateStatus = RotateStatus.DECELERATE;
                        if (boostSnowProvider != null) {
                            boostSnowProvider.onBoostDecelerating();
                        }
                    } else {
                        rotateStatus = RotateStatus.STOP;
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (boostSnowProvider != null) {
                        boostSnowProvider.onBoostReset();
                    }
                    // The spin is finished, so only the reference is dropped and rotateStatus
                    // returns to STOP for the next boost.
                    cancelBoostingRotate();
                    hideBlades();
                    rotateStatus = RotateStatus.STOP;
                }

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            boostingRotateAnim.setRotateStep(RotateAnimation.RotateStep.ACCELERATE);
            boostBgContainer.startAnimation(boostingRotateAnim);
            // The local variable shadows the field; the setter stores it so startRotateDecelerate
            // and cancelBoostingRotate can reach it.
            setBoostingRotateAnim(boostingRotateAnim);
        }
    }

    /**
     * Acts only in CRUSE_PENDING, switching the running animation to DECELERATE; other phases
     * leave the spin untouched.
     */
    private void startRotateDecelerate() {
        Logger.log(TAG, "startBoostingAnimationRotateDecelerate, mRotateStatus: " + rotateStatus + ", mBoostStatus: " + boostStatus);
        if (rotateStatus != RotateStatus.CRUSE_PENDING) {
            return;
        }
        RotateAnimation boostingRotateAnim = getBoostingRotateAnim();
        if (boostingRotateAnim != null) {
            boostingRotateAnim.setRotateStep(RotateAnimation.RotateStep.DECELERATE);
        }
    }

    /**
     * Cancels the running spin, if any, and always forgets the reference.
     */
    private void cancelBoostingRotate() {
        Animation boostingRotateAnim = getBoostingRotateAnim();
        if (boostingRotateAnim != null) {
            boostingRotateAnim.cancel();
        }
        setBoostingRotateAnim(null);
    }

    private RotateAnimation getBoostingRotateAnim() {
        return boostingRotateAnim;
    }

    private void setBoostingRotateAnim(RotateAnimation boostingRotateAnim) {
        this.boostingRotateAnim = boostingRotateAnim;
    }

    /**
     * Runs only when prepareBoostViews created the center view. Without it the blades never show
     * and the spin never starts.
     */
    private void showCenterView() {
        if (boostCenterView != null) {
            ScaleAnimation showAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, boostCenterView.getPivotX(), boostCenterView.getPivotY());
            showAnim.setDuration(ANIM_DURATION_LONG);
            showAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    boostCenterView.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    showBlades();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            boostCenterView.startAnimation(showAnim);
        }
    }

    /**
     * At the end of the scale-out, listeners get onBoostEnd with the chosen endAction before the
     * state resets.
     */
    private void hideCenterView() {
        if (boostCenterView != null) {
            ScaleAnimation hideAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, boostCenterView.getPivotX(), boostCenterView.getPivotY());
            hideAnim.setDuration(ANIM_DURATION_LONG);
            hideAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    boostCenterView.setVisibility(INVISIBLE);
                    if (boostStatusListener != null) {
                        boostStatusListener.onBoostEnd(endAction);
                    }
                    resetBoostState();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            boostCenterView.startAnimation(hideAnim);
        }
    }

    /**
     * Ignored unless NORMAL, so overlapping boosts are impossible. endAction is assigned after the
     * shrink starts, which is fine because the shrink's end is asynchronous. onBoostRequested
     * fires only for animate requests.
     */
    public void startBoost(boolean animate, @NonNull EndAction endAction) {
        if (boostStatus != BoostStatus.NORMAL) {
            return;
        }
        prepareBoostViews();
        animateDegreeDown();
        this.endAction = endAction;
        if (boostStatusListener != null && animate) {
            boostStatusListener.onBoostRequested();
        }
    }

    public void startBoostDefault(boolean animate) {
        startBoost(animate, EndAction.NORMAL);
    }

    /**
     * Needs bind (performanceText) and prepareBoostViews with a container (boostBgCircle) to have
     * run. It hides the circle, stops the spin and regrows the arc.
     */
    public void resetBoostState() {
        endAction = initialEndAction;
        performanceText.setVisibility(VISIBLE);
        boostBgCircle.setVisibility(INVISIBLE);
        cancelBoostingRotate();
        if (boostSnowProvider != null) {
            boostSnowProvider.onBoostReset();
        }
        animateDegreeUp();
    }

    @Override
    public void onHome(boolean alreadyOnHome) {
        if (!alreadyOnHome) {
            startBoostDefault(false);
        }
    }

    public enum BoostStatus {
        NORMAL, SUBTRACT_TO_ZERO, BOOSTING, ADD_TO_TARGET
    }

    public enum RotateStatus {
        STOP, ACCELERATE, CRUSE, CRUSE_PENDING, DECELERATE
    }

    public enum EndAction {
        NORMAL,
        GUIDE_SET_DEFAULT_LAUNCHER
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        Rect iconRegion = getIconDrawRegion();
        if (iconRegion == null) {
            super.dispatchDraw(canvas);
            return;
        }
        if (boostStatus == BoostStatus.NORMAL || boostStatus == BoostStatus.ADD_TO_TARGET || boostStatus == BoostStatus.SUBTRACT_TO_ZERO) {
            // draw bg
            gradientPaint.setShader(new RadialGradient(0, 0, getHeight() / 2, getResources().getColor(R.color.boost_widget_degree_bg_color), getResources().getColor(R.color.boost_widget_degree_bg_color_light), Shader.TileMode.MIRROR));
            canvas.drawCircle(iconRegion.centerX(), iconRegion.centerY(), iconRegion.width() / 2, gradientPaint);

            // draw degree circle bg
            Rect bgRect = getBgRect(iconRegion);
            canvas.drawCircle(bgRect.centerX(), bgRect.centerY(), bgRect.width() / 2, degreeBgPaint);

            // draw degree
            float degreeToDraw = this.boostStatus == BoostStatus.NORMAL ? performanceDegree : animatedPerformance;
            float sweepAngle = degreeToDraw * 360 / 100;
            canvas.drawArc(getDegreeArcRect(iconRegion), 270, sweepAngle, false, degreePaint);
        }
        super.dispatchDraw(canvas);
    }

    /**
     * Computed once from the first region passed and cached. It is inset by a 2-unit dimension
     * plus half the stroke, so the rounded arc stroke stays inside the icon.
     */
    private RectF getDegreeArcRect(@NonNull Rect iconRegion) {
        if (degreeArcRect == null) {
            int finalInset = BuildFlags.convertDimension(2.0f, getResources().getDisplayMetrics());
            degreeArcRect = new RectF(iconRegion);
            degreeArcRect.inset(finalInset + degreeStrokeWidth / 2, finalInset + degreeStrokeWidth / 2);
        }
        return degreeArcRect;
    }

    /**
     * Cached like the arc rect; the half-stroke inset keeps the ring's stroke within the region.
     */
    private Rect getBgRect(@NonNull Rect iconRegion) {
        if (bgDrawRegion == null) {
            int finalInset = 0;
            bgDrawRegion = new Rect(iconRegion);
            bgDrawRegion.inset(finalInset + degreeBgStrokeWidth / 2, finalInset + degreeBgStrokeWidth / 2);
        }
        return bgDrawRegion;
    }

    /**
     * Lazily built square of iconSizePx times the icon scale, truncated, then inset by the margin
     * on every side. E.g. 144 px, scale 1.0, margin 8 gives Rect(8, 8, 136, 136). It stays null
     * until bind supplies the launcher.
     */
    public Rect getIconDrawRegion() {
        if (iconDrawRegion == null && launcher != null) {
            DeviceProfile deviceProfile = launcher.getDeviceProfile();
            if (deviceProfile != null) {
                float iconScale = getIconScale();
                int iconSize = (int) (deviceProfile.iconSizePx * iconScale);
                int finalInset = getResources().getDimensionPixelSize(R.dimen.boost_widget_boost_icon_margin);
                iconDrawRegion = new Rect(0, 0, iconSize, iconSize);
                iconDrawRegion.inset(finalInset, finalInset);
            }
        }
        return iconDrawRegion;
    }

    /**
     * Desktop items use their screen's scale from the device profile; any other tag or container
     * uses 1.0. Callers check launcher first because this dereferences it.
     */
    private float getIconScale() {
        Object tag = getTag();
        if (tag instanceof LauncherItem) {
            ItemInfo itemInfo = (LauncherItem) tag;
            if (itemInfo.container == ItemInfo.CONTAINER_DESKTOP) {
                return launcher.getDeviceProfile().getScaleForScreen(itemInfo.screenId);
            }
        }
        return 1.0f;
    }

    /**
     * Same size as the draw region but without the margin inset; onMeasure uses it as the exact
     * view size.
     */
    public Rect getIconRegion() {
        if (iconRegion == null && launcher != null) {
            DeviceProfile deviceProfile = launcher.getDeviceProfile();
            if (deviceProfile != null) {
                float iconScale = getIconScale();
                int iconSize = (int) (deviceProfile.iconSizePx * iconScale);
                iconRegion = new Rect(0, 0, iconSize, iconSize);
            }
        }
        return iconRegion;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        BoostManager.getInstance().removeListener(degreeColorListener);
        BoostManager.getInstance().addListener(degreeColorListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops the spin, notifies the snow provider, forgets it and drops pending blade
        // posts, so no callback runs against a detached view.
        BoostManager.getInstance().removeListener(degreeColorListener);
        cancelBoostingRotate();
        if (boostSnowProvider != null) {
            boostSnowProvider.onBoostReset();
        }
        boostSnowProvider = null;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Rect iconRegion = getIconRegion();
        if (iconRegion == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Forces an exact square of the icon size, ignoring the parent's specs.
        super.onMeasure(MeasureSpec.makeMeasureSpec(iconRegion.width(), MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(iconRegion.height(), MeasureSpec.EXACTLY));
    }

    public void setBoostSnowProvider(BoostSnowProvider boostSnowProvider) {
        this.boostSnowProvider = boostSnowProvider;
    }

    public void setBoostWidgetStatusListener(BoostStatusListener boostStatusListener) {
        this.boostStatusListener = boostStatusListener;
    }

    public void setPerformanceDegree(float degree) {
        // The arc uses the value modulo 100 (100 itself draws the full ring) while the text shows
        // the whole integer part, e.g. 85.7 draws 85.7% of the ring and shows "85".
        performanceDegree = degree == 100 ? degree : degree % 100;
        performanceText.setText("" + (int) degree);
        invalidate();
    }

    /**
     * performanceText is looked up before BoostManager.refresh. The tag is set to the item because
     * getIconScale reads it. Text size is scaled by the icon resize preference, e.g. 12 px at 1.25
     * becomes 15 px.
     */
    public void bind(final Launcher launcher, final LauncherItem item) {
        performanceText = findViewById(R.id.tv_boost_performance);
        this.launcher = launcher;
        setTag(item);
        BoostManager.getInstance().refresh();
        boostBgContainer = findViewById(R.id.boost_bg_container);

        if (performanceText != null) {
            float iconResizeScale = MiscPreferences.getInstance().getIconResizeScale();
            float textSize = getResources().getDimension(R.dimen.boost_widget_icon_degree_text_size);
            textSize *= iconResizeScale;
            performanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

}
