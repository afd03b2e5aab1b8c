/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads is not served): video options of
 * native ads. The stand-in's placeholders have no video, so the options are ignored.
 */
package com.google.android.gms.ads;

public final class VideoOptions {

    private VideoOptions() {
    }

    public static final class Builder {

        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
