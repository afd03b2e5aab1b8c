package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Promoted theme icons read from remote config's list: the icon type names, unknown ones as images. */
@RunWith(RobolectricTestRunner.class)
public class PromoteThemeIconTest {

    @Test
    public void entriesOfTheRemoteListBecomeIconsAndBadEntriesNone() throws Exception {
        JSONArray list = new JSONObject(RemoteConfigManager.defaultAppsPromoteThemeJson)
                .getJSONArray("apps_promote_theme_icon_list");
        PromoteThemeIcon first = PromoteThemeIcon.fromJson(list.getJSONObject(0));
        assertEquals("Blood-Wolf-King.gif", first.icon);
        assertEquals(IconType.GIF, first.getIconType());
        assertEquals("XSV16hctRf", first.getRecommendKey());

        JSONObject still = new JSONObject(list.getJSONObject(0).toString()).put("icon_type", "png");
        assertEquals(IconType.IMAGE, PromoteThemeIcon.fromJson(still).getIconType());
        JSONObject broken = new JSONObject(list.getJSONObject(0).toString());
        broken.remove("theme_package");
        assertNull(PromoteThemeIcon.fromJson(broken));
    }
}
