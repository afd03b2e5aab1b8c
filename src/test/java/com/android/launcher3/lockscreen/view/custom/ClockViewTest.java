package com.android.launcher3.lockscreen.view.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ClockViewTest {

    private static String now(String pattern, String zone) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.getDefault());
        f.setTimeZone(TimeZone.getTimeZone(zone));
        return f.format(new Date(System.currentTimeMillis()));
    }

    private static void passTime() throws InterruptedException {
        // Moves both the host's clock and the wall clock on by more than a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Thread.sleep(1100);
    }

    @Test
    public void clockShowsHostTimeAndChangesAfterTimeTick() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClockView clock = new ClockView(activity);
        clock.setFormat("HH:mm:ss");
        clock.setTimeZone("UTC");
        activity.setContentView(clock);
        shadowOf(Looper.getMainLooper()).idle();
        String first = clock.getText().toString();
        assertEquals(now("HH:mm:ss", "UTC"), first);

        passTime();
        activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(first, clock.getText().toString());
        assertEquals(now("HH:mm:ss", "UTC"), clock.getText().toString());
    }

    @Test
    public void clockFollowsSystemZoneChangeOnlyWithoutOwnZone() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClockView clock = new ClockView(activity);
        clock.setFormat("HH:mm z");
        activity.setContentView(clock);
        shadowOf(Looper.getMainLooper()).idle();

        activity.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra("time-zone", "Asia/Tokyo"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(now("HH:mm z", "Asia/Tokyo"), clock.getText().toString());

        clock.setTimeZone("UTC");
        activity.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra("time-zone", "Asia/Tokyo"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(now("HH:mm z", "UTC"), clock.getText().toString());
    }

    @Test
    public void flipClockShowsHostTimeDigitsAndChangesAfterTimeTick() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlipClockView clock = new FlipClockView(activity);
        clock.setTimeZone("UTC");
        clock.set24HourModeEnabled(true);
        clock.setFormat24Hour("HH:mm");
        activity.setContentView(clock);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(now("HHmm", "UTC"), digits(clock));
        // A format with seconds in the minute places shows the tick.
        clock.setFormat24Hour("mm:ss");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        String first = digits(clock);
        assertEquals(now("mmss", "UTC"), first);

        passTime();
        activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // Lets the flip animation finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNotEquals(first, digits(clock));
        assertEquals(now("mmss", "UTC"), digits(clock));
    }

    /** The four digit views in order (the colon sits between them). */
    private static String digits(LinearLayout clock) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < clock.getChildCount(); i++) {
            if (clock.getChildAt(i) instanceof com.ixvonix.lib.FlipTextView) {
                sb.append(((TextView) clock.getChildAt(i)).getText());
            }
        }
        return sb.toString();
    }
}
