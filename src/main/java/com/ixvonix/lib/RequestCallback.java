/*
 * Declares callbacks for a request's start, error message, success and finish.
 */
package com.ixvonix.lib;

public interface RequestCallback {
    void onStart();

    void onError(String message);

    void onFinish();

    void onSuccess();
};
