package com.obtetix.lib.kika.request;

/**
 * The HiLocker feed's API (RequestManager.getCdnUrl()). RequestManager builds it; no screen in
 * this build calls an endpoint of it yet.
 */
public interface HiLockerApi {
}
