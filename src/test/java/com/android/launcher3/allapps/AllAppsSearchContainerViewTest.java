package com.android.launcher3.allapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.android.launcher3.AppInfo;
import com.android.launcher3.Launcher;
import com.android.launcher3.game.WebGameCenterActivity;
import com.android.launcher3.host.Host;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AllAppsSearchContainerViewTest {

    private Launcher startHome() throws Exception {
        Host.install("com.example.mail", "Mail");
        Host.install("com.example.camera", "Camera");
        Host.install("com.example.maps", "Maps");
        com.ixvonix.lib.MiscPreferences.getInstance().setLandingComplete(true);
        Activity home = Host.start(Host.mainIntent());
        return (Launcher) home;
    }

    /** The apps shown on the pager's pages, in order. */
    private static List<String> shownTitles(AllAppsSearchContainerView view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        List<String> titles = new ArrayList<>();
        ViewPager pager = view.findViewById(R.id.apps_list_view_vp);
        for (int p = 0; p < pager.getChildCount(); p++) {
            AllAppsRecyclerView rv = pager.getChildAt(p).findViewById(R.id.apps_list_view_in_vp);
            for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
                titles.add(String.valueOf(((AppInfo) rv.findViewHolderForAdapterPosition(i).itemView.getTag()).title));
            }
        }
        return titles;
    }

    @Test
    public void allAppsOpensFromHomeFiltersAsTypedAndStartsTheTappedApp() throws Exception {
        Launcher launcher = startHome();
        launcher.findViewById(R.id.all_apps_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.isAppsViewVisible());
        AllAppsSearchContainerView view = launcher.getAppsView();
        assertEquals(List.of("Camera", "Mail", "Maps"), shownTitles(view));

        view.searchBoxInput.setText("ma");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Mail", "Maps"), shownTitles(view));
        assertEquals(View.VISIBLE, view.findViewById(R.id.search_result_container).getVisibility());

        View maps = Host.find(view, "Maps");
        assertNotNull(maps);
        maps.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.example.maps/.MainActivity", started.getComponent().flattenToShortString());

        // A query that matches nothing lists no app.
        view.searchBoxInput.setText("zzq");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), shownTitles(view));

        // The close button first empties the box (all apps again), then closes the panel.
        view.searchIcon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", view.searchBoxInput.getText().toString());
        assertEquals(List.of("Camera", "Mail", "Maps"), shownTitles(view));
        view.searchIcon.performClick();
        assertFalse(launcher.isAppsViewVisible());
    }

    @Test
    public void aGameInAllAppsOpensItsPage() throws Exception {
        Launcher launcher = startHome();
        Host.click(launcher, "all_apps_button");
        Activity game = Host.click(launcher, "Number Merge");
        assertTrue(game instanceof WebGameCenterActivity);
        assertTrue(game.getIntent().getStringExtra(WebGameCenterActivity.EXTRA_URL).endsWith("funbox/detail?id=number-merge"));
    }

    @Test
    public void backClosesThePanel() throws Exception {
        Launcher launcher = startHome();
        launcher.showAppsView();
        launcher.onBackPressed();
        assertFalse(launcher.isAppsViewVisible());
    }
}
