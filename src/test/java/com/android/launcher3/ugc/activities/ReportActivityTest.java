package com.android.launcher3.ugc.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import org.robolectric.RuntimeEnvironment;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.WallpaperUploader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import signin.SignInService;
import wallpaperserver.WallpaperServer;

/** A report reaches the wallpaper server with the chosen reason, the user and the details. */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {
    private WallpaperServer server;

    @Before
    public void setUp() throws Exception {
        server = WallpaperServer.start(0);
        System.setProperty(WallpaperUploader.BASE_URL_PROPERTY, server.getBaseUrl());
    }

    @After
    public void tearDown() {
        SignInService.signOut();
        System.clearProperty(WallpaperUploader.BASE_URL_PROPERTY);
        server.stop();
    }

    private ReportActivity open() {
        return Robolectric.buildActivity(ReportActivity.class,
                ReportActivity.createIntent(RuntimeEnvironment.getApplication(), "wp-42")).setup().get();
    }

    @Test
    public void reportReachesServerWithItsReason() throws Exception {
        SignInService.signIn("u1", "ann@example.org", "token-1");
        ReportActivity activity = open();
        ((Spinner) activity.findViewById(R.id.report_reason_spinner)).setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.report_reason_detail)).setText("same picture posted ten times");
        activity.findViewById(R.id.send).performClick();
        for (int i = 0; i < 500 && server.getReports().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, server.getReports().size());
        WallpaperServer.Report report = server.getReports().get(0);
        assertEquals("wp-42", report.id);
        assertEquals("ann@example.org", report.user);
        assertEquals("Spamcontent", report.action);
        assertEquals("same picture posted ten times", report.detail);
    }

    @Test
    public void nobodySignedInSendsNothing() throws Exception {
        ReportActivity activity = open();
        activity.findViewById(R.id.send).performClick();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.getReports().isEmpty());
    }
}
