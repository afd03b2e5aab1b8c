package com.live.wallpaper.theme.background.launcher.free.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetPinnedReceiverTest {
    @Test
    public void pinSuccessCallbackForwardsKeyAndPosition() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<String> pinned = new ArrayList<>();
        WidgetPinnedReceiver.PinnedWidgetCallback callback = (key, position) -> pinned.add(key + "@" + position);
        WidgetPinnedReceiver.listener = new WeakReference<>(callback);

        WidgetPinnedReceiver.buildPendingIntent(context,
                new MyWidgetEntity("Widget_DIY_1_5", -1, 1, 800, 60000, Collections.emptyList())).send();
        shadowOf(Looper.getMainLooper()).idle();
        WidgetPinnedReceiver.buildPendingIntent(context,
                new MyWidgetEntity("theme.one", 1, 2, 8, 60000, Collections.emptyList())).send();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("Widget_DIY_1_5@-1", "theme.one@1"), pinned);
    }
}
