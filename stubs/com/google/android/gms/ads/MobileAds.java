/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads is not served): entry point of the
 * SDK. Nothing is initialised and nothing goes over the network. It also holds the one test hook
 * shared by every loader of this stand-in, setTestLoadError, and the single rewarded video ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {

    /** How long a load (or a show) takes before its callbacks run on the main thread. */
    static final long DELAY_MS = 100;

    private static Handler mainHandler;

    private static volatile int testLoadError = 0;

    private static RewardedVideoAd rewardedVideoAd;

    private MobileAds() {
    }

    /** Does nothing: the stand-in needs no initialisation. */
    public static void initialize(Context context) {
    }

    /** The one rewarded video ad of the process, made on first use. */
    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new PlaceholderRewardedVideoAd();
        }
        return rewardedVideoAd;
    }

    /**
     * Test hook. 0 (the default) makes every later load succeed; any other value makes every later
     * load of every kind (AdLoader, AdView, InterstitialAd, the doubleclick ads, the rewarded video
     * ad) fail with that value as its error code, e.g. AdRequest.ERROR_CODE_NO_FILL (so
     * ERROR_CODE_INTERNAL_ERROR, which is 0, cannot be simulated). It is read when a load
     * completes.
     */
    public static void setTestLoadError(int errorCode) {
        testLoadError = errorCode;
    }

    static int loadError() {
        return testLoadError;
    }

    static void postDelayed(Runnable task) {
        mainHandler().postDelayed(task, DELAY_MS);
    }

    static void cancel(Runnable task) {
        if (task != null) {
            mainHandler().removeCallbacks(task);
        }
    }

    /** Made again if the main Looper was replaced, as between some test runs. */
    private static synchronized Handler mainHandler() {
        if (mainHandler == null || mainHandler.getLooper() != Looper.getMainLooper()) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * A load produces a placeholder after the short delay, or fails through the test hook. show()
     * of a loaded ad runs the whole video at once after the delay: opened, started, completed,
     * rewarded ("coins", 1), closed; the ad is then no longer loaded. pause and resume do nothing;
     * destroy cancels whatever is pending (a show too, silently) and drops the ad and the listener.
     */
    private static final class PlaceholderRewardedVideoAd implements RewardedVideoAd {

        private RewardedVideoAdListener listener;
        private Runnable pending;
        private boolean loaded;

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            cancel(pending);
            loaded = false;
            pending = new Runnable() {
                @Override
                public void run() {
                    pending = null;
                    int error = loadError();
                    if (error != 0) {
                        if (listener != null) {
                            listener.onRewardedVideoAdFailedToLoad(error);
                        }
                        return;
                    }
                    loaded = true;
                    if (listener != null) {
                        listener.onRewardedVideoAdLoaded();
                    }
                }
            };
            postDelayed(pending);
        }

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void show() {
            if (!loaded) {
                return;
            }
            loaded = false;
            pending = new Runnable() {
                @Override
                public void run() {
                    pending = null;
                    if (listener == null) {
                        return;
                    }
                    listener.onRewardedVideoAdOpened();
                    listener.onRewardedVideoStarted();
                    listener.onRewardedVideoCompleted();
                    listener.onRewarded(new RewardItem() {
                        @Override
                        public String getType() {
                            return "coins";
                        }

                        @Override
                        public int getAmount() {
                            return 1;
                        }
                    });
                    listener.onRewardedVideoAdClosed();
                }
            };
            postDelayed(pending);
        }

        @Override
        public void pause(Context context) {
        }

        @Override
        public void resume(Context context) {
        }

        @Override
        public void destroy(Context context) {
            cancel(pending);
            pending = null;
            loaded = false;
            listener = null;
        }
    }
}
