package com.android.launcher3.unread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.EventTracker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TransparentGuideActivityTest {

    private final List<String> events = new ArrayList<>();

    @After
    public void tearDown() {
        EventTracker.getInstance().setListener(null);
    }

    private Intent scheduleGuide(UnreadGuideView.Builder builder) {
        builder.scheduleGuide();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void scheduledGuideOpensAndLogsItsShowEvent() {
        EventTracker.getInstance().setListener(new EventTracker.EventListener() {
            @Override
            public void onEvent(Context context, String category, String name, String label, Bundle params) {
                events.add(category + "/" + name + "/" + label);
            }

            @Override
            public void onEventRealTime(Context context, String category, String name, String label, Bundle params) {
            }
        });
        Intent intent = scheduleGuide(new UnreadGuideView.Builder(RuntimeEnvironment.getApplication()));
        assertEquals(TransparentGuideActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(TransparentGuideActivity.getLaunchRequested());

        ActivityController<TransparentGuideActivity> controller =
                Robolectric.buildActivity(TransparentGuideActivity.class, intent).setup();
        TransparentGuideActivity guide = controller.get();
        assertEquals(List.of("MessageReminder/activate_animation/show"), events);
        TextView text = guide.findViewById(R.id.dialog_text);
        assertTrue(text.getText().toString().contains(guide.getString(R.string.app_name)));

        guide.onClick(guide.findViewById(R.id.dialog_button));
        assertTrue(guide.isFinishing());
        controller.destroy();
    }

    @Test
    public void cancelledBeforeCreationTheGuideClosesAtOnce() {
        UnreadGuideView.Builder builder = new UnreadGuideView.Builder(RuntimeEnvironment.getApplication());
        Intent intent = scheduleGuide(builder);
        builder.cancelGuide();
        TransparentGuideActivity guide = Robolectric.buildActivity(TransparentGuideActivity.class, intent).create().get();
        assertTrue(guide.isFinishing());
        assertEquals(false, TransparentGuideActivity.getLaunchRequested());
    }
}
