/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads, not served). The error a
 * failed load reports; the stand-in only fails when a test asked through
 * AudienceNetworkAds.setTestLoadError.
 */
package com.facebook.ads;

public class AdError {

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
