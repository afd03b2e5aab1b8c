package com.obtetix.lib.cw.listeners;

/** A CWAdListener that ignores every event; callers override the ones they need. */
public class CWSimpleAdListener implements CWAdListener {
    @Override
    public void onAdStartLoad(boolean z) {
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdLoadFailed() {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdClosed() {
    }
}
