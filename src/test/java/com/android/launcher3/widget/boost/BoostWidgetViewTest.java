package com.android.launcher3.widget.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.launcher3.CellLayout;
import com.android.launcher3.Launcher;
import com.android.launcher3.host.Host;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.LauncherItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BoostWidgetViewTest {

    @Test
    public void boostWidgetOnTheDesktopShowsMemoryLoadAndClickSendsItsIntent() throws Exception {
        com.ixvonix.lib.MiscPreferences.getInstance().setLandingComplete(true);
        Launcher launcher = (Launcher) Host.start(Host.mainIntent());
        CellLayout page = new CellLayout(launcher);
        launcher.getWorkspace().addView(page);

        LauncherItem item = new LauncherItem();
        item.title = "Boost";
        item.screenId = 0;
        item.intent = new Intent("com.example.BOOST");
        BoostWidgetView widget = BoostWidgetView.create(R.layout.boost_widget, launcher, page, item);
        page.addViewToCellLayout(widget, -1, R.id.boost_widget,
                new CellLayout.LayoutParams(0, 0, 1, 1), true);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Boost", widget.nameView.getText().toString());
        // The gauge shows the share of RAM in use that BoostManager read.
        TextView performance = widget.findViewById(R.id.tv_boost_performance);
        int shown = Integer.parseInt(performance.getText().toString());
        assertTrue(shown >= 0 && shown <= 100);

        widget.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.example.BOOST", started.getAction());
    }

    @Test
    public void snowViewIsMadeOnceAndDroppedWhenCleared() throws Exception {
        com.ixvonix.lib.MiscPreferences.getInstance().setLandingComplete(true);
        Launcher launcher = (Launcher) Host.start(Host.mainIntent());
        LauncherItem item = new LauncherItem();
        item.title = "Boost";
        BoostWidgetView widget = BoostWidgetView.create(R.layout.boost_widget, launcher, null, item);
        widget.snowProviderListener.onBoostViewsReady();
        BoostingSnowView snow = widget.snowView;
        widget.snowProviderListener.onBoostViewsReady();
        assertTrue(snow == widget.snowView);
        assertEquals(R.id.boost_snow_view, snow.getId());
        widget.snowProviderListener.onBoostCleared();
        assertEquals(null, widget.snowView);
        assertFalse(widget.indexOfChild(snow) >= 0);
    }
}
