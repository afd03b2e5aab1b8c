package com.obtetix.lib.incall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.ThemeFileManager;
import com.ixvonix.lib.ThemeInfo;
import com.ixvonix.lib.ThemeManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import incallserver.InCallServer;

/** The call-theme list shows the server's themes; a theme previews, downloads and is set as the call theme. */
@RunWith(RobolectricTestRunner.class)
public class InCallMainActivityTest {
    private InCallServer server;
    private ActivityController<InCallMainActivity> main;
    private ActivityController<InCallThemeDetailActivity> detail;

    @Before
    public void setUp() throws Exception {
        server = InCallTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG);
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() {
        if (detail != null) {
            detail.pause().stop().destroy();
        }
        if (main != null) {
            main.pause().stop().destroy();
        }
        InCallTestSupport.stopServer(server);
    }

    @Test
    public void listPreviewDownloadAndSetTheme() throws Exception {
        main = Robolectric.buildActivity(InCallMainActivity.class).setup();
        final RecyclerView list = main.get().findViewById(R.id.incall_theme_list);
        InCallTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View first = list.getChildAt(0);
        assertEquals("Neon Wave", ((TextView) first.findViewById(R.id.theme_name_tv)).getText().toString());

        first.performClick();
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(InCallThemeDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("neon-wave", ThemeManager.getInstance().getCurrentTheme().getId());

        detail = Robolectric.buildActivity(InCallThemeDetailActivity.class, started).setup();
        final InCallThemeDetailActivity screen = detail.get();
        // Not on disk yet: the download starts by itself, then the apply button shows.
        InCallTestSupport.waitFor(() -> screen.findViewById(R.id.applyBtn).getVisibility() == View.VISIBLE);
        assertTrue(ThemeFileManager.getInstance().hasVideoFile("neon-wave"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.incoming_video).getVisibility());
        TextView apply = screen.findViewById(R.id.applyBtn);
        assertEquals(screen.getString(R.string.apply_theme), apply.getText().toString());

        apply.performClick();
        assertEquals("neon-wave", ThemeManager.getInstance().getAppliedThemeId());
        assertEquals(screen.getString(R.string.applied_theme), apply.getText().toString());
        assertNotNull(ThemeManager.getInstance().getAppliedTheme());
    }

    @Test
    public void recreatedScreenKeepsOneMainFragment() {
        main = Robolectric.buildActivity(InCallMainActivity.class).setup();
        main.recreate();
        int mainFragments = 0;
        for (androidx.fragment.app.Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof com.ixvonix.lib.InCallMainFragment) {
                mainFragments++;
            }
        }
        assertEquals(1, mainFragments);
    }

    @Test
    public void applyingWithoutOverlayPermissionOpensTheSettingGuide() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        com.ixvonix.lib.PrefUtils.putBoolean(RuntimeEnvironment.getApplication(), true,
                com.ixvonix.lib.InCallConstants.KEY_ALERT_WINDOW_TIP_SHOWN);
        main = Robolectric.buildActivity(InCallMainActivity.class).setup();
        final RecyclerView list = main.get().findViewById(R.id.incall_theme_list);
        InCallTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);
        ThemeManager.getInstance().setCurrentTheme(ThemeManager.getInstance().getThemes().get(1));
        detail = Robolectric.buildActivity(InCallThemeDetailActivity.class).setup();
        final InCallThemeDetailActivity screen = detail.get();
        InCallTestSupport.waitFor(() -> screen.findViewById(R.id.applyBtn).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.applyBtn).performClick();
        assertEquals("sunset-glow", ThemeManager.getInstance().getAppliedThemeId());
        Intent guide = shadowOf(screen).getNextStartedActivity();
        assertEquals(PermissionGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(PermissionGuideActivity.PermissionType.PERMISSION_TYPE_SETTING_GUIDE.ordinal(),
                guide.getIntExtra(PermissionGuideActivity.EXTRA_PERMISSION_TYPE, -1));
        assertEquals(View.GONE, screen.findViewById(R.id.set_status_view).getVisibility());
    }

    /** An earlier download that fails while a newer one runs leaves the newer one reporting. */
    @Test
    public void aStaleDownloadFailureLeavesTheCurrentDownloadReporting() throws Exception {
        final String[] done = new String[2];
        ThemeFileManager files = ThemeFileManager.getInstance();
        files.download(ThemeInfo.fromJson(new JSONObject().put("id", "gone").put("video", server.getBaseUrl() + "themes/gone/video.mp4")),
                new Recorder(done, 0));
        // The earlier download's failure waits on the main thread while the newer one starts.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        files.download(ThemeInfo.fromJson(new JSONObject().put("id", "sunset-glow").put("video", server.getBaseUrl() + "themes/sunset-glow/video.mp4")),
                new Recorder(done, 1));
        InCallTestSupport.waitFor(() -> done[1] != null);
        assertEquals(files.getVideoPath("sunset-glow"), done[1]);
    }

    /** A theme without a file, opened while another downloads, hears its own failure, not the other's end. */
    @Test
    public void aThemeWithoutAFileHearsItsOwnFailureWhileAnotherDownloads() throws Exception {
        final String[] done = new String[2];
        ThemeFileManager files = ThemeFileManager.getInstance();
        files.download(ThemeInfo.fromJson(new JSONObject().put("id", "sunset-glow").put("video", server.getBaseUrl() + "themes/sunset-glow/video.mp4")),
                new Recorder(done, 0));
        files.download(ThemeInfo.fromJson(new JSONObject().put("id", "blank")), new Recorder(done, 1));
        InCallTestSupport.waitFor(() -> done[1] != null);
        assertEquals("failed", done[1]);
    }

    /** Keeps the outcome of one download in its slot. */
    private static final class Recorder implements ThemeFileManager.DownloadListener {
        private final String[] outcomes;
        private final int slot;

        Recorder(String[] outcomes, int slot) {
            this.outcomes = outcomes;
            this.slot = slot;
        }

        @Override
        public void onDownloadFailed(String msg) {
            outcomes[slot] = "failed";
        }

        @Override
        public void onDownloadComplete(String msg) {
            outcomes[slot] = msg;
        }

        @Override
        public void onProgress(long totalBytes, long readBytes, int progress) {
        }
    }
}
