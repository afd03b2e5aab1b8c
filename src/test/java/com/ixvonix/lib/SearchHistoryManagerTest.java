package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Past queries: newest first, a repeat moves up, blanks are ignored, at most 20, clear empties. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryManagerTest {
    private final SearchHistoryManager manager = SearchHistoryManager.getInstance();

    @Before
    public void setUp() {
        manager.clearHistory();
    }

    @Test
    public void repeatMovesToTopAndBlankIsIgnored() {
        manager.addHistory("cats");
        manager.addHistory("dogs");
        manager.addHistory("  cats ");
        manager.addHistory("   ");
        manager.addHistory(null);
        assertEquals(List.of("cats", "dogs"), manager.getHistory());
        assertEquals("[\"cats\",\"dogs\"]",
                BuildFlags.getPreferences(com.android.launcher3.LauncherApplication.getInstance())
                        .getString(SearchHistoryManager.PREF_KEY, null));
    }

    @Test
    public void keepsAtMostTwentyAndClearTellsListeners() {
        for (int i = 0; i < 25; i++) {
            manager.addHistory("q" + i);
        }
        List<String> history = manager.getHistory();
        assertEquals(SearchHistoryManager.MAX_SIZE, history.size());
        assertEquals("q24", history.get(0));
        assertEquals("q5", history.get(19));

        AtomicInteger calls = new AtomicInteger();
        SearchHistoryManager.HistoryChangeListener listener = calls::incrementAndGet;
        manager.registerListener(listener);
        manager.clearHistory();
        manager.unregisterListener(listener);
        manager.addHistory("after");
        assertEquals(1, calls.get());
        assertTrue(manager.getHistory().contains("after"));
    }
}
