/*
 * Named page-transition effects for a ViewPager. Each constant supplies a string resource and a
 * drawable resource for its label and icon, plus an applyPageEffect that sets view transform
 * properties from the scroll position. transformPage is the entry point ViewPager calls. It passes
 * the negated position to the effect for pages within one page of the current one and sends every
 * other page to a reset. Several effects read screen density from LauncherApplication on every
 * call. CUBE caches measured values in fields on its constant, and those fields are shared by
 * every page that uses it.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import org.jetbrains.annotations.NotNull;

import android.app.Application;
import android.content.res.Resources;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.android.launcher3.LauncherApplication;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

/**
 * Adding a constant means implementing all four abstract members and adding the matching string
 * and drawable resources. Its applyPageEffect only ever sees positions strictly between -1 and 1,
 * with the sign flipped from ViewPager's.
 */
public enum PageEffect implements ViewPager.PageTransformer {
    /**
     * Applies no transform at all: only the null check runs, so the view keeps whatever properties
     * it already has.
     */
    DEFAULT {
        @Override
        @NotNull
        public String getEffectName() {
            return name();
        }

        @Override
        public int getNameRes() {
            return R.string.page_effect_default;
        }

        @Override
        public int getIconRes() {
            return R.drawable.page_effect_classic;
        }

        @Override
        public void applyPageEffect(@NotNull View v, float position) {
            Intrinsics.checkParameterIsNotNull(v, "v");
        }
    },
    SHRINK {
        @Override
        @NotNull
        public String getEffectName() {
            return name();
        }

        @Override
        public void applyPageEffect(@NotNull View v, float position) {
            Intrinsics.checkParameterIsNotNull(v, "v");
            // Scale falls by 0.9 per page of distance and alpha by 1, so at position 0.5 the page
            // is drawn at 0.55 size and half opacity. clamp only changes non-finite results here.
            float scale = clamp(1f - Math.abs(position) * 0.9f);
            float alpha = 1 - Math.abs(position);
            v.setScaleX(scale);
            v.setScaleY(scale);
            v.setAlpha(alpha);
            // Offsetting by width times position cancels the page's scroll offset inside the
            // pager, so the page shrinks in place over the visible area instead of sliding away.
            v.setTranslationX(v.getMeasuredWidth() * position);
        }

        @Override
        public int getNameRes() {
            return R.string.page_effect_shrink;
        }

        @Override
        public int getIconRes() {
            return R.drawable.page_effect_shrink;
        }
    },
    PAGE_TURN {
        @Override
        @NotNull
        public String getEffectName() {
            return name();
        }

        @Override
        public void applyPageEffect(@NotNull View v, float position) {
            Intrinsics.checkParameterIsNotNull(v, "v");
            // Rotation about the Y axis is -180 degrees per page, so position 0.25 gives -45
            // degrees; Math.min and Math.max keep it within -180 to 180.
            float rotation = -180f * Math.max(-1f, Math.min(1f, position));
            // Density is read from the application's resources on every call rather than cached.
            Application globalContext = LauncherApplication.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(globalContext, "LauncherApplication.getGlobalContext()");
            Resources resources = globalContext.getResources();
            Intrinsics.checkExpressionValueIsNotNull(resources, "LauncherApplication.getGlobalContext().resources");
            // Camera distance is density times 16000; a larger distance flattens the perspective
            // of the wide Y rotation.
            float newCameraDist = resources.getDisplayMetrics().density * 8000 * 2;
            v.setCameraDistance(newCameraDist);
            // With the pivot on the left edge, the page swings about that edge.
            v.setPivotX(0f);
            v.setRotationY(rotation);

            // Up to half a page the page stays pinned over the viewport. Past 0.5 it is pushed a
            // full width further out, so position 0.6 gives translation -width, which moves the
            // more-than-half-turned page out of view.
            if (position >= -0.5 && position <= 0.5) {
                v.setTranslationX(v.getMeasuredWidth() * position);
            } else {
                v.setTranslationX(v.getMeasuredWidth() * (position > 0.5 ? -1f : 1f));
            }
        }

        @Override
        public int getNameRes() {
            return R.string.page_effect_page_turn;
        }

        @Override
        public int getIconRes() {
            return R.drawable.page_effect_page_turn;
        }
    },
    /**
     * Cached values live in fields of the constant itself. An enum constant is a single instance,
     * so every page and every pager using CUBE shares the cache, and the first view to reach each
     * branch decides the value.
     */
    CUBE {
        @Override
        @NotNull
        public String getEffectName() {
            return name();
        }

        @Override
        public void applyPageEffect(@NotNull View v, float position) {
            Intrinsics.checkParameterIsNotNull(v, "v");
            // Y rotation of -90 degrees per page, so position 0.5 gives -45 degrees and position
            // ±1 gives a right angle.
            float rotation = -90f * Math.max(-1f, Math.min(1f, position));
            Application context = LauncherApplication.getInstance();

            // Density, pivots and camera distance are computed once and then reused.
            if (densitySquared == 0f) {
                Intrinsics.checkExpressionValueIsNotNull(context, "context");

                Resources resources = context.getResources();
                Intrinsics.checkExpressionValueIsNotNull(resources, "context.resources");
                densitySquared = (float) Math.pow(resources.getDisplayMetrics().density, 2);
            }

            float pivot;
            // Negative positions pivot on the left edge and the rest on the cached right edge, so
            // each page hinges on the side it shares with its neighbour.
            if (position < 0) {
                pivot = 0;
            } else {
                // Zero doubles as "not yet measured". A view measured at width 0 leaves the cache
                // empty, so it is measured again on the next call.
                if (pivotX == 0f) {
                    pivotX = v.getMeasuredWidth();
                }
                pivot = pivotX;
            }

            if (pivotY == 0f) {
                pivotY = v.getMeasuredHeight() / 2f;
            }

            // Camera distance is density squared times the screen width in pixels; density 2 and
            // 1080 pixels give 4 × 1080 = 4320.
            if (cameraDistance == 0f) {
                Intrinsics.checkExpressionValueIsNotNull(context, "context");
                Resources resources = context.getResources();
                Intrinsics.checkExpressionValueIsNotNull(resources, "context.resources");
                cameraDistance = densitySquared * resources.getDisplayMetrics().widthPixels;
            }

            // The camera distance is written only when it differs, which skips a redundant
            // property write on most frames.
            if (v.getCameraDistance() != cameraDistance) {
                v.setCameraDistance(cameraDistance);
            }

            v.setPivotY(pivotY);
            v.setPivotX(pivot);
            v.setRotationY(rotation);
            // Resets translation, rotation and scale properties, which other effects here set on
            // the same views, so the cube starts from neutral values.
            v.setTranslationX(0);
            v.setTranslationY(0);
            v.setRotationX(0f);
            v.setRotation(0f);
            v.setScaleX(1f);
            v.setScaleY(1f);
        }

        // Zero means the value is not computed yet. The setters let callers overwrite a value, or
        // put it back to 0 to force a fresh computation on the next frame.
        public float densitySquared = 0;
        public float pivotY = 0;
        public float pivotX = 0;
        public float cameraDistance = 0;


        public final float getCameraDistance() {
            return cameraDistance;
        }

        public final float getDensitySquared() {
            return densitySquared;
        }

        public final float getPivotY() {
            return pivotY;
        }

        public final float getPivotX() {
            return pivotX;
        }

        public final void setCameraDistance(float distance) {
            cameraDistance = distance;
        }

        public final void setDensitySquared(float value) {
            densitySquared = value;
        }

        public final void setPivotY(float value) {
            pivotY = value;
        }

        public final void setPivotX(float value) {
            pivotX = value;
        }

        @Override
        public int getNameRes() {
            return R.string.page_effect_cube;
        }

        @Override
        public int getIconRes() {
            return R.drawable.page_effect_cube;
        }
    },
    ROLL {
        @Override
        @NotNull
        public String getEffectName() {
            return name();
        }

        @Override
        public void applyPageEffect(@NotNull View v, float position) {
            Intrinsics.checkParameterIsNotNull(v, "v");
            // In-plane rotation of -90 degrees per page about the bottom-left corner, with alpha
            // reaching 0 one page away; position 0.5 gives -45 degrees and alpha 0.5.
            float rotation = -90f * Math.max(-1f, Math.min(1f, position));
            float alpha = 1 - Math.abs(position);
            Application context = LauncherApplication.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(context, "LauncherApplication.getGlobalContext()");
            Resources resources = context.getResources();
            Intrinsics.checkExpressionValueIsNotNull(resources, "LauncherApplication.getGlobalContext().resources");
            v.setCameraDistance(resources.getDisplayMetrics().density * 8000);
            v.setPivotX(0);
            v.setPivotY(v.getMeasuredHeight());
            v.setRotation(rotation);
            v.setAlpha(alpha);

            // Inside one page the view is pinned over the viewport, so only the rotation and the
            // fade are seen.
            if (position > -1 && position < 1) {
                v.setTranslationX(v.getMeasuredWidth() * position);
            }
        }

        @Override
        public int getNameRes() {
            return R.string.page_effect_roll;
        }

        @Override
        public int getIconRes() {
            return R.drawable.page_effect_roll;
        }
    },
    FLIP {
        @Override
        @NotNull
        public String getEffectName() {
            return name();
        }

        @Override
        public void applyPageEffect(@NotNull View v, float position) {
            Intrinsics.checkParameterIsNotNull(v, "v");
            // Same ±180 degree Y rotation and half-page jump as PAGE_TURN, but about the page
            // centre and with half the camera distance (density times 8000).
            float rotation = -180f * Math.max(-1f, Math.min(1f, position));
            Application context = LauncherApplication.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(context, "LauncherApplication.getGlobalContext()");
            Resources resources = context.getResources();
            Intrinsics.checkExpressionValueIsNotNull(resources, "LauncherApplication.getGlobalContext().resources");
            v.setCameraDistance(resources.getDisplayMetrics().density * 8000);
            v.setPivotX(v.getMeasuredWidth() * 0.5f);
            v.setPivotY(v.getMeasuredHeight() * 0.5f);
            v.setRotationY(rotation);

            // Past half a flip the rotation exceeds 90 degrees and the back would face the viewer,
            // so the page is moved a full width out of view.
            if (position >= -0.5 && position <= 0.5) {
                v.setTranslationX(v.getMeasuredWidth() * position);
            } else {
                v.setTranslationX(v.getMeasuredWidth() * (position > 0.5 ? -1f : 1f));
            }
        }

        @Override
        public int getNameRes() {
            return R.string.page_effect_flip;
        }

        @Override
        public int getIconRes() {
            return R.drawable.page_effect_flip;
        }
    },
    WAVE {
        @Override
        @NotNull
        public String getEffectName() {
            return name();
        }

        @Override
        public void applyPageEffect(@NotNull View v, float position) {
            Intrinsics.checkParameterIsNotNull(v, "v");
            // Scale drops by 0.8 per page. The pivot slides from the left edge at position -1,
            // through the centre at 0, to the right edge at 1; position 0.5 gives pivot 0.75 ×
            // width and scale 0.6. There is no translation, so the page still scrolls with the
            // pager.
            float scale = clamp(1f - Math.abs(position) * 0.8f);
            v.setPivotX((position + 1) * v.getMeasuredWidth() * 0.5f);
            v.setScaleX(scale);
            v.setScaleY(scale);
        }

        @Override
        public int getNameRes() {
            return R.string.page_effect_wave;
        }

        @Override
        public int getIconRes() {
            return R.drawable.page_effect_wave;
        }
    },
    ROTATION {
        @Override
        @NotNull
        public String getEffectName() {
            return name();
        }

        @Override
        public void applyPageEffect(@NotNull View v, float position) {
            Intrinsics.checkParameterIsNotNull(v, "v");
            // Y rotation of -90 degrees per page about the centre with a linear fade. The
            // translation pins the page over the viewport, so pages turn and fade in place.
            float rotation = -90f * Math.max(-1f, Math.min(1f, position));
            float alpha = 1 - Math.abs(position);
            Application context = LauncherApplication.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(context, "LauncherApplication.getGlobalContext()");
            Resources resources = context.getResources();
            Intrinsics.checkExpressionValueIsNotNull(resources, "LauncherApplication.getGlobalContext().resources");
            v.setCameraDistance(resources.getDisplayMetrics().density * 8000);
            v.setPivotX(v.getMeasuredWidth() * 0.5f);
            v.setPivotY(v.getMeasuredHeight() * 0.5f);
            v.setRotationY(rotation);
            v.setAlpha(alpha);
            v.setTranslationX(v.getMeasuredWidth() * position);
        }

        @Override
        public int getNameRes() {
            return R.string.page_effect_rotation;
        }

        @Override
        public int getIconRes() {
            return R.drawable.page_effect_rotation;
        }
    },
    STACK {
        @Override
        @NotNull
        public String getEffectName() {
            return name();
        }

        @Override
        public void applyPageEffect(@NotNull View v, float position) {
            Intrinsics.checkParameterIsNotNull(v, "v");
            float scale = clamp(1f - Math.abs(position) * 0.6f);
            float alpha = 1 - Math.abs(position);
            v.setAlpha(alpha);

            // Only non-negative positions scale and shift; negative ones only fade. At 0.5 the
            // scale is 0.7.
            if (position >= 0) {
                v.setScaleX(scale);
                v.setScaleY(scale);
                // Only the non-negative side is pinned over the viewport; the page on the other
                // side scrolls normally while it fades.
                v.setTranslationX(v.getMeasuredWidth() * position);
            }
        }

        @Override
        public int getNameRes() {
            return R.string.page_effect_stack;
        }

        @Override
        public int getIconRes() {
            return R.drawable.page_effect_stack;
        }
    },
    EXTRUSION {
        @Override
        @NotNull
        public String getEffectName() {
            return name();
        }

        @Override
        public void applyPageEffect(@NotNull View v, float position) {
            Intrinsics.checkParameterIsNotNull(v, "v");

            // Positive positions pivot on the left edge and the others on the right, so the page
            // squeezes toward its outer edge, away from its neighbour. scaleX is 1 - |position|,
            // so 0.3 gives 0.7.
            if (position > 0) {
                v.setPivotX(0f);
            } else {
                v.setPivotX(v.getMeasuredWidth());
            }

            v.setTranslationX(v.getMeasuredWidth() * position);
            v.setScaleX(clamp(1f - Math.abs(position)));
        }

        @Override
        public int getNameRes() {
            return R.string.page_effect_extrusion;
        }

        @Override
        public int getIconRes() {
            return R.drawable.page_effect_extrusion;
        }
    },
    WINDMILL {
        @Override
        @NotNull
        public String getEffectName() {
            return name();
        }

        @Override
        public void applyPageEffect(@NotNull View v, float position) {
            Intrinsics.checkParameterIsNotNull(v, "v");
            // In-plane rotation of -90 degrees per page about a point centred horizontally and 1.2
            // heights down, below the bottom edge, with a linear fade. There is no translation, so
            // pages still scroll with the pager.
            float rotation = -90f * Math.max(-1f, Math.min(1f, position));
            float alpha = 1 - Math.abs(position);
            v.setPivotX(v.getMeasuredWidth() * 0.5f);
            v.setPivotY(v.getMeasuredHeight() * 1.2f);
            v.setRotation(rotation);
            v.setAlpha(alpha);
        }

        @Override
        public int getNameRes() {
            return R.string.page_effect_windmill;
        }

        @Override
        public int getIconRes() {
            return R.drawable.page_effect_windmill;
        }
    },
    BOX {
        @Override
        @NotNull
        public String getEffectName() {
            return name();
        }

        @Override
        public void applyPageEffect(@NotNull View v, float position) {
            Intrinsics.checkParameterIsNotNull(v, "v");
            // Camera distance comes from BuildFlags.CAMERA_DISTANCE rather than from density. The
            // pivot moves with position as in WAVE, and the Y rotation is +45 degrees per page, so
            // -0.5 gives -22.5 degrees.
            v.setCameraDistance(BuildFlags.CAMERA_DISTANCE);
            v.setPivotX((position + 1) * v.getMeasuredWidth() * 0.5f);
            v.setPivotY(v.getMeasuredHeight() * 0.5f);
            v.setRotationY(45f * position);
        }

        @Override
        public int getNameRes() {
            return R.string.page_effect_box;
        }

        @Override
        public int getIconRes() {
            return R.drawable.page_effect_box;
        }
    },
    CARTWHEEL {
        @Override
        @NotNull
        public String getEffectName() {
            return name();
        }

        @Override
        public void applyPageEffect(@NotNull View v, float position) {
            Intrinsics.checkParameterIsNotNull(v, "v");
            // Unlike ROLL, the factor here is +90 and the pivot is the top-left corner, so
            // position 0.5 turns the page 45 degrees clockwise in the plane while it fades to half
            // opacity.
            float rotation = 90f * Math.max(-1f, Math.min(1f, position));
            float alpha = 1 - Math.abs(position);
            Application context = LauncherApplication.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(context, "LauncherApplication.getGlobalContext()");
            Resources resources = context.getResources();
            Intrinsics.checkExpressionValueIsNotNull(resources, "LauncherApplication.getGlobalContext().resources");
            v.setCameraDistance(resources.getDisplayMetrics().density * 8000);
            v.setPivotX(0);
            v.setPivotY(0);
            v.setRotation(rotation);
            v.setAlpha(alpha);

            if (position > -1 && position < 1) {
                v.setTranslationX(v.getMeasuredWidth() * position);
            }
        }

        @Override
        public int getNameRes() {
            return R.string.page_effect_cartwheel;
        }

        @Override
        public int getIconRes() {
            return R.drawable.page_effect_cartwheel;
        }
    };

    /**
     * Android string resource id for the effect's display name.
     */
    public abstract @StringRes int getNameRes();

    /**
     * Android drawable resource id for the effect's icon.
     */
    public abstract @DrawableRes int getIconRes();

    /**
     * Receives the view and a position already negated by transformPage and strictly between -1
     * and 1, where positive values are pages to the left of the current one.
     */
    public abstract void applyPageEffect(@NotNull View v, float position);

    /**
     * Every constant returns its own name(), so valueOf turns the result back into the same
     * constant.
     */
    @NotNull
    public abstract String getEffectName();

    @Override
    public void transformPage(@NotNull View v, float position) {
        Intrinsics.checkParameterIsNotNull(v, "v");
        // ViewPager reports 0 for the current page, -1 for one page left and 1 for one page right.
        // Pages at or beyond one page away go to ViewTransforms.resetTransform, and those in
        // between get the effect with the sign flipped.
        if (position <= -1 || position >= 1) {
            ViewTransforms.resetTransform(v);
        } else {
            applyPageEffect(v, -position);
        }
    }

    // Limits the value to the finite float range; NaN yields 0.
    public final float clamp(float value) {
        // Every finite float passes the first test unchanged, so in the effects above clamp only
        // alters infinite or NaN products.
        float minValue = -Float.MAX_VALUE;
        float maxValue = Float.MAX_VALUE;
        if (value >= minValue && value <= maxValue) {
            return value;
        }
        if (value < minValue || value == Float.NEGATIVE_INFINITY) {
            return minValue;
        }
        return value > maxValue || value == Float.POSITIVE_INFINITY ? maxValue : 0f;
    }
}
