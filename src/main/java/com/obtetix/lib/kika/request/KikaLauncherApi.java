package com.obtetix.lib.kika.request;

/**
 * The launcher store's CDN API (RequestManager.getCdnUrl()). RequestManager builds it; no screen
 * in this build calls an endpoint of it yet.
 */
public interface KikaLauncherApi {
}
