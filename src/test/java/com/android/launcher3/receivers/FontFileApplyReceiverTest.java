package com.android.launcher3.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.ixvonix.lib.FontManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class FontFileApplyReceiverTest {

    private Context context;
    private File fontFile;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // FontManager is process-wide; each test starts from a fresh one on this test's app.
        java.lang.reflect.Field f = FontManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // A font package's font: a copy of a DejaVu font shipped with the tests (not under fonts/,
        // where Robolectric's native runtime looks for the system fonts).
        fontFile = new File(context.getCacheDir(), "DejaVuSansMono-Oblique.ttf");
        try (InputStream in = getClass().getResourceAsStream("/font-files/DejaVuSansMono-Oblique.ttf");
             OutputStream out = new FileOutputStream(fontFile)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }

    private Intent applyIntent(String file, String pkg, String name) {
        Intent intent = new Intent(FontFileApplyReceiver.actionApplyFontFile);
        intent.setPackage(context.getPackageName());
        intent.putExtra(FontFileApplyReceiver.extraFontFileName, file);
        intent.putExtra(FontFileApplyReceiver.extraCallerPkg, pkg);
        intent.putExtra(FontFileApplyReceiver.extraFontName, name);
        return intent;
    }

    @Test
    public void applyFontFileBroadcastInstallsAndAppliesTheFont() {
        context.sendBroadcast(applyIntent(fontFile.getAbsolutePath(), "com.example.fontpack", "Oblique"));
        shadowOf(Looper.getMainLooper()).idle();

        FontManager fonts = FontManager.getInstance();
        assertEquals("Oblique", fonts.getCurrentFont().getName());
        assertTrue(fonts.getCurrentFont().isInstalled());
        assertTrue(new File(new File(context.getFilesDir(), "fonts"), "Oblique.ttf").isFile());
    }

    @Test
    public void aBroadcastWithoutCallerPackageInstallsNothing() {
        new FontFileApplyReceiver().onReceive(context, applyIntent(fontFile.getAbsolutePath(), "", "Oblique"));
        assertEquals("default", FontManager.getInstance().getCurrentFont().getName());
        assertFalse(new File(new File(context.getFilesDir(), "fonts"), "Oblique.ttf").exists());
    }

    @Test
    public void anUnreadableFontFileIsNotInstalled() {
        new FontFileApplyReceiver().onReceive(context,
                applyIntent(new File(context.getCacheDir(), "missing.ttf").getAbsolutePath(), "com.example.fontpack", "Gone"));
        assertEquals("default", FontManager.getInstance().getCurrentFont().getName());
    }

    @Test
    public void fontPackageRemovalDropsTheFontAndFallsBackToTheDefault() {
        Intent install = new Intent(FontPkgUpdatedReceiver.actionFontUpdated);
        install.putExtra(FontPkgUpdatedReceiver.extraFontLocation, fontFile.getAbsolutePath());
        install.putExtra(FontPkgUpdatedReceiver.extraFontPkgName, "com.example.fontpack");
        install.putExtra(FontPkgUpdatedReceiver.extraFontName, "Oblique");
        install.putExtra(FontPkgUpdatedReceiver.extraInstallOrRemove, FontPkgUpdatedReceiver.valueInstall);
        new FontPkgUpdatedReceiver().onReceive(context, install);
        assertEquals("Oblique", FontManager.getInstance().getCurrentFont().getName());

        Intent remove = new Intent(install).putExtra(FontPkgUpdatedReceiver.extraInstallOrRemove,
                FontPkgUpdatedReceiver.valueRemove);
        new FontPkgUpdatedReceiver().onReceive(context, remove);
        assertEquals("default", FontManager.getInstance().getCurrentFont().getName());
        for (FontManager.TypefaceInfo info : FontManager.getInstance().getFonts()) {
            assertFalse(info.getName().equals("Oblique"));
        }
    }
}
