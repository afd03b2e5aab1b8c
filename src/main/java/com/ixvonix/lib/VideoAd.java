package com.ixvonix.lib;

/** A video ad from the own ad server: its content (VAST markup). */
public class VideoAd extends AdResponse {
    public String content;

    public VideoAd() {
        super("video");
    }
}
