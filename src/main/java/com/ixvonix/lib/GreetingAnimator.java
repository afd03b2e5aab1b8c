/*
 * Builds a dot animation over a parent view's progress icon and lets callers replay it or tear it
 * down. The constructor sets up a DotAnimator with three drawables and fixed scale, speed,
 * rotation and fade settings, then emits a first burst from the icon. start emits again from
 * another anchor, and release stops emission and detaches the parent. When the parent is null or
 * has no progress icon, animator stays null and start does nothing.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;
import org.jetbrains.annotations.NotNull;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

import java.util.ArrayList;
import java.util.List;

public final class GreetingAnimator {
    public final int dotCount;
    public DotAnimator animator;

    public GreetingAnimator(@Nullable ViewGroup parent) {
        super();

        // The same count is used for the first burst and for every later start call.
        dotCount = 3;
        if (parent != null) {
            ImageView progressBarIcon = (ImageView) parent.findViewById(R.id.progress_bar_icon);
            if (progressBarIcon != null) {
                Context context = parent.getContext();

                Resources res = context.getResources();

                List<Drawable> icons = new ArrayList<>();
                icons.add(res.getDrawable(R.drawable.ic_greeting_view_light_1));
                icons.add(res.getDrawable(R.drawable.ic_greeting_view_light_2));
                icons.add(res.getDrawable(R.drawable.ic_greeting_view_light_3));

                DotAnimator dotAnimator = new DotAnimator(parent, 10, icons, 400L);
                dotAnimator.setScaleRange(0.7f, 1.3f);
                dotAnimator.setSpeedRange(0.05f, 0.1f);
                dotAnimator.setRotationSpeedRange(90.0f, 180.0f);
                dotAnimator.setFadeOut(200L, new AccelerateInterpolator());
                dotAnimator.emit(progressBarIcon, dotCount, 40);

                animator = dotAnimator;
            }
        }
    }

    public final void start(@NotNull View anchorView) {
        if (animator != null) {
            animator.emitFrom(anchorView, dotCount);
        }
    }

    public final void release() {
        if (animator != null) {
            animator.stopEmitting();
            animator.setParentView(null);
        }
        // Cleared even when already null, so release can be called more than once.
        animator = null;
    }
}
