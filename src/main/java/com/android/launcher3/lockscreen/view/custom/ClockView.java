package com.android.launcher3.lockscreen.view.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.widget.RemoteViews;

import com.ixvonix.lib.CustomTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A text view that shows the current time using a 12-hour or a 24-hour
 * {@link SimpleDateFormat} pattern.
 */
@RemoteViews.RemoteView
public class ClockView extends CustomTextView {
    /**
     * Sample output: "9:05 AM" here, and "09:05" for the 24-hour pattern.
     */
    public final static CharSequence FORMAT_12_HOUR = "h:mm a";
    public final static CharSequence FORMAT_24_HOUR = "HH:mm";
    
    @ViewDebug.ExportedProperty
    private boolean ticking;
    private SimpleDateFormat dateFormat;
    private Calendar calendar;
    private Locale locale;
    private CharSequence format12Hour;
    private CharSequence format24Hour;
    @ViewDebug.ExportedProperty
    private CharSequence format;
    /**
     * Guards registration, so the receiver and observer are added at most once per attach.
     */
    private boolean attached;
    private String timeZone;
    private boolean is24HourMode;
    
    /**
     * A no-argument Handler binds to the looper of the constructing thread, so callbacks run on
     * the thread that created the view.
     */
    private final ContentObserver settingsObserver = new ContentObserver(new Handler()) {
        // Both overloads share one body, so the refresh happens whichever one the platform calls.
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
            // A zone set through setTimeZone takes precedence; the system zone is followed only
            // while timeZone is null.
            if (ClockView.this.timeZone == null &&
                    Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
                // "time-zone" is the extra that carries the new zone ID on
                // ACTION_TIMEZONE_CHANGED.
                final String timeZone = intent.getStringExtra("time-zone");
                updateCalendar(timeZone);
            }
            // Every registered action, including the per-minute TIME_TICK, redraws the text.
            updateTime();
        }
    };
    
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            updateTime();
            // Schedule the next tick at the start of the next second
            final long time = SystemClock.uptimeMillis();
            // Aligns to the next whole second of uptime. 12345 gives 13000, and 13000 gives 14000,
            // so the runnable never reposts for the same instant.
            final long next = time + (1000 - time % 1000);
            // postAtTime uses the uptime clock, the same one read above. getHandler is non-null
            // only while attached, and detaching removes this callback.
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
    public ClockView(final Context context) {
        super(context);
        init();
    }
    
    /**
     * <p>
     * Creates a new clock inflated from XML.
     * </p>
     * <p>
     * This constructor uses a default style of 0, so the only attribute values
     * applied are those in the Context's Theme and the given AttributeSet.
     * </p>
     *
     * @param context The Context the view is running in, through which it can
     * access the current theme, resources, etc.
     * @param attrs The attributes of the XML tag that is inflating the view.
     * @see #ClockView(Context, AttributeSet, int)
     */
    public ClockView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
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
    public ClockView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    /**
     * Sets up the default patterns, the hour mode, the locale and the
     * calendar.
     */
    private void init() {
        // Only patterns still null are filled in. is24HourMode is read from system settings here
        // and again when a system setting changes; set24HourModeEnabled also changes it.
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
        // Passing false means no tick start or stop during construction, when the view is not
        // attached and has no handler.
        updateFormat(false);
    }
    
    /**
     * Null means the default zone at the time of the call.
     */
    private void updateCalendar(final String timeZone) {
        if (timeZone != null) {
            calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
        } else {
            calendar = Calendar.getInstance();
        }
    }
    
    /**
     * Returns the formatting pattern used to display the date and/or time in
     * 12-hour mode. The formatting pattern syntax is described in
     * {@link SimpleDateFormat}.
     *
     * @return A {@link CharSequence} or null.
     * @see #setFormat12Hour(CharSequence)
     * @see #is24HourFormat()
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
     * @see #is24HourFormat()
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
     * @see #is24HourFormat()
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
     * @see #is24HourFormat()
     * @see #setFormat12Hour(CharSequence)
     */
    public void setFormat24Hour(final CharSequence format) {
        format24Hour = format;
        refreshFormat();
        updateTime();
    }
    
    /**
     * Sets the formatting pattern used to display the date and/or time.
     * Equivalent to calling {@code setFormat} with {@code format} for both 12-
     * and 24-hour mode.
     *
     * @param format A date/time formatting pattern as described in
     * {@link SimpleDateFormat}
     * @see #getFormat12Hour()
     * @see #getFormat24Hour()
     * @see #setFormat12Hour(CharSequence)
     * @see #setFormat24Hour(CharSequence)
     */
    public void setFormat(final CharSequence format) {
        format12Hour = format;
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
    public boolean is24HourFormat() {
        return is24HourMode;
    }
    
    public void set24HourModeEnabled(boolean enable) {
        is24HourMode = enable;
        refreshFormat();
        updateTime();
    }
    
    private boolean hollowMode;
    private boolean textUpperCase;
    
    public void setHollowModeEnabled(boolean enable) {
        hollowMode = enable;
        if (hollowMode) {
            // Alpha just below 1 makes the view draw through an offscreen layer, so CLEAR erases
            // the text pixels from that layer and cuts the text out of the view's own drawing.
            setAlpha(0.99f);
            getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            // Only the exact value set above is reset, so an alpha the caller chose below it is
            // kept.
            if (getAlpha() == 0.99f) {
                setAlpha(1f);
            }
            getPaint().setXfermode(null);
        }
        invalidate();
    }
    
    @Override
    public void setAlpha(float alpha) {
        // While hollow, full opacity is capped at 0.99 so the offscreen layer stays in use.
        super.setAlpha(hollowMode && alpha >= 1f ? 0.99f : alpha);
    }
    
    public String getTimeZone() {
        return timeZone;
    }
    
    /**
     * Use a specific time zone when formatting the time.
     *
     * @param value The {@link java.util.TimeZone} ID to use (see
     * {@link java.util.TimeZone#getAvailableIDs()}.)
     */
    public void setTimeZone(final String value) {
        // Null returns to the default zone and to following the system zone broadcasts.
        timeZone = value;
        updateCalendar(value);
        updateTime();
    }
    
    public void setLocal(final Locale locale) {
        // A null locale is ignored and the current one is kept.
        if (locale != null) {
            this.locale = locale;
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
        if (is24HourFormat()) {
            // Fallback order is the mode's own pattern, then the other mode's pattern, then the
            // mode's default, so format is never null.
            format = firstNonNull(format24Hour, format12Hour, FORMAT_24_HOUR);
        } else {
            format = firstNonNull(format12Hour, format24Hour, FORMAT_12_HOUR);
        }
        
        // Built here so updateTime can format without checks. The locale decides the AM/PM text.
        dateFormat = new SimpleDateFormat(format.toString(), locale);
        
        final boolean oldTicking = ticking;
        
        ticking = hasSeconds(format);
        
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
        
        // onAttachedToWindow can repeat without a detach in between; the flag keeps registrations
        // single.
        if (!attached) {
            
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
        // Passing getHandler delivers broadcasts on the view's thread. It is only valid while
        // attached, when getHandler is non-null.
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
        
        if (textUpperCase) {
            // toUpperCase uses the default locale, not the locale field. With "a" it turns "am"
            // into "AM".
            setText(dateFormat.format(calendar.getTime()).toUpperCase());
        } else {
            setText(dateFormat.format(calendar.getTime()));
        }
    }
    
    
    public void setTextUpperCase(boolean textUpperCase) {
        // Takes effect at the next time update and does not redraw now.
        this.textUpperCase = textUpperCase;
    }
    
    private static CharSequence firstNonNull(CharSequence first
            , CharSequence second, CharSequence third) {
        // Returns the first non-null argument; the result is null only if all three are.
        return first == null ? (second == null ? third : second) : first;
    }
    
    static boolean hasSeconds(CharSequence pattern) {
        boolean quoted = false;
        for (int i = 0; i < pattern.length(); i++) {
            final char c = pattern.charAt(i);
            if (c == '\'') {
                quoted = !quoted;
            } else if (!quoted && c == 's') {
                return true;
            }
        }
        return false;
    }
}
