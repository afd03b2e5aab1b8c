package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SetupControllerTest {

    private void saveChannel(String channel) {
        Context app = RuntimeEnvironment.getApplication();
        BuildFlags.getPreferences(app).edit().putString("pref_install_channel", channel).commit();
    }

    @Test
    public void theFirstEntryForTheSavedChannelGivesTheRedirect() {
        saveChannel("fb");
        ContentItem item = SetupController.findRedirect("[{\"channel\":\"organic\",\"goto\":\"theme\"},"
                + "{\"channel\":\"fb\",\"goto\":\"Wallpaper\",\"tab\":2,\"detail_page_key\":\"k1\",\"condition\":\"pre_install\"},"
                + "{\"goto\":\"theme\"}]");
        assertEquals(ContentItem.ContentType.Wallpaper, item.getType());
        assertEquals(2, item.getIndex());
        assertEquals("k1", item.getName());
        assertEquals("pre_install", item.getPath());
    }

    @Test
    public void anEntryWithoutChannelAnswersEveryChannel() {
        saveChannel("organic");
        ContentItem item = SetupController.findRedirect("[{\"channel\":\"fb\",\"goto\":\"wallpaper\"},{\"goto\":\"theme\",\"installed_theme\":\"com.example.theme\"}]");
        assertEquals(ContentItem.ContentType.Theme, item.getType());
        assertEquals("com.example.theme", item.getUrl());
    }

    @Test
    public void anEntryWithAnUnknownTargetIsSkipped() {
        saveChannel("organic");
        ContentItem item = SetupController.findRedirect("[{\"goto\":\"game\"},{\"goto\":\"wallpaper\"}]");
        assertEquals(ContentItem.ContentType.Wallpaper, item.getType());
    }

    @Test
    public void noRedirectForAnUnknownTargetBadJsonOrNone() {
        saveChannel("organic");
        assertNull(SetupController.findRedirect("[{\"goto\":\"game\"}]"));
        assertNull(SetupController.findRedirect("[{\"goto\""));
        assertNull(SetupController.findRedirect("[]"));
        assertNull(SetupController.findRedirect(null));
    }
}
