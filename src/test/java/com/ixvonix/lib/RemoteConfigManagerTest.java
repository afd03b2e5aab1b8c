package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigManagerTest {

    /** A read starts a fetch; the fetched values are active once the main thread has run. */
    private static void setRemote(String key, String value) {
        FirebaseRemoteConfig.getInstance().setRemoteValue(key, value);
        RemoteConfigManager.getInstance().isEnableAllAppsFbAd();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        setRemote(RemoteConfigManager.keyEnableAllAppsFbAd, RemoteConfigManager.defaultEnableAllAppsFbAd);
    }

    @Test
    public void remoteSwitchOverridesTheAppDefault() {
        assertTrue(RemoteConfigManager.getInstance().isEnableAllAppsFbAd());
        setRemote(RemoteConfigManager.keyEnableAllAppsFbAd, RemoteConfigManager.switchOff);
        assertFalse(RemoteConfigManager.getInstance().isEnableAllAppsFbAd());
    }

    @Test
    public void pageCountFallsBackToTheAppDefault() {
        assertEquals(RemoteConfigManager.defaultFontRemoveDelaySec, RemoteConfigManager.getInstance().getPageCount());
    }
}
