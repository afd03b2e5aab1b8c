package com.android.launcher3.launchscreen.setasdefault.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.GuideManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TransparentGuideActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void shownGuideOpensAfterItsDelayAndClosesOnItsButton() {
        new ScrollAppListView.Builder(app)
                .setFirstName("Launcher")
                .setText("Pick Launcher, then Always")
                .setButtonText("Got it")
                .setLaunchSource("home_click")
                .show();
        // Nothing opens before the builder's 450 ms delay.
        assertNull(shadowOf(app).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(450));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TransparentGuideActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(TransparentGuideActivity.getLaunched());

        ActivityController<TransparentGuideActivity> controller = Robolectric.buildActivity(TransparentGuideActivity.class, started).setup();
        TransparentGuideActivity guide = controller.get();
        assertEquals("Pick Launcher, then Always", ((TextView) guide.findViewById(R.id.dialog_text)).getText().toString());
        assertEquals("home_click", guide.source);
        assertSame(guide, TransparentGuideActivity.instances.get(0));

        guide.findViewById(R.id.dialog_button).performClick();
        assertTrue(guide.isFinishing());
        assertNull(GuideManager.getCurrent());
        controller.destroy();
        assertTrue(TransparentGuideActivity.instances.isEmpty());
    }

    @Test
    public void dismissBeforeTheGuideIsCreatedClosesItAtOnce() {
        ScrollAppListView.Builder builder = new ScrollAppListView.Builder(app).setText("t").setDelay(0);
        builder.show();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        builder.dismiss();
        TransparentGuideActivity guide = Robolectric.buildActivity(TransparentGuideActivity.class, started).create().get();
        assertTrue(guide.isFinishing());
        assertFalse(TransparentGuideActivity.instances.contains(guide));
    }
}
