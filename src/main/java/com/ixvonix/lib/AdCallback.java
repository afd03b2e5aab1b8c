package com.ixvonix.lib;

/**
 * Result of one request to the app's own ad server (AdNetworkClient): the value on success, or an
 * ErrorCode (or the server's own code) with a message.
 */
public interface AdCallback<T> {
    void onSuccess(T result);

    void onError(int code, String message);
}
