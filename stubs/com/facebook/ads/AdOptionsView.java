/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads, not served). The AdChoices
 * corner of a native ad: two small solid-colour squares (the AdChoices icon and the hide icon),
 * or only the first in single-icon mode. Nothing opens on click.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {

    private static final int DEFAULT_ICON_COLOR = 0xFF9E9E9E;

    public enum Orientation {
        VERTICAL
    }

    private final View choicesIcon;
    private final View hideIcon;

    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout,
                         Orientation orientation, int iconSizeDp) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        choicesIcon = new View(context);
        hideIcon = new View(context);
        addView(choicesIcon);
        addView(hideIcon);
        setIconColor(DEFAULT_ICON_COLOR);
        setIconSizeDp(iconSizeDp);
    }

    public void setSingleIcon(boolean singleIcon) {
        hideIcon.setVisibility(singleIcon ? View.GONE : View.VISIBLE);
    }

    public void setIconColor(int color) {
        choicesIcon.setBackground(new ColorDrawable(color));
        hideIcon.setBackground(new ColorDrawable(color));
    }

    public void setIconSizeDp(int sizeDp) {
        int size = Math.round(sizeDp * getResources().getDisplayMetrics().density);
        choicesIcon.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        hideIcon.setLayoutParams(new LinearLayout.LayoutParams(size, size));
    }
}
