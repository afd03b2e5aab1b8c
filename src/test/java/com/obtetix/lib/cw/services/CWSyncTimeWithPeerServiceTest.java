package com.obtetix.lib.cw.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.obtetix.lib.cw.utils.CWSharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CWSyncTimeWithPeerServiceTest {

    private static Message message(int what, long value) {
        Bundle data = new Bundle();
        data.putLong(Integer.toString(what), value);
        return Message.obtain(null, what, 0, 0, data);
    }

    /** A peer app binds the service and pushes its last uninstall-window time: the later one stays. */
    @Test
    public void peerTimesReplaceOlderLocalOnesOnly() throws Exception {
        CWSyncTimeWithPeerService service = Robolectric.setupService(CWSyncTimeWithPeerService.class);
        Messenger messenger = new Messenger(service.onBind(new Intent()));
        String key = "KEY_UNINSTALL_ALL_WINDOW_LAST_SHOW_TIME";
        CWSharedPreferencesUtils.setLong(service, key, 5000L);

        messenger.send(message(CWSyncTimeWithPeerServiceIncomingHandler.MSG_SYNC_UNINSTALL_APP_WINDOW_LAST_SHOW_TIME, 4000L));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5000L, CWSharedPreferencesUtils.getLong(service, key, 0));

        messenger.send(message(CWSyncTimeWithPeerServiceIncomingHandler.MSG_SYNC_UNINSTALL_APP_WINDOW_LAST_SHOW_TIME, 9000L));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9000L, CWSharedPreferencesUtils.getLong(service, key, 0));
    }

    @Test
    public void peerCountFromAnotherDayIsTakenAsIs() throws Exception {
        CWSyncTimeWithPeerService service = Robolectric.setupService(CWSyncTimeWithPeerService.class);
        Messenger messenger = new Messenger(service.onBind(new Intent()));
        CWSharedPreferencesUtils.setLong(service, "KEY_CLEAN_WINDOW_SHOW_COUNT", 5L);
        // never shown today: the peer's count wins even when smaller
        messenger.send(message(CWSyncTimeWithPeerServiceIncomingHandler.MSG_SYNC_CLEAN_WINDOW_SHOW_COUNT, 2L));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2L, CWSharedPreferencesUtils.getLong(service, "KEY_CLEAN_WINDOW_SHOW_COUNT", 0));
    }
}
