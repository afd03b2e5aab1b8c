/*
 * Holds the settings and runtime state of one ad slot: its unit and type names, per-network unit
 * ids, loaded ad objects, counters and a listener. Every field is exposed through plain getters
 * and setters, with no validation or derived values, and toString dumps the scalar fields for
 * logging.
 */
package com.obtetix.lib.cw.utils;

import com.obtetix.lib.cw.listeners.CWAdListener;

import java.lang.ref.WeakReference;

public class CWAd {
    public String mAdType;
    public String mAdUnit;
    public String mAdmobAdUnitId;
    public String mFbAdUnitId;
    public boolean mState;
    public int mTimes;
    /**
     * Held weakly so this holder does not keep the listener alive; setAdListener wraps each new
     * listener in a fresh reference.
     */
    public WeakReference<CWAdListener> mAdListener;
    /**
     * Typed as Object so the holder can carry an ad from either network without depending on its
     * class at compile time; mAdmobAd follows the same rule.
     */
    public Object mFbAd;
    public int mReloadCount;
    public Object mAdmobAd;
    public long mDuration;

    /**
     * Returns null once the listener has been collected; setAdListener must have been called
     * first, since mAdListener starts null and is dereferenced here.
     */
    public CWAdListener getAdListener() {
        return mAdListener.get();
    }

    public String getAdType() {
        return mAdType;
    }

    public String getAdUnit() {
        return mAdUnit;
    }

    public Object getAdmobAd() {
        return mAdmobAd;
    }

    public String getAdmobAdUnitId() {
        return mAdmobAdUnitId;
    }

    public long getDuration() {
        return mDuration;
    }

    public Object getFbAd() {
        return mFbAd;
    }

    public String getFbAdUnitId() {
        return mFbAdUnitId;
    }

    public int getReloadCount() {
        return mReloadCount;
    }

    public int getTimes() {
        return mTimes;
    }

    public boolean isState() {
        return mState;
    }

    public void setAdListener(CWAdListener adListener) {
        mAdListener = new WeakReference<>(adListener);
    }

    public void setAdType(String adType) {
        this.mAdType = adType;
    }

    public void setAdUnit(String adUnit) {
        this.mAdUnit = adUnit;
    }

    public void setAdmobAd(Object admobAd) {
        this.mAdmobAd = admobAd;
    }

    public void setAdmobAdUnitId(String adMobAdUnitId) {
        this.mAdmobAdUnitId = adMobAdUnitId;
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    public void setFbAd(Object fbAd) {
        this.mFbAd = fbAd;
    }

    public void setFbAdUnitId(String fbAdUnitId) {
        this.mFbAdUnitId = fbAdUnitId;
    }

    public void setReloadCount(int reloadCount) {
        this.mReloadCount = reloadCount;
    }

    public void setState(boolean state) {
        this.mState = state;
    }

    public void setTimes(int times) {
        this.mTimes = times;
    }

    @Override
    public String toString() {
        // Writes one key:value pair per line; the listener and the two ad objects are left out.
        StringBuilder builder = new StringBuilder();
        builder.append("adUnit:").append(getAdUnit());
        builder.append("\nadType:").append(getAdType());
        builder.append("\nstate:").append(isState());
        builder.append("\ntimes:").append(getTimes());
        builder.append("\nFbAdUnitId:").append(getFbAdUnitId());
        builder.append("\nadMobAdUiniId:").append(getAdmobAdUnitId());
        builder.append("\nreloadCount:").append(getReloadCount());
        builder.append("\nduration:").append(getDuration());
        return builder.toString();
    }
}
