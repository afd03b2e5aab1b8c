/*
 * Forwards the outcome of a token request to the optional TokenCallback on the main thread.
 */
package com.ixvonix.lib;

import org.jetbrains.annotations.NotNull;

import static com.ixvonix.lib.CMGameManager.LOG_TAG;

import rx.SingleSubscriber;

public final class TokenSubscriber extends SingleSubscriber<Boolean> {
    private final CMGameManager.TokenCallback callback;

    public TokenSubscriber(CMGameManager.TokenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(final Boolean value) {
        Logger.log(LOG_TAG, "Method: getTokenFromServer, success.");
        // The callback may be null because requestToken accepts one; in that case only the log
        // line records the result.
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onError(@NotNull Throwable error) {
        Logger.log(LOG_TAG, "Method: getTokenFromServer, error: " + error);
        if (callback != null) {
            callback.onError(error);
        }
    }
}
