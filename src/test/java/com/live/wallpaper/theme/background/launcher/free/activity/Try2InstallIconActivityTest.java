package com.live.wallpaper.theme.background.launcher.free.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.android.launcher3.host.Host;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class Try2InstallIconActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File icon;

    @Before
    public void appAndIcon() throws Exception {
        Host.install("com.example.mail", "Mail");
        icon = new File(app.getFilesDir(), "mail.png");
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(icon)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void theIconIsPinnedThroughTheHostAndTheScreenReportsIt() {
        shadowOf(app).grantPermissions("com.android.launcher.permission.INSTALL_SHORTCUT");
        assertEquals(1, Try2InstallIconActivity.Companion.install(app, "com.example.mail", "Mail", icon, false));
        Intent started = shadowOf(app).getNextStartedActivity();
        Try2InstallIconActivity screen = Robolectric.buildActivity(Try2InstallIconActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        assertEquals("com.example.mail", shortcuts.getPinnedShortcuts().get(0).getId());
        assertEquals(app.getString(R.string.install_successfully),
                ((TextView) screen.findViewById(R.id.status)).getText().toString());
    }

    @Test
    public void withoutThePermissionNothingStartsAndTheSettingsOpen() {
        assertEquals(-1, Try2InstallIconActivity.Companion.install(app, "com.example.mail", "Mail", icon, false));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(shadowOf(app).getNextStartedActivity() == null);
    }
}
