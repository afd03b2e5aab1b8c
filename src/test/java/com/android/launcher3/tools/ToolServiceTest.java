package com.android.launcher3.tools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.ixvonix.lib.BatteryMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ToolServiceTest {

    private Intent action(ToolService.FlashAction a) {
        return new Intent(RuntimeEnvironment.getApplication(), ToolService.class).setAction(a.name());
    }

    @Test
    public void flashActionsSwitchTheFlashlightState() {
        ServiceController<ToolService> c = Robolectric.buildService(ToolService.class, action(ToolService.FlashAction.FLASH_ON));
        c.create().startCommand(0, 1);
        assertTrue(BatteryMonitor.getInstance().isPowered());

        c.withIntent(action(ToolService.FlashAction.NOTIFICATION_FLASH_OFF)).startCommand(0, 2);
        assertFalse(BatteryMonitor.getInstance().isPowered());
    }
}
