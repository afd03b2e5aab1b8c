package com.obtetix.lib.cw.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAd;
import com.obtetix.lib.cw.listeners.CWSimpleAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CWAdmobNativeAdLoaderTest {

    @Test
    public void theListenerReadsTheNewAdWhenItLoads() {
        MobileAds.setTestLoadError(0);
        final List<NativeAd> seen = new ArrayList<>();
        CWAdmobNativeAdLoader loader = CWAdmobNativeAdLoader.getInstance();

        loader.loadAd(RuntimeEnvironment.getApplication(), "ca-app-pub-0000000000000000/0000000006", new CWSimpleAdListener() {
            @Override
            public void onAdLoaded() {
                seen.add(CWAdmobNativeAdLoader.getInstance().getNativeAd());
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(1, seen.size());
        assertNotNull(seen.get(0));
        assertSame(loader.getNativeAd(), seen.get(0));
    }
}
