package com.android.launcher3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.ixvonix.lib.DeviceProfile;
import com.ixvonix.lib.ItemInfo;

/** An icon of the home screen: the item's icon above its title. */
public class BubbleTextView extends TextView {

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        setMaxLines(1);
        applyCurrentFont();
    }

    /** The label in the font chosen in the launcher's settings. */
    public void applyCurrentFont() {
        com.ixvonix.lib.FontManager.TypefaceInfo font = com.ixvonix.lib.FontManager.getInstance().getCurrentFont();
        setTypeface(font.getTypeface(), font.getStyle());
    }

    /** Every icon under the view takes the current font (the home screen shown again). */
    public static void applyCurrentFont(android.view.View view) {
        if (view instanceof BubbleTextView) {
            ((BubbleTextView) view).applyCurrentFont();
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                applyCurrentFont(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Shows the item, sized by the launcher's device profile, and keeps it as the view's tag. */
    public void applyFromItemInfo(ItemInfo info) {
        DeviceProfile grid = ((Launcher) getContext()).getDeviceProfile();
        setTag(info);
        setText(info.title);
        setContentDescription(info.title);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, grid.iconTextSizePx);
        setCompoundDrawablePadding(grid.iconDrawablePaddingPx);
        setPadding(0, grid.iconDrawablePaddingPx * 2, 0, 0);
        Drawable icon = info instanceof AppInfo ? ((AppInfo) info).icon
                : info instanceof com.ixvonix.lib.AppItem2 ? ((com.ixvonix.lib.AppItem2) info).icon : null;
        if (icon != null) {
            icon.setBounds(0, 0, grid.iconSizePx, grid.iconSizePx);
            setCompoundDrawables(null, icon, null, null);
        }
    }

    /** As applyFromItemInfo; an app item without an icon gets its activity's icon from the cache. */
    public void applyFromItemInfo(ItemInfo info, com.ixvonix.lib.IconCache iconCache) {
        if (info instanceof com.ixvonix.lib.AppItem2 && ((com.ixvonix.lib.AppItem2) info).icon == null
                && ((com.ixvonix.lib.AppItem2) info).getTargetComponent() != null) {
            ((com.ixvonix.lib.AppItem2) info).icon = iconCache.getIcon(((com.ixvonix.lib.AppItem2) info).getTargetComponent());
        }
        applyFromItemInfo(info);
    }

    /** Styles the label as the grid's icons are styled, before any item is applied. */
    public void applyIconStyle() {
        DeviceProfile grid = ((Launcher) getContext()).getDeviceProfile();
        setTextSize(TypedValue.COMPLEX_UNIT_PX, grid.iconTextSizePx);
        setCompoundDrawablePadding(grid.iconDrawablePaddingPx);
    }

    /** Icons are loaded at full size already: nothing to reload. */
    public void verifyHighRes() {
    }
}
