package com.obtetix.lib.cw.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.obtetix.lib.cw.CWConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CWFirebaseRemoteConfigManagerTest {

    @Test
    public void remoteValueReplacesTheDefaultOnceFetchedAndActivated() {
        CWConfig.setIsFirebaseEnabled(true);
        CWFirebaseRemoteConfigManager config =
                CWFirebaseRemoteConfigManager.getInstance(RuntimeEnvironment.getApplication());
        assertFalse(config.getCleanWindowIsForceDisable());

        FirebaseRemoteConfig.getInstance().setRemoteValue(config.mKeyCleanWindowForceDisable, "on");
        // The read starts a fetch; its values are activated when the fetch completes.
        assertFalse(config.getCleanWindowIsForceDisable());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(config.getCleanWindowIsForceDisable());
        CWConfig.setIsFirebaseEnabled(false);
    }
}
