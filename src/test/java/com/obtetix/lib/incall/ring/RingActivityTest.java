package com.obtetix.lib.incall.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.InCallApi;
import com.ixvonix.lib.InCallManager;
import com.ixvonix.lib.RingtoneDownloader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;

import incallserver.InCallServer;

/** The ringtone list: a ringtone is downloaded and becomes the host's default ringtone. */
@RunWith(RobolectricTestRunner.class)
public class RingActivityTest {
    private InCallServer server;
    private ActivityController<RingActivity> controller;
    private Application app;

    /** The host's media store: keeps the rows inserted, deletes by file path. */
    public static class HostMediaStore extends ContentProvider {
        static final List<ContentValues> ROWS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ROWS.add(new ContentValues(values));
            return ContentUris.withAppendedId(uri, ROWS.size());
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            int n = 0;
            for (Iterator<ContentValues> it = ROWS.iterator(); it.hasNext(); ) {
                if (it.next().getAsString(MediaStore.MediaColumns.DATA).equals(selectionArgs[0])) {
                    it.remove();
                    n++;
                }
            }
            return n;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return new MatrixCursor(projection == null ? new String[] {"_id"} : projection);
        }

        @Override
        public String getType(Uri uri) {
            return "audio/*";
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = InCallServer.start(0);
        System.setProperty(InCallApi.BASE_URL_PROPERTY, server.getBaseUrl());
        app = RuntimeEnvironment.getApplication();
        HostMediaStore.ROWS.clear();
        Robolectric.setupContentProvider(HostMediaStore.class, MediaStore.AUTHORITY);
        // As on a device, a player used in a wrong state goes to its error state.
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        System.clearProperty(InCallApi.BASE_URL_PROPERTY);
        server.stop();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void writeSettings(boolean allowed) {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(),
                allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    private RecyclerView startAndList() throws Exception {
        controller = Robolectric.buildActivity(RingActivity.class).setup();
        final RecyclerView list = controller.get().findViewById(R.id.ring_recycler_id);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private void assertDefaultRingtoneIs(String key) {
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
        assertEquals(ContentUris.parseId(ringtone), HostMediaStore.ROWS.size());
        ContentValues row = HostMediaStore.ROWS.get(HostMediaStore.ROWS.size() - 1);
        assertEquals(RingtoneDownloader.getInstance().getFilePath(key), row.getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(row.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        assertEquals(key, InCallManager.getInstance().getRingtoneKey());
    }

    @Test
    public void chosenRingtoneBecomesDefaultRingtone() throws Exception {
        writeSettings(true);
        RecyclerView list = startAndList();
        assertEquals(View.GONE, controller.get().findViewById(R.id.loading_status_view).getVisibility());

        list.getChildAt(1).findViewById(R.id.ring_select_btn).performClick();
        waitFor(() -> "bright-bell".equals(InCallManager.getInstance().getRingtoneKey()));

        assertTrue(RingtoneDownloader.getInstance().isDownloaded("bright-bell"));
        assertDefaultRingtoneIs("bright-bell");
    }

    @Test
    public void withoutWriteSettingsAsksForItThenSetsThePickedRingtone() throws Exception {
        writeSettings(false);
        RecyclerView list = startAndList();
        list.getChildAt(0).findViewById(R.id.ring_select_btn).performClick();
        waitFor(() -> shadowOf(controller.get()).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.intent.getAction());
        assertTrue(HostMediaStore.ROWS.isEmpty());

        writeSettings(true);
        shadowOf(controller.get()).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertDefaultRingtoneIs("bossabossa");
    }

    @Test
    public void restrictedRingtoneCannotBeChosen() throws Exception {
        writeSettings(true);
        RecyclerView list = startAndList();
        list.getChildAt(2).findViewById(R.id.ring_select_btn).performClick();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(RingtoneDownloader.getInstance().isDownloaded("deep-chime"));
        assertEquals("", InCallManager.getInstance().getRingtoneKey());
    }
}
