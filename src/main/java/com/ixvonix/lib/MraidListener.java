package com.ixvonix.lib;

/** What an MRAID ad's web view reports: its page has loaded, or the user opened its link. */
public interface MraidListener {
    void onAdLoaded();

    void onAdClicked();
}
