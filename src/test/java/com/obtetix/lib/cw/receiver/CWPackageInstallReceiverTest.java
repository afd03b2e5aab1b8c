package com.obtetix.lib.cw.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.android.launcher3.host.Host;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixvonix.lib.MiscPreferences;
import com.ixvonix.lib.RemoteConfigManager;
import com.obtetix.lib.cw.CWTestState;
import com.obtetix.lib.cw.R;
import com.obtetix.lib.cw.ui.CWGuideWindow;
import com.obtetix.lib.cw.utils.CWPackagesInstalled;
import com.obtetix.lib.cw.utils.CWPackagesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CWPackageInstallReceiverTest {

    @Before
    public void setUp() {
        CWTestState.reset();
    }

    @After
    public void tearDown() {
        CWTestState.reset();
    }

    private Application startHome() throws Exception {
        FirebaseRemoteConfig.getInstance().setRemoteValue(RemoteConfigManager.keyUninstallAppPopupCount, "2");
        RemoteConfigManager.getInstance().getUninstallAppPopupCount();
        shadowOf(Looper.getMainLooper()).idle();
        MiscPreferences.getInstance().setLandingComplete(true);
        Host.start(Host.mainIntent());
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the home screen started on its own
        }
        return app;
    }

    /** What the system broadcasts when an app is uninstalled (or only replaced). */
    private static Intent removed(String pkg, boolean replacing) {
        return new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg))
                .putExtra(Intent.EXTRA_DATA_REMOVED, !replacing)
                .putExtra(Intent.EXTRA_REPLACING, replacing);
    }

    @Test
    public void uninstalledAppShowsTheCleanWindowAndItsSettingsButtonOpensSettings() throws Exception {
        Application app = startHome();
        Host.install("com.example.gone", "Gone");
        shadowOf(app.getPackageManager()).removePackage("com.example.gone");
        app.sendBroadcast(removed("com.example.gone", false));
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        CWGuideWindow window = CWTestState.findWindow(dialog);
        assertEquals(CWGuideWindow.TYPE_UNINSTALL_APP_LAUNCHER_STYLE, window.mType);
        assertTrue(window.mContentTV.getText().toString().contains("MB"));
        assertEquals(app.getString(R.string.clean_now), window.mTryBtn.getText().toString());

        window.findViewById(R.id.gotoSettingIV).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        Intent settings = shadowOf(app).getNextStartedActivity();
        // the launcher's settings, where the clean windows' switches are
        assertEquals(com.android.launcher3.SettingsActivity.class.getName(), settings.getComponent().getClassName());
    }

    @Test
    public void anUpdateOrOurOwnPackageShowsNoWindow() throws Exception {
        Application app = startHome();
        app.sendBroadcast(removed("com.example.updated", true));
        app.sendBroadcast(removed(app.getPackageName(), false));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void addedPackagesAreKeptOnceAndRemovedOnesDropped() throws Exception {
        Application app = startHome();
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.one"));
        app.sendBroadcast(added);
        app.sendBroadcast(added);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.two")));
        shadowOf(Looper.getMainLooper()).idle();
        CWPackagesInstalled kept = CWPackagesUtil.getInstalledThemePackages(app);
        assertEquals(Arrays.asList("com.example.one", "com.example.two"), kept.packages);

        app.sendBroadcast(removed("com.example.one", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("com.example.two"), CWPackagesUtil.getInstalledThemePackages(app).packages);
    }
}
