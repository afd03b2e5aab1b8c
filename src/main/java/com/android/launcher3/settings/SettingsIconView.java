/*
 * Draws a settings icon text view that tints its top (or else left) compound drawable by state,
 * can show a round badge near that drawable, and fills a rounded background while pressed. Drawing
 * happens in an offscreen layer so the pressed fill, drawn with DST_OVER, lands behind the text
 * and icon already drawn. setPressed and setShowBadge invalidate so the state change shows on the
 * next draw.
 */
package com.android.launcher3.settings;

import androidx.annotation.Nullable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.android.launcher3.KikaAppCompatTextView;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

public class SettingsIconView extends KikaAppCompatTextView {

    public Paint pressedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float badgeMargin = 0.0f;
    public float badgeRadius = 0.0f;
    public boolean showBadge = false;

    public SettingsIconView(Context context) {
        super(context);
        initPaints();
    }

    private void initPaints() {
        // DST_OVER paints only where the layer is still empty, so the pressed fill sits behind
        // existing content.
        pressedPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));

        badgePaint.setColor(getResources().getColor(R.color.badge_color));
        badgeRadius = getResources().getDimensionPixelSize(R.dimen.settings_icon_badge_radius);
        badgeMargin = getResources().getDimensionPixelSize(R.dimen.settings_icon_badge_margin);
    }

    private Drawable getCompoundDrawable() {
        // Index 1 is the top drawable and index 0 the left, so a top icon takes priority.
        Drawable d = getCompoundDrawables()[1];
        if (d != null) {
            return d;
        }
        return getCompoundDrawables()[0];
    }

    public void setShowBadge(boolean show) {
        // Redraws only when the value changes.
        if (showBadge != show) {
            showBadge = show;
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The layer confines the DST_OVER fill to this view's own pixels instead of what is
        // beneath it on the canvas.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        Resources resources = getResources();
        Drawable compoundDrawable = getCompoundDrawable();
        if (compoundDrawable != null) {
            // change icon color
            if (isActivated()) {
                compoundDrawable.setColorFilter(resources.getColor(R.color.settings_icon_activated), PorterDuff.Mode.SRC_ATOP);
            } else if (!isEnabled()) {
                compoundDrawable.setColorFilter(resources.getColor(R.color.settings_icon_disabled), PorterDuff.Mode.MULTIPLY);
            } else {
                compoundDrawable.clearColorFilter();
            }

            // showBadge
            if (showBadge) {
                // Example: icon 48 px wide, left padding 8, margin 4 gives x = 52; with icon 48 px
                // high in a 64 px view, y = (64 - 48) / 2 + 4 = 12, using integer division.
                float xPos = compoundDrawable.getIntrinsicWidth() + getPaddingLeft() - badgeMargin;
                float yPos = (getHeight() - compoundDrawable.getIntrinsicHeight()) / 2 + badgeMargin;
                if (xPos > 0) {
                    // change xPos if have margin
                } else {
                    // When the margin pushes x to zero or below, the badge sits at the icon's
                    // right edge without the margin.
                    xPos = compoundDrawable.getIntrinsicWidth() + getPaddingLeft();
                }
                if (yPos > 0) {
                    // change yPos if have margin
                } else {
                    yPos = 0;
                }
                canvas.drawCircle(xPos, yPos, badgeRadius, badgePaint);
            }
        }

        // change background color when clicked
        if (isPressed()) {
            pressedPaint.setColor(resources.getColor(R.color.settings_icon_clicked_bg));
            int corner = resources.getDimensionPixelSize(R.dimen.settings_icon_corner);
            // A new RectF is allocated on every pressed draw.
            canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), corner, corner, pressedPaint);
        }
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Forces a redraw so the pressed background appears and clears with the touch.
        invalidate();
    }

    public SettingsIconView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public SettingsIconView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }
}
