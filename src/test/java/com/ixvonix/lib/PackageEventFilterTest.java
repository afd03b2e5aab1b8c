package com.ixvonix.lib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Package events pass for theme packages only, also when a known theme has just been removed. */
@RunWith(RobolectricTestRunner.class)
public class PackageEventFilterTest {

    @Test
    public void themesAreToldApartFromOtherPackagesEvenAfterRemoval() {
        FakeThemePackage.install("com.example.theme.sun", "Sun",
                "{\"theme_type\":\"launcher\"}", Collections.<String, Integer>emptyMap());
        FakeThemePackage.install("com.example.keyboard.skin", "Skin",
                "{\"theme_type\":\"keyboard\"}", Collections.<String, Integer>emptyMap());
        FakeThemePackage.install("com.example.notes", "Notes", null, Collections.<String, Integer>emptyMap());

        assertTrue(PackageEventFilter.isThemePackage("com.example.theme.sun"));
        assertFalse(PackageEventFilter.isThemeAddonPackage("com.example.theme.sun"));
        assertTrue(PackageEventFilter.isThemeAddonPackage("com.example.keyboard.skin"));
        assertFalse(PackageEventFilter.isThemePackage("com.example.notes"));
        assertFalse(PackageEventFilter.isThemePluginPackage("com.example.notes"));
        assertFalse(PackageEventFilter.isThemePackage(null));

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.example.theme.sun");
        assertNull(PackageEventFilter.getPackageResources(null, "com.example.theme.sun"));
        assertTrue(PackageEventFilter.isThemePackage("com.example.theme.sun"));
        assertFalse(PackageEventFilter.isThemePackage("com.example.unknown"));
    }
}
