package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The all-apps footer ad's provider chain: Facebook first, AdMob when it fails; the error reaches
 * the callbacks only when the chain runs out, a load reaches them at once.
 */
@RunWith(RobolectricTestRunner.class)
public class AllAppsFooterAdLoaderTest {

    @Test
    public void aFailureMovesToTheNextProviderAndOnlyTheLastOneIsReported() {
        final List<String> heard = new ArrayList<>();
        AllAppsFooterAdLoader.AdLoadCallback callback = new AllAppsFooterAdLoader.AdLoadCallback() {
            @Override
            public void onLoaded() {
                heard.add("loaded");
            }

            @Override
            public void onError(Throwable error) {
                heard.add("error " + error.getMessage());
            }
        };
        AllAppsFooterAdLoader.INSTANCE.addCallback(callback);
        AllAppsFooterAdLoader.currentLoader = AllAppsFooterAdLoader.facebookLazy.getValue();

        AllAppsFooterAdLoader.loaderCallback.onAdFailed(new Throwable("fb"));
        assertTrue(AllAppsFooterAdLoader.currentLoader instanceof AllAppsFooterAdLoader.AdMobProvider);
        assertTrue(heard.isEmpty());

        AllAppsFooterAdLoader.loaderCallback.onAdFailed(new Throwable("admob"));
        assertNull(AllAppsFooterAdLoader.currentLoader);
        assertEquals(java.util.Collections.singletonList("error admob"), heard);

        AllAppsFooterAdLoader.loaderCallback.onAdPreloaded();
        assertEquals("loaded", heard.get(1));
    }
}
