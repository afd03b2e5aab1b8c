package com.obtetix.lib.cw.listeners;

/**
 * What the clean-window ad code tells its caller about one ad: a load started, loaded or failed,
 * and the user opened, clicked or closed it.
 */
public interface CWAdListener {
    void onAdStartLoad(boolean z);

    void onAdLoaded();

    void onAdLoadFailed();

    void onAdOpened();

    void onAdClicked();

    void onAdClosed();
}
