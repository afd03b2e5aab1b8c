package com.ixvonix.lib;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.launcher3.BubbleTextView;
import com.android.launcher3.Launcher;

/**
 * A home-screen tool icon (battery, CPU cooler, junk cleaner, lucky box): an animated icon over a
 * name, laid out like an app icon and scaled to the cell of the screen it sits on. Also named
 * BaseShortcutIconView and KikaWidgetIconView by its subclasses.
 */
public abstract class ShortcutIconView extends ConstraintLayout {

    /** The home screen the icon is shown in. */
    protected final Launcher mLauncher;
    /** The name under the icon. */
    public BubbleTextView mShortcutName;
    /** The cell scale last applied to the icon and its name. */
    public float mCellScale = 1f;
    /** The screen of the item the icon shows (from its tag). */
    public long mScreenId = -1;

    public ShortcutIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLauncher = findLauncher(context);
    }

    private static Launcher findLauncher(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Launcher) {
                return (Launcher) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        if (tag instanceof ItemInfo) {
            mScreenId = ((ItemInfo) tag).screenId;
        }
    }

    /** The icon's own animation may run: it is attached, shown and the home screen has focus. */
    public boolean canHighlight() {
        return isAttachedToWindow() && getVisibility() == VISIBLE
                && (mLauncher == null || mLauncher.hasWindowFocus());
    }

    public boolean isHighlightable() {
        return canHighlight();
    }

    public boolean shouldAnimate() {
        return canHighlight();
    }

    /** A page scroll starts: the animation stops until the next highlight check. */
    public void onScrollInteractionBegin() {
    }

    public abstract Drawable getIcon();

    public abstract Drawable getShortcutDrawable();

    public abstract int getIconSize();

    /** Scales the icon and its name to the cells of the given screen. */
    public abstract void resizeToFitCell(long screenId);

    /** Starts the icon's animation when it may run, else stops it. */
    public abstract void checkToHighlight();

    public abstract void setIconVisible(boolean visible);
}
