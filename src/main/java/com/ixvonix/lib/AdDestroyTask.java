/*
 * Removes one ad entry on the main thread and then triggers the listener notice. It first clears
 * the key's load state under the engine's static lock. It then destroys the ad object according to
 * its concrete type and drops the key from the map the entry came from. Last, it posts an
 * AdNotifyTask to the worker thread. The engine's onEntryRemoved creates this task and either runs
 * it inline or posts it to the main handler.
 */
package com.ixvonix.lib;

import com.facebook.ads.AdView;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.Map;

public class AdDestroyTask implements Runnable {
    public final NetworkEngine engine;
    public final String key;
    public final Object value;
    public final Map map;

    public AdDestroyTask(NetworkEngine engine, String key, Object value, Map map) {
        this.engine = engine;
        this.key = key;
        this.value = value;
        this.map = map;
    }

    @Override
    public void run() {
        // The state is cleared before anything else, so a later load for this key does not find
        // LOADING or LOADED and return early. It uses the same static lock as the loaders.
        synchronized (NetworkEngine.getLock()) {
            NetworkEngine.getAdStates(this.engine).remove(key);
        }
        if (value != null) {
            boolean isValidType = false;
            if (value instanceof AdView) {
                ((AdView) value).destroy();
                isValidType = true;
            } else if (value instanceof NativeBannerAd) {
                ((NativeBannerAd) value).destroy();
                isValidType = true;
            } else if (value instanceof UnifiedNativeAd) {
                ((UnifiedNativeAd) value).destroy();
                isValidType = true;
            } else if (value instanceof NativeContentAd) {
                ((NativeContentAd) value).destroy();
                isValidType = true;
            } else if (value instanceof NativeAppInstallAd) {
                ((NativeAppInstallAd) value).destroy();
                isValidType = true;
            } else if (value instanceof InterstitialAd) {
                // No destroy call is made for an InterstitialAd, but it still counts as a listed
                // type, so its key is removed from map below.
                isValidType = true;
            } else if (value instanceof PublisherAdView) {
                ((PublisherAdView) value).destroy();
                isValidType = true;
            }
            // Only a non-null value of a listed type is removed from map. A null value or an
            // unlisted type leaves map as it is.
            if (isValidType) {
                if (map != null) {
                    map.remove(key);
                }
            }
        }

        // The notice is posted even when value was null or of an unlisted type. It runs on the
        // worker thread after the destroy step.
        if (NetworkEngine.getWorkerHandler() != null) {
            NetworkEngine.getWorkerHandler().post(new AdNotifyTask(this));
        }
    }

}
