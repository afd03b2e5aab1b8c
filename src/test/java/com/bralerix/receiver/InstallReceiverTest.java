package com.bralerix.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ixvonix.lib.ReferrerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallReceiverTest {

    private static void sendReferrer(String referrer) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName());
        if (referrer != null) {
            intent.putExtra("referrer", referrer);
        }
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void installReferrerBroadcastIsKept() {
        assertNull(ReferrerUtils.getReferrer());
        sendReferrer("utm_source=google&utm_medium=cpc");
        assertEquals("utm_source=google&utm_medium=cpc", ReferrerUtils.getReferrer());
    }

    @Test
    public void broadcastWithoutReferrerKeepsTheEarlierOne() {
        sendReferrer("utm_source=facebook");
        sendReferrer(null);
        assertEquals("utm_source=facebook", ReferrerUtils.getReferrer());
    }
}
