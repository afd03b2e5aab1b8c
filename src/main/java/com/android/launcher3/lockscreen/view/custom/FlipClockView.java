package com.android.launcher3.lockscreen.view.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewDebug;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.FlipTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A horizontal row of digit views: hourTens, hourOnes, colon, minuteTens, minuteOnes, left to
 * right. Each digit is taken by its position in the formatted time string.
 */
public class FlipClockView extends LinearLayout {
    /**
     * "hh" keeps two hour digits so the positions read in updateTime hold: 9:05 formats as "09:05
     * AM".
     */
    public final static CharSequence FORMAT_12_HOUR = "hh" + ":" + "mm" + " " + "a";
    public final static CharSequence FORMAT_24_HOUR = "HH" + ":" + "mm";
    
    @ViewDebug.ExportedProperty
    private boolean ticking;
    private SimpleDateFormat dateFormat;
    private Calendar calendar;
    private Locale locale;
    private CharSequence format12Hour;
    private CharSequence format24Hour;
    /**
     * When false, setDigit sets text directly with no flip animation.
     */
    private boolean flipEnabled = true;
    /**
     * When false, a leading hour zero is hidden in 12-hour mode.
     */
    private boolean showLeadingZero = false;
    
    private FlipTextView hourTens;
    /**
     * hourOnes shows the second hour digit; minuteTens and minuteOnes show the minute tens and
     * ones.
     */
    private FlipTextView hourOnes;
    private FlipTextView minuteTens;
    private FlipTextView minuteOnes;
    private ImageView colonImage;
    private TextView colonText;
    @ViewDebug.ExportedProperty
    private CharSequence format;
    private boolean attached;
    private String timeZone;
    private boolean is24HourMode;
    
    /**
     * A no-argument Handler binds to the looper of the constructing thread. Both onChange
     * overloads share one body, so either platform call refreshes.
     */
    private final ContentObserver settingsObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(final boolean selfChange) {
            is24HourMode = DateFormat.is24HourFormat(getContext());
            refreshFormat();
            updateTime();
        }
        
        @Override
        public void onChange(final boolean selfChange, final Uri uri) {
            is24HourMode = DateFormat.is24HourFormat(getContext());
            refreshFormat();
            updateTime();
        }
    };
    
    private final BroadcastReceiver timeZoneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // A zone set through setTimeZone takes precedence; the system zone broadcast is
            // followed only while timeZone is null.
            if (FlipClockView.this.timeZone == null &&
                    Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
                final String timeZone = intent.getStringExtra("time-zone");
                updateCalendar(timeZone);
            }
            updateTime();
        }
    };
    
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            updateTime();
            // Schedule the next tick at the start of the next second
            final long time = SystemClock.uptimeMillis();
            // Aligns to the next whole second of uptime: 12345 gives 13000, and 13000 gives 14000.
            final long next = time + (1000 - time % 1000);
            // getHandler is non-null only while attached; detaching removes this callback.
            getHandler().postAtTime(tickRunnable, next);
        }
    };
    
    /**
     * <p>
     * Creates a new clock using the default patterns.
     * </p>
     *
     * @param context The Context the view is running in, through which it can
     * access the current theme, resources, etc.
     */
    public FlipClockView(final Context context) {
        super(context);
        init(null);
    }
    
    /**
     * <p>
     * Creates a new clock inflated from XML. The attributes are also passed
     * to the digit views.
     * </p>
     *
     * @param context The Context the view is running in, through which it can
     * access the current theme, resources, etc.
     * @param attrs The attributes of the XML tag that is inflating the view.
     * @see #FlipClockView(Context, AttributeSet, int)
     */
    public FlipClockView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }
    
    /**
     * <p>
     * Creates a new clock inflated from XML.
     * </p>
     * <p>
     * This constructor allows a default style.
     * </p>
     *
     * @param context The Context the view is running in, through which it can
     * access the current theme, resources, etc.
     * @param attrs The attributes of the XML tag that is inflating the view.
     * @param defStyle The default style to apply to this view. If 0, no style
     * will be applied (beyond what is included in the theme). This may either
     * be an attribute resource, whose value will be retrieved from the current
     * theme, or an explicit style resource.
     */
    public FlipClockView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }
    
    
    /**
     * Creates the digit and colon views, adds them to the layout and sets up
     * the default patterns, the hour mode, the locale and the calendar.
     */
    private void init(AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        // With XML attributes, each digit and the colon text is built with them too, so text
        // styling from XML applies to every digit.
        if (attrs == null) {
            colonText = new TextView(getContext());
            hourOnes = new FlipTextView(getContext());
            hourTens = new FlipTextView(getContext());
            minuteOnes = new FlipTextView(getContext());
            minuteTens = new FlipTextView(getContext());
        } else {
            colonText = new TextView(getContext(), attrs);
            hourOnes = new FlipTextView(getContext(), attrs);
            hourTens = new FlipTextView(getContext(), attrs);
            minuteOnes = new FlipTextView(getContext(), attrs);
            minuteTens = new FlipTextView(getContext(), attrs);
        }
        
        // colonText enters the layout only through useTextColon; the image colon is the default.
        colonText.setText(":");
        
        colonImage = new ImageView(getContext());
        colonImage.setImageResource(R.drawable.locker_time_colon);
        
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                10, getResources().getDisplayMetrics());
        // 10dp on each side, for example 30 px at a density factor of 3.
        params.rightMargin = params.leftMargin = margin;
        
        // The order of addView calls is the on-screen order, left to right.
        addView(hourTens);
        addView(hourOnes);
        addView(colonImage, params);
        
        addView(minuteTens);
        addView(minuteOnes);
        
        // Only patterns still null are filled in. is24HourMode is read from system settings here
        // and again when a system setting changes.
        if (format12Hour == null || format24Hour == null) {
            if (format12Hour == null) {
                format12Hour = FORMAT_12_HOUR;
            }
            if (format24Hour == null) {
                format24Hour = FORMAT_24_HOUR;
            }
        }
        is24HourMode = DateFormat.is24HourFormat(getContext());
        locale = Locale.getDefault();
        updateCalendar(timeZone);
        // Passing false means no tick start or stop before attach, when there is no handler.
        updateFormat(false);
    }
    
    private void updateCalendar(final String timeZone) {
        if (timeZone != null) {
            calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
        } else {
            calendar = Calendar.getInstance();
        }
    }
    
    
    /**
     * These style setters apply to all five text views, including colonText while it is not shown.
     */
    public void setTypeface(Typeface tf) {
        colonText.setTypeface(tf);
        hourOnes.setTypeface(tf);
        hourTens.setTypeface(tf);
        minuteOnes.setTypeface(tf);
        minuteTens.setTypeface(tf);
    }
    
    public void setTextColor(int color) {
        colonText.setTextColor(color);
        hourOnes.setTextColor(color);
        hourTens.setTextColor(color);
        minuteOnes.setTextColor(color);
        minuteTens.setTextColor(color);
    }
    
    public void setTextSize(float size) {
        colonText.setTextSize(size);
        hourOnes.setTextSize(size);
        hourTens.setTextSize(size);
        minuteOnes.setTextSize(size);
        minuteTens.setTextSize(size);
    }
    
    public void setTextScaleX(float scale) {
        colonText.setTextScaleX(scale);
        hourOnes.setTextScaleX(scale);
        hourTens.setTextScaleX(scale);
        minuteOnes.setTextScaleX(scale);
        minuteTens.setTextScaleX(scale);
    }
    
    public void setLineSpacing(float add, float mult) {
        colonText.setLineSpacing(add, mult);
        hourOnes.setLineSpacing(add, mult);
        hourTens.setLineSpacing(add, mult);
        minuteOnes.setLineSpacing(add, mult);
        minuteTens.setLineSpacing(add, mult);
    }
    
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        colonText.setShadowLayer(radius, dx, dy, color);
        hourOnes.setShadowLayer(radius, dx, dy, color);
        hourTens.setShadowLayer(radius, dx, dy, color);
        minuteOnes.setShadowLayer(radius, dx, dy, color);
        minuteTens.setShadowLayer(radius, dx, dy, color);
    }
    
    public void setTimeColon(int resource) {
        colonImage.setImageResource(resource);
    }
    
    public void setColonMargins(int leftMargin, int rightMargin) {
        // The cast holds because the colon image was added with LinearLayout.LayoutParams. Margins
        // are in pixels.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) colonImage.getLayoutParams();
        params.leftMargin = leftMargin;
        params.rightMargin = rightMargin;
        colonImage.setLayoutParams(params);
    }
    
    /**
     * Replaces the colon image with the colon text view.
     */
    public void useTextColon() {
        // This drops the image colon and its margins. The text colon is added with default layout
        // params, and repeat calls rebuild the same row.
        removeAllViews();
        
        addView(hourTens);
        addView(hourOnes);
        addView(colonText);
        
        addView(minuteTens);
        addView(minuteOnes);
    }
    
    public void setShowPrefixO(boolean showPrefixO) {
        // Read at the next updateTime. In 24-hour mode the leading zero is always shown.
        this.showLeadingZero = showPrefixO;
    }
    
    /**
     * Returns the formatting pattern used to display the date and/or time in
     * 12-hour mode. The formatting pattern syntax is described in
     * {@link SimpleDateFormat}.
     *
     * @return A {@link CharSequence} or null.
     * @see #setFormat12Hour(CharSequence)
     * @see #is24HourMode()
     */
    @ViewDebug.ExportedProperty
    public CharSequence getFormat12Hour() {
        return format12Hour;
    }
    
    /**
     * <p>
     * Specifies the formatting pattern used to display the date and/or time in
     * 12-hour mode. The formatting pattern syntax is described in
     * {@link SimpleDateFormat}.
     * </p>
     * <p>
     * If this pattern is set to null, {@link #getFormat24Hour()} will be used
     * even in 12-hour mode. If both 24-hour and 12-hour formatting patterns are
     * set to null, the default 12-hour format is used instead.
     * </p>
     *
     * @param format A date/time formatting pattern as described in
     * {@link SimpleDateFormat}
     * @see #getFormat12Hour()
     * @see #is24HourMode()
     * @see #setFormat24Hour(CharSequence)
     */
    public void setFormat12Hour(final CharSequence format) {
        format12Hour = format;
        
        refreshFormat();
        updateTime();
    }
    
    /**
     * Returns the formatting pattern used to display the date and/or time in
     * 24-hour mode. The formatting pattern syntax is described in
     * {@link SimpleDateFormat}.
     *
     * @return A {@link CharSequence} or null.
     * @see #setFormat24Hour(CharSequence)
     * @see #is24HourMode()
     */
    @ViewDebug.ExportedProperty
    public CharSequence getFormat24Hour() {
        return format24Hour;
    }
    
    /**
     * <p>
     * Specifies the formatting pattern used to display the date and/or time in
     * 24-hour mode. The formatting pattern syntax is described in
     * {@link SimpleDateFormat}.
     * </p>
     * <p>
     * If this pattern is set to null, {@link #getFormat12Hour()} will be used
     * even in 24-hour mode. If both 24-hour and 12-hour formatting patterns are
     * set to null, the default 24-hour format is used instead.
     * </p>
     *
     * @param format A date/time formatting pattern as described in
     * {@link SimpleDateFormat}
     * @see #getFormat24Hour()
     * @see #is24HourMode()
     * @see #setFormat12Hour(CharSequence)
     */
    public void setFormat24Hour(final CharSequence format) {
        format24Hour = format;
        
        refreshFormat();
        updateTime();
    }
    
    /**
     * Indicates whether this view is currently using the 24-hour mode.
     *
     * In 24-hour mode, this view will use the pattern returned by
     * {@link #getFormat24Hour()}. In 12-hour mode, the pattern returned by
     * {@link #getFormat12Hour()} is used instead.
     *
     * If either one of the formats is null, the other format is used. If both
     * formats are null, the default pattern for the mode is used.
     *
     * @return true if time should be displayed in 24-hour format, false if it
     * should be displayed in 12-hour format.
     * @see #set24HourModeEnabled(boolean)
     */
    public boolean is24HourMode() {
        return is24HourMode;
    }
    
    /**
     * Sets whether the 24-hour pattern is used.
     *
     * @param is24HourMode true if time should be displayed in 24-hour format,
     * false if it should be displayed in 12-hour format.
     * @see #is24HourMode()
     */
    public void set24HourModeEnabled(boolean is24HourMode) {
        this.is24HourMode = is24HourMode;
        refreshFormat();
        // update the digits without the flip animation
        boolean wasFlipEnabled = flipEnabled;
        // The digits change without animation when switching mode, and then the previous flip
        // setting is restored.
        flipEnabled = false;
        updateTime();
        flipEnabled = wasFlipEnabled;
        
    }
    
    public String getTimeZone() {
        return timeZone;
    }
    
    /**
     * Use a specific time zone when formatting the time.
     *
     * @param timeZone The {@link TimeZone} ID to use (see
     * {@link TimeZone#getAvailableIDs()}.)
     */
    public void setTimeZone(final String timeZone) {
        // Null returns to the default zone and to following the system broadcasts.
        this.timeZone = timeZone;
        updateCalendar(timeZone);
        updateTime();
    }
    
    
    public void setLocal(final Locale loc) {
        // A null locale is ignored and the current one is kept.
        if (loc != null) {
            locale = loc;
            refreshFormat();
            updateTime();
        }
    }
    
    
    private void refreshFormat() {
        updateFormat(true);
    }
    
    public CharSequence getFormat() {
        return format;
    }
    
    private void updateFormat(final boolean startTicking) {
        if (is24HourMode()) {
            // Fallback order is the mode's own pattern, then the other mode's pattern, then the
            // mode's default, so format is never null.
            format = firstNonNull(format24Hour, format12Hour, FORMAT_24_HOUR);
        } else {
            format = firstNonNull(format12Hour, format24Hour, FORMAT_12_HOUR);
        }
        
        dateFormat = new SimpleDateFormat(format.toString(), locale);
        
        final boolean oldTicking = ticking;
        
        ticking = ClockView.hasSeconds(format);
        
        if (startTicking && attached && oldTicking != ticking) {
            // if the ticking state changed; start or stop
            if (oldTicking) {
                getHandler().removeCallbacks(tickRunnable);
            } else {
                tickRunnable.run();
            }
        }
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        
        if (!attached) {
            
            // onAttachedToWindow can repeat without a detach in between; the flag keeps
            // registrations single.
            attached = true;
            registerTimeReceiver();
            registerSettingsObserver();
            
            // The default zone may have changed while the view was detached.
            updateCalendar(timeZone);
            if (ticking) {
                tickRunnable.run();
            } else {
                updateTime();
            }
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (attached) {
            unregisterTimeReceiver();
            unregisterSettingsObserver();
            getHandler().removeCallbacks(tickRunnable);
            attached = false;
        }
    }
    
    private void registerTimeReceiver() {
        IntentFilter timeIntentFilter = new IntentFilter();
        timeIntentFilter.addAction(Intent.ACTION_TIME_TICK);
        timeIntentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        timeIntentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        // Passing getHandler delivers broadcasts on the view's thread; it is non-null only while
        // attached.
        getContext().registerReceiver(timeZoneReceiver, timeIntentFilter, null, getHandler());
    }
    
    private void registerSettingsObserver() {
        // Passing true watches every descendant of Settings.System, so any system setting change
        // rebuilds the format.
        getContext().getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true, settingsObserver);
    }
    
    private void unregisterTimeReceiver() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException. It
            // is logged so detaching still completes.
            getContext().unregisterReceiver(timeZoneReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void unregisterSettingsObserver() {
        getContext().getContentResolver().unregisterContentObserver(
                settingsObserver);
    }
    
    private void updateTime() {
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The formatter has its own zone; it must follow the calendar's (setTimeZone, zone broadcasts).
        dateFormat.setTimeZone(calendar.getTimeZone());
        String format = dateFormat.format(calendar.getTime());
        // Indexes 0 and 1 are the hour digits, 2 the separator, and 3 and 4 the minute digits.
        // Strings shorter than 5 characters leave the digits unchanged. A pattern like "h:mm a"
        // shifts the positions: "9:05 AM" puts '5' and ' ' into the minute views.
        if (!TextUtils.isEmpty(format) && format.length() >= 5) {
            setDigit(hourTens, String.valueOf(format.charAt(0)));
            setDigit(hourOnes, String.valueOf(format.charAt(1)));
            setDigit(minuteTens, String.valueOf(format.charAt(3)));
            setDigit(minuteOnes, String.valueOf(format.charAt(4)));
        }
        
        // In 24-hour mode the tens digit always shows, as in "09:05".
        if (showLeadingZero || is24HourMode()) {
            if (hourTens.getVisibility() != VISIBLE) {
                hourTens.setVisibility(VISIBLE);
            }
        } else {
            // In 12-hour mode "09:05 AM" hides hourTens and shows "9:05". Visibility is set only
            // when it differs from the wanted state.
            if (('0' == format.charAt(0)) && hourTens.getVisibility() != GONE) {
                hourTens.setVisibility(GONE);
            }
            
            if (('0' != format.charAt(0)) && hourTens.getVisibility() != VISIBLE) {
                hourTens.setVisibility(VISIBLE);
            }
        }
    }
    
    private void setDigit(FlipTextView digitView, String digit) {
        // The first value is set without animation, so a new view does not flip from blank.
        if (TextUtils.isEmpty(digitView.getText())) {
            digitView.setText(digit);
        } else {
            if (flipEnabled) {
                // Flips only when the digit changed, so per-second ticks within the same minute do
                // not animate.
                if (!digitView.getText().equals(digit)) {
                    digitView.setTextFlip(digit);
                }
            } else {
                // With flip disabled, every call sets the text directly.
                digitView.setText(digit);
            }
        }
    }
    
    public void setFilpEnabled(boolean enable) {
        this.flipEnabled = enable;
    }
    
    /**
     * Applies padding and a light shadow to the digit views.
     */
    public void applyShadowStyle() {
        // Padding is in pixels; the second digit of each pair gets 4 on the right.
        hourTens.setPadding(2, 2, 2, 2);
        hourOnes.setPadding(2, 2, 4, 2);
        
        minuteTens.setPadding(2, 2, 2, 2);
        minuteOnes.setPadding(2, 2, 4, 2);
        
        // The shadow is offset 4 px right and 3 px down, with a radius of 2.
        hourTens.setShadowLayer(2, 4, 3, getResources().getColor(R.color.white_10_alpha));
        hourOnes.setShadowLayer(2, 4, 3, getResources().getColor(R.color.white_10_alpha));
        minuteOnes.setShadowLayer(2, 4, 3, getResources().getColor(R.color.white_10_alpha));
        minuteTens.setShadowLayer(2, 4, 3, getResources().getColor(R.color.white_10_alpha));
    }
    
    private static CharSequence firstNonNull(CharSequence first
            , CharSequence second, CharSequence third) {
        // Returns the first non-null argument; the result is null only if all three are.
        return first == null ? (second == null ? third : second) : first;
    }
}
