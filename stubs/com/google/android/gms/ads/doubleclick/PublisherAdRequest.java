/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads is not served): an Ad Manager ad
 * request. The stand-in reads nothing from it.
 */
package com.google.android.gms.ads.doubleclick;

public final class PublisherAdRequest {

    private PublisherAdRequest() {
    }

    public static final class Builder {

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
