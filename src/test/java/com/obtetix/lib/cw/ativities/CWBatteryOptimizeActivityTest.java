package com.obtetix.lib.cw.ativities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.MobileAds;
import com.obtetix.lib.cw.CWTestState;
import com.obtetix.lib.cw.manager.CWBatteryOptimizeManager;
import com.obtetix.lib.cw.ui.CWGuideWindow;
import com.obtetix.lib.cw.utils.CWSharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CWBatteryOptimizeActivityTest {

    private final List<CWBatteryOptimizeManager.Status> seen = new ArrayList<>();
    private final CWBatteryOptimizeManager.StatusListener listener = new CWBatteryOptimizeManager.StatusListener() {
        @Override
        public void onStatusChanged(@androidx.annotation.NonNull CWBatteryOptimizeManager.Status status) {
            seen.add(status);
        }
    };

    @Before
    public void setUp() {
        CWTestState.reset();
        CWBatteryOptimizeManager.getInstance().registerListener(listener);
    }

    @After
    public void tearDown() {
        MobileAds.setTestLoadError(0);
        CWBatteryOptimizeManager.getInstance().unregisterListener(listener);
    }

    private ActivityController<CWBatteryOptimizeActivity> start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CWBatteryOptimizeActivity.class)
                .putExtra("extra_source_from", CWGuideWindow.getTypeNameByType(CWGuideWindow.TYPE_BATTERY_LOW_LAUNCHER_STYLE))
                .putExtra("extra_source_type", CWGuideWindow.TYPE_BATTERY_LOW_LAUNCHER_STYLE);
        return Robolectric.buildActivity(CWBatteryOptimizeActivity.class, intent).setup();
    }

    @Test
    public void aFailedAdLoadClosesTheScreenWithoutShowing() {
        MobileAds.setTestLoadError(3);
        CWBatteryOptimizeActivity activity = start().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(activity.isFinishing());
        assertFalse(seen.contains(CWBatteryOptimizeManager.Status.OPTIMIZE_AD_SHOW));
        assertEquals(CWBatteryOptimizeManager.Status.OPTIMIZE_ACTIVITY_SHOW, seen.get(0));
    }
}
