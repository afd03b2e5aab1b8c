package com.obtetix.lib.incall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.InCallConstants;
import com.ixvonix.lib.ThemeFileManager;
import com.ixvonix.lib.ThemeInfo;
import com.ixvonix.lib.ThemeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import incallserver.InCallServer;

/**
 * A ringing broadcast shows the applied call theme over other apps with the caller's contact
 * name; the idle broadcast after it removes it and opens the after-call screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CallFinishFlowTest {
    private InCallServer server;
    private Application app;
    private ActivityController<CallFinishActivity> finish;

    @Before
    public void setUp() throws Exception {
        server = InCallTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(InCallTestSupport.Contacts.class, "com.android.contacts");
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() {
        if (finish != null) {
            finish.pause().stop().destroy();
        }
        InCallTestSupport.stopServer(server);
    }

    private void applyTheme(String id) throws Exception {
        final AtomicReference<List<ThemeInfo>> themes = new AtomicReference<>();
        ThemeManager.getInstance().loadThemes(new ThemeManager.Callback() {
            @Override
            public void onLoaded(List<ThemeInfo> list) {
                themes.set(list);
            }

            @Override
            public void onError(String error) {
            }
        });
        InCallTestSupport.waitFor(() -> themes.get() != null);
        for (ThemeInfo t : themes.get()) {
            if (t.getId().equals(id)) {
                ThemeManager.getInstance().setCurrentTheme(t);
                ThemeManager.getInstance().setAppliedThemeId(id);
                ThemeFileManager.getInstance().download(t, new ThemeFileManager.DownloadListener() {
                    @Override
                    public void onDownloadFailed(String msg) {
                    }

                    @Override
                    public void onDownloadComplete(String msg) {
                    }

                    @Override
                    public void onProgress(long totalBytes, long readBytes, int progress) {
                    }
                });
            }
        }
        InCallTestSupport.waitFor(() -> ThemeFileManager.getInstance().isThemeDownloaded(id));
        assertTrue(ThemeFileManager.getInstance().isThemeDownloaded(id));
    }

    private List<View> windows() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    private static Intent phoneState(String state, String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, state);
        intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        return intent;
    }

    @Test
    public void ringingShowsThemeWithContactNameAndIdleOpensAfterCallScreen() throws Exception {
        applyTheme("sunset-glow");

        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+15550101"));
        InCallTestSupport.waitFor(() -> !windows().isEmpty());
        assertEquals(1, windows().size());
        View window = windows().get(0);
        assertEquals("Ada Lovelace", ((TextView) window.findViewById(R.id.caller_name_tv)).getText().toString());
        assertEquals(View.VISIBLE, window.findViewById(R.id.caller_theme_video).getVisibility());

        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_IDLE, "+15550101"));
        InCallTestSupport.waitFor(() -> windows().isEmpty());
        assertTrue(windows().isEmpty());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(CallFinishActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("+15550101", started.getAction());
        assertEquals(3, started.getIntExtra(InCallConstants.EXTRA_CALL_TYPE, 0));

        finish = Robolectric.buildActivity(CallFinishActivity.class, started).setup();
        final CallFinishActivity screen = finish.get();
        assertEquals("Ada Lovelace", ((TextView) screen.findViewById(R.id.user_name_id)).getText().toString());
        assertTrue(screen.findViewById(R.id.recall_tv_id).isEnabled());
        final ViewGroup ad = screen.findViewById(R.id.ad_contaner);
        InCallTestSupport.waitFor(() -> ad.getChildCount() > 0);
        assertEquals(1, ad.getChildCount());
    }

    @Test
    public void unknownNumberShowsTheNumber() throws Exception {
        applyTheme("neon-wave");
        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+15559999"));
        InCallTestSupport.waitFor(() -> !windows().isEmpty());
        View window = windows().get(0);
        assertEquals(app.getString(R.string.call_flash_unknown_number),
                ((TextView) window.findViewById(R.id.caller_name_tv)).getText().toString());
        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_IDLE, "+15559999"));
        InCallTestSupport.waitFor(() -> windows().isEmpty());
        Intent started = shadowOf(app).getNextStartedActivity();
        finish = Robolectric.buildActivity(CallFinishActivity.class, started).setup();
        assertEquals("+15559999", ((TextView) finish.get().findViewById(R.id.user_name_id)).getText().toString());
    }

    @Test
    public void answeredCallOpensNoAfterCallScreen() throws Exception {
        applyTheme("neon-wave");
        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+15550102"));
        InCallTestSupport.waitFor(() -> !windows().isEmpty());
        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, "+15550102"));
        InCallTestSupport.waitFor(() -> windows().isEmpty());
        // Picking up removes the theme window.
        assertTrue(windows().isEmpty());
        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_IDLE, "+15550102"));
        InCallTestSupport.waitFor(() -> false);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void noWindowWithoutAppliedTheme() throws Exception {
        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+15550101"));
        InCallTestSupport.waitFor(() -> !windows().isEmpty());
        assertTrue(windows().isEmpty());
    }
}
