/*
 * Builds a launcher tile from an icon, a label and a snow overlay that is created on demand and
 * spins around the icon's hit-rect center while a boost runs. create() inflates the layout, binds
 * the icon, scales the label and registers snowProviderListener with the icon, whose callbacks
 * then drive the overlay: views-ready adds it, started shows and spins it, decelerating stops the
 * snow, reset cancels the spin and hides it, cleared removes it. The callbacks share snowView and
 * rotationAnimator. removeView nulls snowView, so a later views-ready callback can rebuild it, and
 * detaching tears everything down.
 */
package com.android.launcher3.widget.boost;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.android.launcher3.BubbleTextView;
import com.android.launcher3.Launcher;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.DeviceProfile;
import com.ixvonix.lib.ItemInfo;
import com.ixvonix.lib.LauncherItem;

public class BoostWidgetView extends ConstraintLayout {

    /**
     * One animator cycle; since the animator runs from 0 to 2160 degrees, this gives six turns per
     * 12 s, or 180 degrees per second.
     */
    public static final long ROTATION_DURATION_MS = 12000L;
    /**
     * Assigned only in create(), after inflation.
     */
    public BoostWidgetIcon iconView;
    /**
     * Set at the end of create(); onBoostViewsReady uses it as the Context for the snow view.
     */
    public Launcher launcher;
    /**
     * Created by onBoostViewsReady and set back to null whenever it is removed through removeView
     * or on detach.
     */
    public BoostingSnowView snowView;
    public BubbleTextView nameView;
    /**
     * Non-null only from onBoostStarted until the next reset.
     */
    public ValueAnimator rotationAnimator = null;
    public BoostWidgetIcon.BoostSnowProvider snowProviderListener = new BoostWidgetIcon.BoostSnowProvider() {
        @Override
        public void onBoostDecelerating() {
            // 之前停掉
            if (snowView != null) {
                snowView.stopSnow();
            }
        }

        @Override
        public void onBoostReset() {
            // Cancelling and dropping the animator stops its update listener from touching
            // snowView, and lets the next start build a fresh one.
            if (rotationAnimator != null) {
                rotationAnimator.cancel();
                rotationAnimator = null;
            }

            if (snowView != null) {
                snowView.clearSnow();
                // INVISIBLE rather than GONE keeps the overlay measured and laid out for the next
                // start.
                snowView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onBoostStarted() {
            // 先清除之前状态
            onBoostReset();

            // Until onBoostViewsReady has run there is no overlay to animate.
            if (snowView == null) {
                return;
            }

            snowView.setVisibility(View.VISIBLE);
            // 注意是命中区域范围，不是Icon View的范围
            Rect iconHitRect = new Rect();
            iconView.getHitRect(iconHitRect);
            // With a hit rect from top 20 to bottom 120, centerY is 70, so the pivot Y is 70 - 20
            // = 50, half the rect's height.
            snowView.setPivotX(iconHitRect.centerX());
            snowView.setPivotY(iconHitRect.centerY() - iconHitRect.top);
            snowView.setCenterPoint(new Point(iconHitRect.centerX(), iconHitRect.centerY() - iconHitRect.top));
            snowView.startSnow();

            // Ending on a multiple of 360 means each INFINITE repeat restarts at 0 with no visible
            // jump.
            rotationAnimator = ValueAnimator.ofInt(0, 360 * 6);
            rotationAnimator.setDuration(ROTATION_DURATION_MS);
            rotationAnimator.setInterpolator(new LinearInterpolator());
            rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int degrees = (Integer) animation.getAnimatedValue();
                    snowView.setRotation(degrees);
                    // Snow particles advance once per animation frame, in step with the rotation.
                    snowView.updateSnow();
                }
            });
            rotationAnimator.start();
        }

        @Override
        public void onBoostCleared() {
            if (snowView != null) {
                // The removeView override also nulls snowView, so the next views-ready callback
                // recreates the overlay.
                removeView(snowView);
            }
        }

        @Override
        public void onBoostViewsReady() {
            // Only one overlay is ever added.
            if (snowView != null) {
                return;
            }

            snowView = new BoostingSnowView(launcher);
            // A fixed id is required because ConstraintSet connects views by id.
            snowView.setId(R.id.boost_snow_view);
            snowView.setBackgroundColor(Color.TRANSPARENT);
            snowView.setVisibility(View.INVISIBLE);

            // A size of 0 means match-constraints, so the four connections below stretch the
            // overlay over this view's bounds.
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(0, 0);
            snowView.setLayoutParams(lp);
            addView(snowView);

            // Ties the top, bottom, left and right of the snow view to the same sides of this view.
            ConstraintSet constraintSet = new ConstraintSet();
            // Cloning copies the current constraints of every child, so applyTo keeps the icon and
            // label constraints intact.
            constraintSet.clone(BoostWidgetView.this);
            constraintSet.connect(snowView.getId(), ConstraintSet.TOP, getId(), ConstraintSet.TOP);
            constraintSet.connect(snowView.getId(), ConstraintSet.BOTTOM, getId(), ConstraintSet.BOTTOM);
            constraintSet.connect(snowView.getId(), ConstraintSet.LEFT, getId(), ConstraintSet.LEFT);
            constraintSet.connect(snowView.getId(), ConstraintSet.RIGHT, getId(), ConstraintSet.RIGHT);
            constraintSet.applyTo(BoostWidgetView.this);
        }
    };

    public BoostWidgetView(Context context) {
        super(context);
        init();
    }

    public BoostWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BoostWidgetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public static BoostWidgetView create(int layoutResId, Launcher launcher, ViewGroup parent, LauncherItem item) {
        final DeviceProfile grid = launcher.getDeviceProfile();
        float scale = 1f;
        // Only items in container -100 use the per-screen scale.
        if (item.container == ItemInfo.CONTAINER_DESKTOP) {
            // For other containers scale stays 1.
            scale = grid.getScaleForScreen(item.screenId);
        }

        BoostWidgetView boostWidgetView = (BoostWidgetView) LayoutInflater.from(launcher)
                .inflate(layoutResId, parent, false);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        boostWidgetView.setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
        // Allows children, including the rotating overlay, to draw into this view's padding.
        boostWidgetView.setClipToPadding(false);

        boostWidgetView.iconView = boostWidgetView.findViewById(R.id.boost_widget_icon);
        boostWidgetView.iconView.bind(launcher, item);
        boostWidgetView.iconView.setBoostSnowProvider(boostWidgetView.snowProviderListener);

        boostWidgetView.nameView = boostWidgetView.findViewById(R.id.boost_icon_name);
        // For example, iconTextSizePx 36 with scale 0.9 gives a label size of 32.4 px.
        boostWidgetView.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, grid.iconTextSizePx * scale);
        boostWidgetView.nameView.setText(item.title);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) boostWidgetView.nameView.getLayoutParams();
        // Edited in place before the view is attached, so the first layout picks up the margin.
        lp.topMargin = grid.labelTopMarginPx;

        // The item goes in the tag so the shared click listener, the launcher, can tell which tile
        // was tapped.
        boostWidgetView.setTag(item);
        boostWidgetView.setOnClickListener(launcher);
        boostWidgetView.launcher = launcher;
        return boostWidgetView;
    }

    private void init() {
        getResources();
    }

    public BoostWidgetIcon getBoostWidgetIcon() {
        return iconView;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        snowProviderListener.onBoostDecelerating();
        snowProviderListener.onBoostReset();
        if (snowView != null) {
            removeView(snowView);
        }
        snowView = null;
    }

    @Override
    public void removeView(View view) {
        // Catches every removal of the overlay, including the one in onBoostCleared, and clears
        // the cached reference.
        super.removeView(view);
        if (view == snowView) {
            snowView = null;
        }
    }

    public void setBoostWidgetStatusListener(BoostWidgetIcon.BoostStatusListener listener) {
        // Delegates to iconView, which create() must have set first.
        iconView.setBoostWidgetStatusListener(listener);
    }
}
