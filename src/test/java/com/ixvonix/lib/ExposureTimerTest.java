package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** An item counts as seen once it has stayed on screen for the whole window, and once per stay. */
@RunWith(RobolectricTestRunner.class)
public class ExposureTimerTest {
    private final List<String> seen = new ArrayList<>();
    private final ExposureTimer timer = new ExposureTimer(1000, batch -> {
        for (ExposureTimer.ExposureEntry e : batch.getEntries()) seen.add(e.layoutKey + "/" + e.key);
    }, null);

    private void show(String... keys) {
        List<ExposureTimer.ExposureEntry> entries = new ArrayList<>();
        for (int i = 0; i < keys.length; i++) entries.add(new ExposureTimer.ExposureEntry(i, keys[i], "dark"));
        timer.report(new ExposureTimer.ExposureBatch(entries));
    }

    private void stayFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void countsAnItemOncePerStayOnScreen() {
        show("a", "b");
        stayFor(500);
        show("a");            // b left before its second was up
        stayFor(600);
        assertEquals(Collections.singletonList("dark/a"), seen);
        show("a");            // still on screen: not counted again
        stayFor(2000);
        assertEquals(1, seen.size());
        show();               // a leaves ...
        show("a");            // ... and comes back: a new stay
        stayFor(1000);
        assertEquals("[dark/a, dark/a]", seen.toString());
    }

    @Test
    public void pausedTimerCountsNothing() {
        show("a");
        timer.pause();
        stayFor(2000);
        show("a");
        stayFor(2000);
        assertEquals(0, seen.size());
        timer.resume();
        show("a");
        stayFor(1000);
        assertEquals(1, seen.size());
    }
}
