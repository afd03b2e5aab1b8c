/*
 * An image view that paints a badge drawable at its top-left corner over its own image while it is
 * marked chosen through the ChoiceGroup.Selectable contract. The badge and its size are read once
 * from XML attributes during construction. If no attribute set is given, no bivBadge is set or
 * reading fails, the selected_wallpaper_badge drawable at the choose_wallpaper_item_badge_size
 * dimension is used. setChosen stores the flag and repaints the badge area, and onDraw reads the
 * same flag to decide whether to paint the badge.
 */
package com.android.launcher3.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixvonix.lib.ChoiceGroup;

public class BadgeImageView extends AppCompatImageView implements ChoiceGroup.Selectable {

    /**
     * Drawable painted over the image when chosen; init fills it either from the bivBadge
     * attribute or from the default resource.
     */
    public Drawable badge = null;
    /**
     * Area the badge occupies, anchored at the view's origin; it is both the drawable's bounds and
     * the region repainted by setChosen.
     */
    public Rect bounds = new Rect(0, 0, 0, 0);
    public boolean chosen = false;

    public BadgeImageView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public BadgeImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public BadgeImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isChosen() {
        return chosen;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (chosen && badge != null) {
            badge.draw(canvas);
        }
    }

    @Override
    public void setChosen(boolean chosen) {
        this.chosen = chosen;
        // Only the badge rectangle is redrawn, because a change of selection leaves the underlying
        // image as it was.
        invalidate(bounds);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        // A fresh instance has no badge yet, so this returns early only if init runs again after a
        // badge was set.
        if (badge != null) {
            return;
        }

        try {
            if (attrs != null) {
                TypedArray typedArray = context.obtainStyledAttributes(attrs,
                        R.styleable.BadgeImageView, defStyle, 0);

                badge = typedArray.getDrawable(R.styleable.BadgeImageView_bivBadge);

                int defWidth = context.getResources().getDimensionPixelSize(R.dimen.choose_wallpaper_item_badge_size);
                // Each side falls back to the shared badge-size dimension on its own, so setting
                // only bivWidth still gives a height of the standard size.
                int width = typedArray.getDimensionPixelSize(R.styleable.BadgeImageView_bivWidth, defWidth);
                int height = typedArray.getDimensionPixelSize(R.styleable.BadgeImageView_bivHeight, defWidth);

                typedArray.recycle();

                bounds.set(0, 0, width, height);
            }
        } catch (Exception e) {
            // Any failure while reading attributes clears the badge and reports the exception to
            // Crashlytics, so the default below replaces a half-read result.
            badge = null;
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // Also reached when the XML gave no bivBadge; in that case bounds are reset to a square of
        // the default size, replacing any bivWidth or bivHeight read above.
        if (badge == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                badge = context.getDrawable(R.drawable.selected_wallpaper_badge);
            } else {
                //noinspection deprecation
                badge = context.getResources().getDrawable(R.drawable.selected_wallpaper_badge);
            }

            int width = context.getResources().getDimensionPixelSize(R.dimen.choose_wallpaper_item_badge_size);
            bounds.set(0, 0, width, width);
        }

        // A drawable paints into its bounds, so they must be set here before the first onDraw.
        badge.setBounds(bounds);
    }
}
