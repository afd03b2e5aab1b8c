/*
 * Draws the fast-scroll label bubble beside a FastScroller and fades it in and out. setText
 * measures the label, computeBounds places popupRect next to the scrollbar for a touch y and
 * returns the area that needs redrawing, and draw paints the background and the centred text at
 * the current alpha. animateVisibility drives alpha through an ObjectAnimator, which uses the
 * "alpha" property and so calls setAlpha and getAlpha, and each setAlpha invalidates the popup
 * area on the scroller. The popup shows only while alpha is above 0 and text is set.
 */
package com.ixvonix.lib;

import androidx.recyclerview.widget.FastScroller;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

public class FastScrollPopup
{
    /**
     * Example: with popupSize 100 and touch y 500, the popup's top is aimed at 500 - 150 = 350,
     * before clamping.
     */
    public static final float SCALE_FACTOR = 1.5f;
    public FastScroller scroller;
    public Resources resources;
    public Drawable background;
    public Paint paint;
    public Animator animator;

    public float alpha;
    public boolean visible;

    /**
     * Starts as the previous popupRect and is unioned with the new one, so one invalidate covers
     * both where the popup was and where it is now.
     */
    public Rect dirtyRect = new Rect();
    public Rect popupRect = new Rect();
    public Rect drawRect = new Rect();
    public String text;
    public Rect textRect = new Rect();
    public int popupSize;

    public FastScrollPopup(FastScroller scroller, Resources standardResources) {
        resources = standardResources;
        this.scroller = scroller;

        popupSize = standardResources.getDimensionPixelSize(R.dimen.container_fastscroll_popup_size);
        background = standardResources.getDrawable(R.drawable.container_fastscroll_popup_bg);
        background.setBounds(0, 0, popupSize, popupSize);
        paint = new Paint();
        paint.setColor(0xFFFFFFFF);
        paint.setAntiAlias(true);
        paint.setTextSize(resources.getDimensionPixelSize(R.dimen.container_fastscroll_popup_text_size));
    }

    /**
     * Does nothing when the state is unchanged, so repeated calls do not restart the fade. A
     * running animator is cancelled first so two fades do not fight over alpha.
     */
    public void animateVisibility(boolean visible) {
        if (this.visible != visible) {
            this.visible = visible;
            if (animator != null) {
                animator.cancel();
            }

            // With a single value the animator takes its start from the current getAlpha, so a
            // fade reversed halfway starts from where it stopped. The property name must match the
            // getAlpha and setAlpha methods.
            animator = ObjectAnimator.ofFloat(this, "alpha", new float[] {visible ? 1f : 0f});
            animator.setDuration(visible ? 200 : 150);
            animator.start();
        }
    }

    public void draw(Canvas canvas) {
        if (isShowing()) {
            // Translating to the popup's corner lets the background and text use local coordinates
            // starting at 0,0. restoreToCount undoes the translation for the rest of the
            // scroller's drawing.
            int restoreCount = canvas.save();

            canvas.translate(popupRect.left, popupRect.top);
            drawRect.set(popupRect);
            drawRect.offsetTo(0, 0);
            background.setBounds(drawRect);
            // Maps alpha from the range 0 to 1 onto 0 to 255; for example 0.5 becomes 127.
            background.setAlpha((int) (alpha * 255));
            background.draw(canvas);

            paint.setAlpha((int) (alpha * 255));
            // Example: a popup 100 high with text 40 high puts the baseline at 100 - 30 = 70. x
            // centres the measured text width inside the popup.
            canvas.drawText(text,
                    (popupRect.width() - textRect.width()) / 2,
                    popupRect.height() - ((popupRect.height() - textRect.height())/ 2),
                    paint);

            canvas.restoreToCount(restoreCount);
        }
    }

    public float getAlpha() {
        return alpha;
    }

    public int getPopupSize() {
        return popupSize;
    }

    public boolean isShowing() {
        return alpha > 0f && text != null;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        // Invalidates only the current popupRect; a change of position is covered by the rectangle
        // computeBounds returns.
        scroller.invalidate(popupRect);
    }

    public void setText(String text) {
        // text must be non-null, because equals is called on it. Bounds are measured again only
        // when the text changes, and right is replaced by the measureText advance so the width
        // follows the text's advance rather than its tight glyph edges.
        if (!text.equals(this.text)) {
            this.text = text;
            paint.getTextBounds(text, 0, text.length(), textRect);
            textRect.right = (int) ((float) textRect.left + paint.measureText(text));
        }
    }

    public Rect computeBounds(int y) {
        dirtyRect.set(popupRect);

        if (isShowing()) {
            int scrollBarWidth = scroller.getMaxScrollbarWidth();
            int popupSize = getPopupSize();
            int textOffset = (popupSize - textRect.height()) / 2;
            // Example: popupSize 100 and text height 40 give textOffset 30; text 80 wide gives
            // width max(100, 80 + 60) = 140.
            int bounds = Math.max(popupSize, textRect.width() + (2 * textOffset));
            // In RTL the popup sits at the left, after the padding plus two scrollbar widths;
            // otherwise it is mirrored against the right edge.
            if (BuildFlags.isRtl(resources)) {
                popupRect.left = scroller.getBackgroundPadding().left + (2 * scroller.getMaxScrollbarWidth());
                popupRect.right = popupRect.left + bounds;
            } else {
                popupRect.right = (scroller.getWidth() - scroller.getBackgroundPadding().right) - (2 * scroller.getMaxScrollbarWidth());
                popupRect.left = popupRect.right - bounds;
            }
            // Clamps the top between scrollBarWidth and height - scrollBarWidth - popupSize.
            // Example: y 100, popupSize 100 and scrollBarWidth 10 give 100 - 150 = -50, which is
            // clamped to 10.
            popupRect.top = Math.max(scrollBarWidth, Math.min(y - ((int) (SCALE_FACTOR * (float) popupSize)), (scroller.getHeight() - scrollBarWidth) - popupSize));
            popupRect.bottom = popupRect.top + popupSize;
        } else {
            popupRect.setEmpty();
        }

        dirtyRect.union(popupRect);
        return dirtyRect;
    }
}
