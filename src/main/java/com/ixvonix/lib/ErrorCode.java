package com.ixvonix.lib;

/** Error codes AdNetworkClient reports through AdCallback.onError. */
public final class ErrorCode {
    public static final int NETWORK_ERROR = 1001;
    public static final int SERVER_ERROR = 1002;
    public static final int CONTENT_ERROR = 1003;

    private ErrorCode() {
    }
}
