package com.android.launcher3.dashboard.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.BoostResult;
import com.ixvonix.lib.DegreeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PerformanceDashboardViewTest {

    @Test
    public void eachButtonAndGaugeAsksForItsTool() {
        PerformanceDashboardView view = new PerformanceDashboardView(RuntimeEnvironment.getApplication());
        final List<String> asked = new ArrayList<>();
        view.setPerformanceDashboardListener(new PerformanceDashboardView.PerformanceDashboardListener() {
            @Override
            public void onBoostRequested() {
                asked.add("boost");
            }

            @Override
            public void onBatteryRequested() {
                asked.add("battery");
            }

            @Override
            public void onJunkCleanRequested() {
                asked.add("junk");
            }

            @Override
            public void onCpuCoolRequested() {
                asked.add("cooler");
            }
        });
        view.findViewById(R.id.btn_trigger_boost).performClick();
        view.findViewById(R.id.btn_trigger_junk_cleaner).performClick();
        view.findViewById(R.id.btn_trigger_battery).performClick();
        view.findViewById(R.id.btn_trigger_cpu_cooler).performClick();
        view.findViewById(R.id.performance_degree).performClick();
        view.findViewById(R.id.battery_degree).performClick();
        assertEquals(List.of("boost", "junk", "battery", "cooler", "boost", "battery"), asked);
    }

    @Test
    public void gaugesFollowBatteryLevelAndMemoryLoad() {
        PerformanceDashboardView view = new PerformanceDashboardView(RuntimeEnvironment.getApplication());
        view.setBatteryLevel(50);
        DegreeView battery = view.findViewById(R.id.battery_degree);
        assertEquals(50f, battery.getDegree(), 0f);
        assertFalse(battery.isNormal());
        view.setBatteryLevel(51);
        assertTrue(battery.isNormal());

        // 3 of 4 GB in use: 75 %, still healthy; 7 of 8 GB: 87.5 %, not.
        view.setPerformanceInfo(new BoostResult(4L << 30, 1L << 30));
        assertEquals(75f, view.performanceDegreeView.getDegree(), 0.01f);
        assertTrue(view.performanceDegreeView.isNormal());
        view.setPerformanceInfo(new BoostResult(8L << 30, 1L << 30));
        assertFalse(view.performanceDegreeView.isNormal());
    }

    @Test
    public void noListenerMeansClicksDoNothing() {
        PerformanceDashboardView view = new PerformanceDashboardView(RuntimeEnvironment.getApplication());
        view.findViewById(R.id.btn_trigger_boost).performClick();
        view.findViewById(R.id.performance_degree).performClick();
    }
}
