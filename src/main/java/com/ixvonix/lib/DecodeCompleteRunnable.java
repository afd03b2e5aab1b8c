/*
 * Carries a decode-finished callback as a Runnable, so ParallaxView can post it to the main looper
 * and the listener runs there.
 */
package com.ixvonix.lib;

public final class DecodeCompleteRunnable implements Runnable {
    public DecodeCompleteRunnable(ParallaxView.DecodeListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.onDecodeFinished();
    }

    private final ParallaxView.DecodeListener listener;
}
