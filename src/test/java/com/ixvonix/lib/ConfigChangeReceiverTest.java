package com.ixvonix.lib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ConfigChangeReceiverTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowProcess.clearKilledProcesses();
    }

    private boolean isRegistered(BroadcastReceiver receiver) {
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() == receiver) {
                return true;
            }
        }
        return false;
    }

    private void sendConfigurationChanged() {
        app.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fontScaleChangeRestartsTheProcess() {
        ConfigChangeReceiver receiver = new ConfigChangeReceiver(app);
        receiver.register();
        assertTrue(isRegistered(receiver));

        RuntimeEnvironment.setFontScale(1.3f);
        sendConfigurationChanged();

        assertFalse(isRegistered(receiver));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void densityChangeRestartsTheProcess() {
        RuntimeEnvironment.setQualifiers("mdpi");
        ConfigChangeReceiver receiver = new ConfigChangeReceiver(app);
        receiver.register();

        RuntimeEnvironment.setQualifiers("xxhdpi");
        sendConfigurationChanged();

        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void otherChangesKeepTheProcess() {
        ConfigChangeReceiver receiver = new ConfigChangeReceiver(app);
        receiver.register();

        // Orientation is not watched: same font scale, same density.
        RuntimeEnvironment.setQualifiers("+land");
        sendConfigurationChanged();

        assertTrue(isRegistered(receiver));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }
}
