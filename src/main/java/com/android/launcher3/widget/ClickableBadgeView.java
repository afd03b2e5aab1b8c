/*
 * An image view that paints a small badge, by default a red dot, in one corner until the user
 * clicks the view. The click can be remembered in the default SharedPreferences so the badge stays
 * hidden on later instances. init decides visibility from the position attribute and the stored
 * flag. onMeasure turns the position into an offset, and onDraw translates the canvas by that
 * offset. setOnClickListener installs a wrapper that hides the badge, stores the flag and
 * optionally shows the badge again after displayInterval through the handler, and only then calls
 * the caller's listener.
 */
package com.android.launcher3.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.launcher3.LauncherApplication;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

public class ClickableBadgeView extends AppCompatImageView {
    public Drawable badge = null;
    /**
     * Preference key marking the badge as dismissed; when null or empty nothing is stored, and the
     * badge shows again on every new instance with a nonzero position.
     */
    public String prefKey = null;
    /**
     * Corner selector read from cbvPosition: 2 is top-right, 3 bottom-left, 4 bottom-right, and
     * any other nonzero value top-left.
     */
    public int position = 0;
    /**
     * Translation of the badge origin inside the view, recomputed in onMeasure while the badge is
     * visible.
     */
    public int offsetX = 0;
    public int offsetY = 0;
    public Rect bounds = new Rect(0, 0, 0, 0);
    public boolean visible = false;
    /**
     * Delay in milliseconds before a dismissed badge reappears; zero or a negative value keeps it
     * hidden.
     */
    public long displayInterval = 0;
    /**
     * Bound to the looper of the thread that constructs the view; it runs showRunnable after
     * displayInterval.
     */
    public Handler handler = new Handler();
    public Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            visible = true;
            invalidate();
        }
    };

    public ClickableBadgeView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ClickableBadgeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ClickableBadgeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending re-show so the runnable does not run against a view that has left its
        // window.
        handler.removeCallbacks(showRunnable);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!visible || badge == null) {
            return;
        }
        canvas.save();
        canvas.translate(offsetX, offsetY);
        badge.draw(canvas);
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Offsets change only while the badge is visible; showRunnable calls invalidate, not a
        // relayout, so a badge that reappears keeps the offsets from its last visible measure.
        if (!visible || badge == null) {
            return;
        }
        switch (position) {
            case 2:
                // Example: a view 100 px wide with a badge 20 px wide gives offsetX 80, so the
                // badge's right edge meets the view's right edge.
                offsetX = getMeasuredWidth() - badge.getMinimumWidth();
                offsetY = 0;
                break;
            case 3:
                offsetX = 0;
                offsetY = getMeasuredHeight() - badge.getMinimumHeight();
                break;
            case 4:
                offsetX = getMeasuredWidth() - badge.getMinimumWidth();
                offsetY = getMeasuredHeight() - badge.getMinimumHeight();
                break;
            default:
                offsetX = 0;
                offsetY = 0;
                break;
        }
    }

    public void setDisplayInterval(long displayInterval) {
        this.displayInterval = displayInterval;
    }

    @Override
    public void setOnClickListener(@Nullable final OnClickListener clickListener) {
        // The choice is made once, at the moment the listener is set: a listener set while the
        // badge is hidden is passed straight through, and later clicks then never dismiss a badge
        // that reappears.
        if (visible && badge != null) {
            super.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After the first click the badge is hidden and no re-show is scheduled again,
                    // but the preference write and the caller's listener still run on every click.
                    if (visible) {
                        visible = false;
                        scheduleBadge();
                    }
                    if (!TextUtils.isEmpty(prefKey)) {
                        // Writes to the same default preferences that init reads, so the next
                        // instance constructed with this key starts hidden.
                        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(LauncherApplication.getInstance());
                        pref.edit().putBoolean(prefKey, true).apply();
                    }
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
            });
        } else {
            super.setOnClickListener(clickListener);
        }
    }

    private void scheduleBadge() {
        if (displayInterval <= 0) {
            return;
        }
        // showRunnable is a single instance, so removeCallbacks in onDetachedFromWindow also
        // cancels a show scheduled here.
        handler.postDelayed(showRunnable, displayInterval);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        try {
            if (attrs != null) {
                TypedArray typedArray = context.obtainStyledAttributes(attrs,
                        R.styleable.ClickableBadgeView, defStyle, 0);

                // The position defaults to 0, which means hidden.
                badge = typedArray.getDrawable(R.styleable.ClickableBadgeView_cbvBadge);
                prefKey = typedArray.getString(R.styleable.ClickableBadgeView_cbvPrefKey);
                position = typedArray.getInteger(R.styleable.ClickableBadgeView_cbvPosition, 0);

                typedArray.recycle();
            }
        } catch (Exception e) {
        }

        // Example: position 2 with a prefKey already stored as true gives a hidden badge; position
        // 2 with no prefKey is always visible at first.
        if (position == 0 || (!TextUtils.isEmpty(prefKey)
                && PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean(prefKey, false))) {
            visible = false;
        } else {
            visible = true;
        }

        if (visible) {
            if (badge == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    badge = context.getDrawable(R.drawable.icon_setting_red_dot);
                } else {
                    //noinspection deprecation
                    badge = context.getResources().getDrawable(R.drawable.icon_setting_red_dot);
                }
            }
            // The bounds use the drawable's minimum size, which is also the size onMeasure
            // subtracts to place the badge in a corner.
            bounds.set(0, 0, badge.getMinimumWidth(), badge.getMinimumHeight());
            badge.setBounds(bounds);
        }
    }
}
