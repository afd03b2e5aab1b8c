package com.android.launcher3.wallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.android.launcher3.auth.activities.LoginActivity;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.WallpaperUploader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import signin.SignInService;
import wallpaperserver.WallpaperServer;

/** Upload asks for sign-in first; signed in, it sends the picked image to the wallpaper server. */
@RunWith(RobolectricTestRunner.class)
public class UploadWallpaperActivityTest {
    private WallpaperServer server;
    private final byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4, 5, 6, 7, 8};

    @Before
    public void setUp() throws Exception {
        server = WallpaperServer.start(0);
        System.setProperty(WallpaperUploader.BASE_URL_PROPERTY, server.getBaseUrl());
        SignInService.signOut();
    }

    @After
    public void tearDown() {
        SignInService.signOut();
        System.clearProperty(WallpaperUploader.BASE_URL_PROPERTY);
        server.stop();
    }

    private UploadWallpaperActivity open() throws Exception {
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(image);
        }
        Intent intent = UploadWallpaperActivity.createIntent(RuntimeEnvironment.getApplication(), Uri.fromFile(picked));
        return Robolectric.buildActivity(UploadWallpaperActivity.class, intent).setup().get();
    }

    private void clickUpload(UploadWallpaperActivity activity, String name, String author) {
        ((TextView) activity.findViewById(R.id.tv_name)).setText(name);
        ((TextView) activity.findViewById(R.id.tv_author)).setText(author);
        ((CheckBox) activity.findViewById(R.id.cb_agree)).setChecked(true);
        activity.findViewById(R.id.btn_upload).performClick();
    }

    @Test
    public void uploadWithoutSignInOpensLogin() throws Exception {
        UploadWallpaperActivity activity = open();
        clickUpload(activity, "Sunset", "Ann");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(server.getUploads().isEmpty());
    }

    @Test
    public void uploadSignedInSendsTheFile() throws Exception {
        SignInService.signIn("u1", "ann@example.org", "token-1");
        UploadWallpaperActivity activity = open();
        clickUpload(activity, "Sunset", "Ann");
        for (int i = 0; i < 500 && server.getUploads().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        List<WallpaperServer.Upload> uploads = server.getUploads();
        assertEquals(1, uploads.size());
        assertEquals("token-1", uploads.get(0).token);
        assertEquals("Ann", uploads.get(0).author);
        assertEquals("Sunset", uploads.get(0).fileName);
        assertArrayEquals(image, uploads.get(0).data);
    }

    @Test
    public void uploadButtonWaitsForTheAgreement() throws Exception {
        UploadWallpaperActivity activity = open();
        assertTrue(!activity.findViewById(R.id.btn_upload).isEnabled());
        ((CheckBox) activity.findViewById(R.id.cb_agree)).setChecked(true);
        assertTrue(activity.findViewById(R.id.btn_upload).isEnabled());
    }
}
