package com.ixvonix.lib;

/** An ad the app's own ad server answered with: a banner, a native ad or a video. */
public abstract class AdResponse {
    private final String adType;

    protected AdResponse(String adType) {
        this.adType = adType;
    }

    /** "banner", "native" or "video", as the server's adType. */
    public String getAdType() {
        return adType;
    }
}
