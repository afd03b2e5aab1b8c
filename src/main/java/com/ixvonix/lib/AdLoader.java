package com.ixvonix.lib;

/**
 * Loads one ad for a screen (AppLockAdLoader for the lock screen): loadAd starts it, the callback
 * hears the result, getAd hands the loaded ad over, release drops the callback.
 */
public interface AdLoader {

    void setCallback(Callback callback);

    Object getAd();

    void loadAd();

    void release();

    interface Callback {
        void onLoaded();

        void onLoadFailed(Throwable error);
    }
}
