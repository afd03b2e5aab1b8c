/*
 * Draws a repeating demo of choosing an app from a scrolling list: a phone frame and list image
 * slide up, a finger drawable moves in, a ripple grows over one highlighted row, and a check icon
 * then appears beside the row's icon and label. initAttributes fixes the drawables and sizes at
 * construction. onSizeChanged schedules the animation and applies the name, icon and background
 * bounds. onDraw paints from the public fields that the animator callbacks update. When a run
 * ends, the set's end listener decrements repeatCount and, while it stays positive, resets the
 * fields and plays again; detaching stops this.
 */
package com.android.launcher3.launchscreen.setasdefault.huawei;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.DeviceUtils;

public class ScrollAppListAnimatorView extends View {
    /**
     * Highlighted row in content coordinates, centered vertically on y = 0; onDraw clips to it,
     * and its width is also the ripple's final radius.
     */
    public RectF clipRect;
    /**
     * Vertical shift of the phone image, animated from 0 to a negative value so the image slides
     * up.
     */
    public float scrollOffset;
    /**
     * Distance from the top of the phone image down to the highlighted row: scaledHeight minus
     * twice dialogPadding.
     */
    public float contentOffsetY;
    public Drawable phoneBackground;
    public Drawable appListBackground;
    public Drawable selectedIcon;
    public Drawable firstAppIcon;
    public Drawable currentIcon;
    public Drawable finger;
    public Paint textPaint;
    public Paint circlePaint;
    public int guideSize;
    public int iconSize;
    public int iconWidth;
    public int textMargin;
    public String firstName;
    public String displayName;
    public AnimatorSet animatorSet;
    public int viewWidth;
    public int viewHeight;
    public int dialogPadding;
    /**
     * scaledWidth and scaledHeight keep the phone drawable's aspect ratio.
     */
    public int scaledWidth;
    public int scaledHeight;

    /**
     * How far the finger has moved from its start point; both grow from 0 to the finger's
     * intrinsic width and height.
     */
    public float fingerX, fingerY;
    public float fingerScale = 1;

    /**
     * Multiplier on intrinsic drawable sizes; no method here changes it, so sizes equal the
     * intrinsic ones.
     */
    public float scale = 1;
    public float rippleRadius;
    /**
     * Runs still to play; the end listener decrements it and restarts only while it is above 0, so
     * 1 plays once.
     */
    public int repeatCount;
    /**
     * Turns on the check icon; set 150 ms after the ripple starts and cleared by reset.
     */
    public boolean showGuide = false;
    public float clipTop;

    public ScrollAppListAnimatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public ScrollAppListAnimatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    /**
     * Runs at layout time, so values given through the setters after inflation are already in
     * place. The list background keeps its aspect ratio: an intrinsic 300x600 image at scale 1
     * gets bounds 300 wide and 300*600/300 = 600 high.
     */
    private void applyBounds(){
        // Without a configured name the app's own label is shown
        if (TextUtils.isEmpty(firstName)) {
            Context context = getContext();
            displayName = context.getResources().getString(
                    context.getApplicationInfo().labelRes);
        } else {
            displayName = firstName;
        }
        setCurrentIcon(firstAppIcon);
        phoneBackground.setBounds(0, 0, scaledWidth, scaledHeight);
        int w = (int) (appListBackground.getIntrinsicWidth() * scale);
        appListBackground.setBounds(0, 0, w, w * appListBackground.getIntrinsicHeight() / appListBackground.getIntrinsicWidth());
    }

    /**
     * Returning when a set already exists keeps a later size change from building a second,
     * overlapping set.
     */
    private void startAnimation() {
        if (animatorSet != null) {
            return;
        }
        // Ends at 125dp minus the phone height. If 125dp is 375px and the phone is 1200px tall, it
        // ends at -825, so the image moves up and its lower part shows.
        ValueAnimator translateAnimator = ValueAnimator.ofInt(0, DeviceUtils.dpToPx(getContext(), 125) - scaledHeight);

        translateAnimator.setDuration(1500);
        translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt yields boxed Integer values, hence the cast before widening to float.
                scrollOffset = (Integer) animation.getAnimatedValue();
                postInvalidate();
            }
        });

        final ValueAnimator fingerAnimator = ValueAnimator.ofFloat(0, 1);
        fingerAnimator.setDuration(1000);
        fingerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                fingerX = value * finger.getIntrinsicWidth();
                fingerY = value * finger.getIntrinsicHeight();
                postInvalidate();
            }
        });

        // The circle is centered three quarters across the row, so a radius equal to the row width
        // reaches both side edges by the end.
        ValueAnimator rippleAnimator = ValueAnimator.ofFloat(0, clipRect.width());
        rippleAnimator.setDuration(500);
        rippleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rippleRadius = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        rippleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Posted to the view, so the check appears on the UI thread 150 ms into the 500 ms
                // ripple.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showGuide = true;
                    }
                }, 150);
            }
        });

        animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                repeatCount--;
                if (repeatCount > 0) {
                    // Restarting alone would replay the animators from their first values, but
                    // showGuide, the finger and the ripple would keep their end state without this
                    // reset.
                    reset();
                    animatorSet.start();
                }
            }
        });
        // The null check covers a detach during the 300 ms wait, because onDetachedFromWindow
        // clears the field.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (animatorSet == null) {
                    return;
                }
                animatorSet.playSequentially(translateAnimator, fingerAnimator, rippleAnimator);
                animatorSet.start();
            }
        }, 300);
    }

    /**
     * Centers the icon on y = 0. Using iconSize - iconSize/2 for the bottom keeps the full height
     * even for odd sizes: 25 gives top -12 and bottom 13.
     */
    private void setCurrentIcon(Drawable icon) {
        currentIcon = icon;
        if (icon != null) {
            icon.setBounds(0, -iconSize / 2, iconWidth, iconSize - iconSize / 2);
        }
    }

    /**
     * The repeat count defaults to 1. Without attrs the setters must supply the icon and name.
     */
    private void initAttributes(AttributeSet attrs) {
        // Without attrs, firstName and firstAppIcon stay null and repeatCount stays 0 until the
        // setters run.
        Context context = getContext();

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScrollAppListAnimatorView);
            firstName = a.getString(R.styleable.ScrollAppListAnimatorView_salFirstName);
            firstAppIcon = a.getDrawable(R.styleable.ScrollAppListAnimatorView_salFirstAppIcon);
            repeatCount = a.getInt(R.styleable.ScrollAppListAnimatorView_salRepeat, 1);
            a.recycle();
        }

        guideSize = DeviceUtils.dpToPx(context, 16);
        selectedIcon = getResources().getDrawable(R.drawable.icon_guide_selected);
        // The check is centered on y = 0, like the row icon.
        selectedIcon.setBounds(0, -guideSize / 2, guideSize, guideSize / 2);
        phoneBackground = getResources().getDrawable(R.drawable.bg_phone);
        appListBackground = getResources().getDrawable(R.drawable.bg_applist);
        finger = getResources().getDrawable(R.drawable.guide_finger);
        scaledWidth = (int) (phoneBackground.getIntrinsicWidth() * scale);
        scaledHeight = scaledWidth * phoneBackground.getIntrinsicHeight() / phoneBackground.getIntrinsicWidth();
        dialogPadding = DeviceUtils.dpToPx(context, 42);
        textMargin = DeviceUtils.dpToPx(context, 13);
        iconWidth = iconSize = DeviceUtils.dpToPx(context, 24);
        // Places the row two paddings above the bottom of the phone image.
        contentOffsetY = scaledHeight - dialogPadding * 2;

        int left = DeviceUtils.dpToPx(context, 15), top = DeviceUtils.dpToPx(context, 13);
        finger.setBounds(left, top, left + finger.getIntrinsicWidth(), top + finger.getIntrinsicHeight());
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(getResources().getDimension(R.dimen.normal_text_size));
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(Color.parseColor("#59FFFFFF"));
        // The top is -padding/2 and the bottom is padding - padding/2, so the height is exactly
        // dialogPadding even when it is odd. The top is also stored in clipTop, which onDraw
        // reapplies.
        clipRect = new RectF(0, clipTop = -dialogPadding / 2, DeviceUtils.dpToPx(context, 246), dialogPadding - dialogPadding / 2);
        appListBackground.setAlpha(255);
    }

    /**
     * Puts every animated field back to its first-frame value and restores the configured icon.
     */
    public void reset() {
        scrollOffset = fingerX = fingerY = rippleRadius = 0;
        showGuide = false;
        textPaint.setAlpha(255);
        if (currentIcon != null) {
            currentIcon.setAlpha(255);
        }
        clipTop = -dialogPadding / 2;
        clipRect.offsetTo(0, clipTop);
        appListBackground.setAlpha(255);
        setCurrentIcon(firstAppIcon);
        // Keep the app label fallback when no name was configured
        if (!TextUtils.isEmpty(firstName)) {
            displayName = firstName;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Zeroing the count and dropping the listeners stop the end listener from restarting.
        // Clearing the field lets a pending start runnable return early and lets a later size
        // change build a new set.
        repeatCount = 0;
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.end();
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(0, scrollOffset);
        phoneBackground.draw(canvas);
        appListBackground.draw(canvas);
        canvas.translate(0, contentOffsetY);
        clipRect.offsetTo(0, clipTop);
        canvas.clipRect(clipRect);
        // The ripple's center sits at y equal to half the row height in row coordinates.
        canvas.drawCircle(clipRect.right * 0.75f, clipRect.height() / 2, rippleRadius, circlePaint);
        FontMetrics fontMetrics = textPaint.getFontMetrics();
        canvas.translate(textMargin, -8);
        if (currentIcon != null) {
            currentIcon.draw(canvas);
        }
        // With no icon, the text is indented by one extra textMargin instead of the icon width
        // plus the margin.
        if (currentIcon == null) {
            canvas.translate(textMargin, 0);
        } else {
            canvas.translate(iconSize + textMargin, 0);
        }
        // ascent is negative, so the baseline lands half the ascent below the row's center line,
        // roughly centering the text on the icon.
        canvas.drawText(displayName, 0, displayName.length(), 0, -fontMetrics.ascent / 2, textPaint);
        if (selectedIcon != null && showGuide) {
            // The check sits 60% of the view width further right and 6px lower than the text
            // origin.
            canvas.translate(viewWidth * 0.6f, 6);
            selectedIcon.draw(canvas);
        }
        canvas.restore();
        // The finger starts three quarters across and one finger height down, then moves left by
        // fingerX and up by 0.75 * fingerY. A 90x120 finger at full progress ends 90px left and
        // 90px up.
        canvas.translate(viewWidth * 0.75f - fingerX, finger.getIntrinsicHeight() - fingerY * 0.75f);
        canvas.scale(fingerScale, fingerScale, finger.getIntrinsicWidth() / 2, finger.getIntrinsicHeight() / 3);
        finger.draw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = (int) (phoneBackground.getIntrinsicWidth() * scale);
        viewHeight = getResources().getDimensionPixelSize(R.dimen.dialog_height);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        startAnimation();
        applyBounds();
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /** A repeat count of -1 loops the animation indefinitely. */
    public void setRepeat(int repeat) {
        this.repeatCount = repeat == -1 ? Integer.MAX_VALUE : repeat;
    }

    public void setFirstAppIcon(Drawable drawable) {
        firstAppIcon = drawable;
    }
}
