package com.android.launcher3.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;

import com.android.launcher3.Launcher;
import com.android.launcher3.host.Host;
import com.ixvonix.lib.MiscPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class SessionCommitReceiverTest {

    private Launcher launcher;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        app.deleteDatabase("hidden_apps.db");
        Host.install("com.example.mail", "Mail");
        MiscPreferences.getInstance().setLandingComplete(true);
        launcher = (Launcher) Host.start(Host.mainIntent());
    }

    /** Installs the app in the host and tells the launcher's receiver its session committed. */
    private void commit(String pkg, String label, int installReason) throws Exception {
        Host.install(pkg, label);
        ActivityInfo info = app.getPackageManager().getActivityInfo(
                new android.content.ComponentName(pkg, pkg + ".MainActivity"), 0);
        UserHandle user = Process.myUserHandle();
        // The system's record of the activity (hidden constructors of API 35).
        Object states = ReflectionHelpers.callConstructor(Class.forName("android.content.pm.IncrementalStatesInfo"),
                ClassParameter.from(boolean.class, false), ClassParameter.from(float.class, 1f),
                ClassParameter.from(long.class, 0L));
        Class<?> internalType = Class.forName("android.content.pm.LauncherActivityInfoInternal");
        Object internal = ReflectionHelpers.callConstructor(internalType,
                ClassParameter.from(ActivityInfo.class, info), ClassParameter.from(states.getClass(), states),
                ClassParameter.from(UserHandle.class, user));
        LauncherActivityInfo lai = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, app), ClassParameter.from(internalType, internal));
        shadowOf(app.getSystemService(LauncherApps.class)).addActivity(user, lai);

        PackageInstaller.SessionInfo session = new PackageInstaller.SessionInfo();
        ReflectionHelpers.setField(session, "appPackageName", pkg);
        ReflectionHelpers.setField(session, "installReason", installReason);
        Intent intent = new Intent(PackageInstaller.ACTION_SESSION_COMMITTED)
                .putExtra(PackageInstaller.EXTRA_SESSION, session)
                .putExtra(Intent.EXTRA_USER, user);
        new SessionCommitReceiver().onReceive(app, intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appInstalledByTheUserGetsAnIconOnTheHomeScreen() throws Exception {
        int before = launcher.getWorkspace().getPage(0).getChildCount();
        commit("com.example.maps", "Maps", PackageManager.INSTALL_REASON_USER);
        assertEquals(1, com.ixvonix.lib.LauncherAppsCompat.getInstance(app)
                .getActivityList("com.example.maps", com.ixvonix.lib.PackageRecord.fromUser(null)).size());
        assertNotNull("model apps " + launcher.getAppModel().getApps().size() + " same model "
                + (launcher.getAppModel() == com.ixvonix.lib.LauncherAppState.getInstance().getModel()),
                Host.find(launcher.getWindow().getDecorView(), "Maps"));
        assertEquals(before + 1, launcher.getWorkspace().getPage(0).getChildCount());
    }

    @Test
    public void appInstalledForAnotherReasonGetsNone() throws Exception {
        int before = launcher.getWorkspace().getPage(0).getChildCount();
        commit("com.example.restore", "Restored", PackageManager.INSTALL_REASON_DEVICE_RESTORE);
        assertNull(Host.find(launcher.getWindow().getDecorView(), "Restored"));
        assertEquals(before, launcher.getWorkspace().getPage(0).getChildCount());
    }
}
