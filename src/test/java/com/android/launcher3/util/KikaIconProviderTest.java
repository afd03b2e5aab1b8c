package com.android.launcher3.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Process;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.AppCategory;
import com.ixvonix.lib.AppCategoryResolver;
import com.ixvonix.lib.LauncherAppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;

/**
 * The launcher's category icons: an app the launcher apps service lists that is one of the common
 * apps of a category (here the calculator) gets the launcher's own icon for that category from
 * the icon cache; any other app keeps its own icon.
 */
@RunWith(RobolectricTestRunner.class)
public class KikaIconProviderTest {

    /** Lists the activity with the launcher apps service (and installs it), as the system would. */
    private static ComponentName list(String pkg, String cls) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = new ComponentName(pkg, cls);
        ActivityInfo info = shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        Constructor<LauncherActivityInfo> ctor = LauncherActivityInfo.class
                .getDeclaredConstructor(Context.class, LauncherActivityInfoInternal.class);
        ctor.setAccessible(true);
        LauncherActivityInfo launcherInfo = ctor.newInstance(app, new LauncherActivityInfoInternal(info,
                new IncrementalStatesInfo(false, 1f, 0), Process.myUserHandle()));
        shadowOf(app.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(), launcherInfo);
        return component;
    }

    private static int color(Drawable d) {
        return ((GradientDrawable) d).getColor().getDefaultColor();
    }

    @Test
    public void aCategoryAppGetsTheLaunchersIconForItsCategory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName calculator = list("com.google.android.calculator", "com.android.calculator2.Calculator");
        ComponentName notes = list("com.example.notes", "com.example.notes.MainActivity");
        // The resolver maps what is listed when it is made: make sure this app's list is in it.
        AppCategoryResolver.getInstance().componentToCategory.putAll(new AppCategoryResolver().componentToCategory);
        assertEquals(AppCategory.CALCULATOR, AppCategoryResolver.getInstance().getCategory(calculator));
        assertEquals(R.drawable.theme_icon_calculator, AppCategory.CALCULATOR.getIconResId());

        Drawable icon = LauncherAppState.getInstance().getIconCache().getIcon(calculator);
        assertTrue(icon instanceof GradientDrawable);
        assertEquals(color(app.getDrawable(R.drawable.theme_icon_calculator)), color(icon));

        Drawable own = LauncherAppState.getInstance().getIconCache().getIcon(notes);
        assertFalse(own instanceof GradientDrawable
                && color(own) == color(app.getDrawable(R.drawable.theme_icon_calculator)));
    }
}
