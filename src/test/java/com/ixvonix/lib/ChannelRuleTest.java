package com.ixvonix.lib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ChannelRuleTest {

    private static UtmParams utm(String source, String medium) {
        Map<String, String> map = new HashMap<>();
        if (source != null) {
            map.put("utm_source", source);
        }
        if (medium != null) {
            map.put("utm_medium", medium);
        }
        return new UtmParams(map);
    }

    @Test
    public void organicNeedsGooglePlayAndOrganic() {
        assertTrue(new OrganicChannelRule(utm("google-play", "organic")).matches());
        assertFalse(new OrganicChannelRule(utm("google-play", "cpc")).matches());
    }

    @Test
    public void patternRulesMatchTheirUtmSourcesOnly() {
        assertTrue(new ThemeLauncherKeys(utm("theme_launcher_theme_nokika_back_12", null)).matches());
        assertTrue(new PushChannelRule(utm("theme_launcher_CrossPush", null)).matches());
        assertTrue(new FacebookChannelRule(utm("apps.facebook.com", null)).matches());
        assertFalse(new ThemeFontWhitelist(utm("theme_launcher_google", null)).matches());
        // A referrer without utm_source matches no pattern rule.
        assertFalse(new GoogleThemeConfig(utm(null, "organic")).matches());
    }

    @Test
    public void unattributedInstallsAndCampaignTags() {
        assertTrue(new TrackerChannelRule(utm("(not set)", "(not set)")).matches());
        assertTrue(new AdsPayloadTag("spring_AdsPlayload_01").matches());
        assertTrue(new YoutubeAdsChannelRule("launcher_youtubeads").matches());
        assertFalse(new YoutubeAdsChannelRule(null).matches());
    }
}
