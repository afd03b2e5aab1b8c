package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.launcher3.themes.model.LocalThemeItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The local theme list always starts with the built-in default theme, which cannot be removed. */
@RunWith(RobolectricTestRunner.class)
public class ThemeLoaderTest {

    @Test
    public void defaultThemeComesFirstAndIsNotRemovable() throws Exception {
        final AtomicReference<List<LocalThemeItem>> result = new AtomicReference<>();
        ThemeLoader.getInstance().loadThemes(new ValueCallback2<List<LocalThemeItem>>() {
            @Override
            public void onNext(List<LocalThemeItem> value) {
                result.set(value);
            }

            @Override
            public void onError(Throwable error) {
                throw new AssertionError(error);
            }
        });
        for (int i = 0; i < 300 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        List<LocalThemeItem> themes = result.get();
        assertNotNull(themes);
        LocalThemeItem first = themes.get(0);
        String appPackage = RuntimeEnvironment.getApplication().getPackageName();
        assertEquals(appPackage, first.getPackageName());
        assertEquals("Default", first.getTitle().toString());
        assertFalse(first.isRemovable());
        for (int i = 1; i < themes.size(); i++) {
            assertFalse(appPackage.equals(themes.get(i).getPackageName()));
        }
    }
}
