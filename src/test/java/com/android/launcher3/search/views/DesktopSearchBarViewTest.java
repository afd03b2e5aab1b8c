package com.android.launcher3.search.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;

import com.android.launcher3.host.Host;
import com.android.launcher3.search.activities.KikaSearchActivity;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.FakeThemePackage;
import com.ixvonix.lib.MiscPreferences;
import com.ixvonix.lib.ThemeController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The search bar on the home screen opens the search screen and takes the applied theme's colours. */
@RunWith(RobolectricTestRunner.class)
public class DesktopSearchBarViewTest {

    @Test
    public void clickOpensSearchAndThemeRecoloursTheBar() throws Exception {
        ThemeController.getInstance().themeValues.clear();
        MiscPreferences.getInstance().setLandingComplete(true);
        Activity home = Host.start(Host.mainIntent());
        DesktopSearchBarView bar = home.findViewById(R.id.desktop_search_bar);
        assertNotNull(bar);

        FakeThemePackage.install("com.example.theme.ocean", "Ocean",
                "{\"theme_type\":\"launcher\",\"theme_attr\":{\"launcher_resource_list\":{"
                        + "\"desktop_search_bar_bg_color\":\"#FF112233\"}}}",
                Collections.<String, Integer>emptyMap());
        final ThemeController controller = ThemeController.getInstance();
        controller.applyTheme("com.example.theme.ocean");
        FakeThemePackage.waitUntil(() -> controller.isReady() && controller.hasDesktopSearchBarBgColor());
        ColorStateList bg = ((GradientDrawable) bar.backgroundView.getBackground()).getColor();
        assertEquals(0xFF112233, bg.getDefaultColor());

        Activity search = Host.click(home, "desktop_search_bar");
        assertEquals(KikaSearchActivity.class, search.getClass());
    }
}
