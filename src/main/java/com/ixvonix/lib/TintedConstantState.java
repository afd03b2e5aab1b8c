/*
 * Shared state for tinted drawables. It carries the wrapped drawable's state plus a tint list and
 * mode. newDrawable builds a TintedDrawableLollipop on API 21 and later, or a TintedDrawable
 * otherwise, and passes this state to it.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;

public final class TintedConstantState extends Drawable.ConstantState {
    public int changingConfigurations;

    public Drawable.ConstantState delegateState;

    public ColorStateList tintList = null;

    public PorterDuff.Mode tintMode = TintedDrawable.DEFAULT_TINT_MODE;

    /**
     * Copies each field from the given state. With null, the fields keep their defaults: no
     * delegate, no tint list and the default tint mode. The delegate state and tint list are
     * shared references, not copies.
     */
    public TintedConstantState(@Nullable TintedConstantState state) {
        super();

        if (state != null) {
            changingConfigurations = state.changingConfigurations;
            delegateState = state.delegateState;
            tintList = state.tintList;
            tintMode = state.tintMode;
        }
    }

    public boolean hasDelegate() {
        return delegateState != null;
    }

    @Override
    public int getChangingConfigurations() {
        int configurations = changingConfigurations;
        Drawable.ConstantState delegate = delegateState;
        // Merges this state's own flags with the delegate's by bitwise OR; without a delegate,
        // only its own flags remain.
        configurations |= delegate != null ? delegate.getChangingConfigurations() : 0;
        return configurations;
    }

    @Override
    @NonNull
    public Drawable newDrawable() {
        return newDrawable(null);
    }

    @Override
    @NonNull
    public Drawable newDrawable(@Nullable Resources res) {
        Drawable drawable;
        if (Build.VERSION.SDK_INT >= 21) {
            drawable = new TintedDrawableLollipop(this, res);
        } else {
            drawable = new TintedDrawable(this, res);
        }
        return drawable;
    }
}
