package com.ixvonix.lib;

/** Outcome of loading an own-network banner. */
public interface BannerListener {
    void onBannerLoaded();

    void onBannerFailed(int code, String message);
}
