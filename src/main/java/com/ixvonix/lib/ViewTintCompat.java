/*
 * Reads and sets an ImageView's tint list and mode on any API level. From Lollipop on it calls the
 * platform methods. Below that it goes through TintableImageView when the view implements it, and
 * otherwise returns null or does nothing. On Lollipop itself the setters also push the drawable
 * back into the view after changing the tint.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

public class ViewTintCompat {
    @Nullable
    public static ColorStateList getImageTintList(@NonNull ImageView imageView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return imageView.getImageTintList();
        }
        // Below Lollipop only views implementing TintableImageView carry a tint; any other view
        // reports null.
        if (imageView instanceof TintableImageView) {
            return ((TintableImageView) imageView).getSupportImageTintList();
        }
        return null;
    }

    @Nullable
    public static PorterDuff.Mode getImageTintMode(@NonNull ImageView imageView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return imageView.getImageTintMode();
        }
        if (imageView instanceof TintableImageView) {
            return ((TintableImageView) imageView).getSupportImageTintMode();
        }
        return null;
    }

    public static void setImageTintList(@NonNull ImageView imageView, @Nullable ColorStateList colorStateList) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView.setImageTintList(colorStateList);
            // Only on API 21 exactly, and only when a drawable and a tint list are present. The
            // drawable first gets the view's current state, so a stateful tint picks the matching
            // color, and is then set again so the view re-applies the tint.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                Drawable drawable = imageView.getDrawable();
                if (drawable != null && imageView.getImageTintList() != null) {
                    if (drawable.isStateful()) {
                        drawable.setState(imageView.getDrawableState());
                    }
                    imageView.setImageDrawable(drawable);
                    return;
                }
                return;
            }
            return;
        }
        if (imageView instanceof TintableImageView) {
            ((TintableImageView) imageView).setSupportImageTintList(colorStateList);
        }
    }

    public static void setImageTintMode(@NonNull ImageView imageView, @Nullable PorterDuff.Mode mode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView.setImageTintMode(mode);
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                Drawable drawable = imageView.getDrawable();
                // Setting the mode alone does nothing extra here: without a tint list this step is
                // skipped.
                if (drawable != null && imageView.getImageTintList() != null) {
                    if (drawable.isStateful()) {
                        drawable.setState(imageView.getDrawableState());
                    }
                    imageView.setImageDrawable(drawable);
                    return;
                }
                return;
            }
            return;
        }
        // A plain ImageView below Lollipop ignores the mode.
        if (imageView instanceof TintableImageView) {
            ((TintableImageView) imageView).setSupportImageTintMode(mode);
        }
    }
}
