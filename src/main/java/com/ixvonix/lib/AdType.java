/*
 * Lists ad kinds as single-bit int flags that can be OR-ed into one mask. NONE is 0 and adds no
 * bit.
 */
package com.ixvonix.lib;

public enum AdType {
    NONE(0),
    ADMOB_NATIVE(1),
    /**
     * Each flag doubles the one before it: ADMOB_NATIVE is 1, ADX_NATIVE is 2, and FB, seven
     * shifts later, is 128.
     */
    ADX_NATIVE(ADMOB_NATIVE.getFlag() << 1),
    ADX_SMART_BANNER(ADX_NATIVE.getFlag() << 1),
    ADX_MID_RECT_BANNER(ADX_SMART_BANNER.getFlag() << 1),
    ADX_INTERSTITIAL(ADX_MID_RECT_BANNER.getFlag() << 1),
    ADX_NATIVE_FLUID(ADX_INTERSTITIAL.getFlag() << 1),
    BIDDER_BANNER(ADX_NATIVE_FLUID.getFlag() << 1),
    FB(BIDDER_BANNER.getFlag() << 1);

    public final int flag;

    AdType(int flag) {
        this.flag = flag;
    }

    public final int getFlag() {
        return flag;
    }
}
