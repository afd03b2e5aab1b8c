package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the detail screens' download and apply buttons rest on. */
@RunWith(RobolectricTestRunner.class)
public class DetailRulesTest {

    private static Intent next() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The campaign and medium travel to the store as the install referrer. */
    @Test
    public void storeLinkCarriesTheCampaignAsReferrer() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(ActivityUtils.startActivityFromURLWithMedium(app, "market://details?id=a.b", "camp", "med"));
        assertEquals("market://details?id=a.b&referrer=utm_source%3Dcamp%26utm_medium%3Dmed", next().getDataString());

        // A link that already has a referrer (notification sources add their own) keeps just that one.
        assertTrue(ActivityUtils.startActivityFromURL(app, "market://details?id=a.b&referrer=x", "camp"));
        assertEquals("market://details?id=a.b&referrer=x", next().getDataString());

        // No campaign: the link opens as it is. No link: nothing opens.
        assertTrue(ActivityUtils.startActivityFromURLWithMedium(app, "market://details?id=a.b", null, null));
        assertEquals("market://details?id=a.b", next().getDataString());
        assertFalse(ActivityUtils.startActivityFromURL(app, "", "camp"));
        assertEquals(null, next());
    }

    /** Only a package that is not installed is sent to the store for download. */
    @Test
    public void checkDownloadOpensTheStoreOnlyForMissingPackages() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.store.installed";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();

        assertFalse(ActivityUtils.checkDownload(activity, "com.store.installed", "DetailDownload"));
        assertTrue(InstallChecker.isInstalled(activity, "com.store.installed"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        assertTrue(ActivityUtils.checkDownload(activity, "com.store.missing", "DetailDownload"));
        assertEquals("market://details?id=com.store.missing&referrer=utm_source%3DDetailDownload",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
