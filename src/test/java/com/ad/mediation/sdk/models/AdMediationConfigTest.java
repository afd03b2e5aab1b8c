package com.ad.mediation.sdk.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdMediationConfigTest {
    private static final String JSON = "{\"effect\":{\"heartbeat\":3,\"btn_shape\":\"circle\"},\"ads\":["
            + "{\"type\":\"admob_native\",\"id\":\"n1\"},{\"type\":\"unknown\",\"id\":\"x\"},"
            + "{\"type\":\"max_banner\",\"id\":\"b1\"},{\"type\":\"admob_native\",\"id\":\"n2\"}]}";

    @Test
    public void waterfallKeepsKnownAdsAndServesUpToTheLastSuccess() {
        AdMediationConfig config = AdMediationConfig.buildByJson(JSON);

        assertEquals(3, config.getAds().size());
        assertEquals("b1", config.getBannerMax().getId());
        assertEquals(AdType.AD_MAX_BANNER, config.getAds().get(1).getAdType());
        assertEquals(3, config.getEffect().getHeartbeat());
        assertEquals(NativeBannerEffect.BTN_SHAPE_CIRCLE, config.getEffect().getBtnShape());
        assertTrue(config.isTop(config.getAds().get(1)));
        assertFalse(config.isTop(config.getAds().get(2)));

        assertEquals(2, config.updateSuccess(config.getAds().get(1)));
        assertEquals(2, config.getAdList().size());
        config.reset();
        assertSame(config.getAds(), config.getAdList());
    }

    @Test
    public void emptyOrBrokenJsonGivesNoConfig() {
        assertNull(AdMediationConfig.buildByJson("{}"));
        assertNull(AdMediationConfig.buildByJson("not json"));
    }
}
