package com.elrotix.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchingActivityTest {

    private static Intent push(String content) {
        return new Intent(RuntimeEnvironment.getApplication(), LaunchingActivity.class)
                .putExtra("NOTICE_ID", 3)
                .putExtra("push_msg_id", 42)
                .putExtra("push_msg_content", content)
                .putExtra("from_where", "from_server");
    }

    @Test
    public void pushOfTypeSixOpensItsUrl() {
        LaunchingActivity activity = Robolectric.buildActivity(LaunchingActivity.class, push(
                "{\"pushMsgNotification\":{\"style\":1,\"targetInfo\":{\"targetType\":6,"
                        + "\"targetValue\":\"https://news.example/story\"}}}")).create().get();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://news.example/story", started.getDataString());
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals("from_server", started.getStringExtra("extra_from_where"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pushOfTypeOneOpensTheMainScreenAndTypeSevenTheStore() {
        LaunchingActivity main = Robolectric.buildActivity(LaunchingActivity.class, push(
                "{\"pushMsgNotification\":{\"targetInfo\":{\"targetType\":1}}}")).create().get();
        assertEquals("com.android.launcher3.Launcher",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        LaunchingActivity store = Robolectric.buildActivity(LaunchingActivity.class, push(
                "{\"pushMsgNotification\":{\"targetInfo\":{\"targetType\":7,"
                        + "\"targetValue\":\"market://details?id=com.example.app\"}}}")).create().get();
        Intent started = shadowOf(store).getNextStartedActivity();
        assertEquals("com.android.vending", started.getPackage());
        assertEquals("market://details?id=com.example.app", started.getDataString());
    }

    @Test
    public void pushWithoutNotificationOpensTheMainScreen() {
        LaunchingActivity activity = Robolectric.buildActivity(LaunchingActivity.class, push("{}")).create().get();
        assertEquals("com.android.launcher3.Launcher",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pushWithoutMessageIdStartsNothing() {
        Intent intent = push("{}");
        intent.removeExtra("push_msg_id");
        LaunchingActivity activity = Robolectric.buildActivity(LaunchingActivity.class, intent).create().get();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
