/*
 * Bundles an integer state, a package name and a CWType into one mutable value with public fields
 * and getters; toString renders all three for logging.
 */
package com.obtetix.lib.cw.utils;

public class CWStateHolder {
    public int mState;
    public String mPackageName;
    public CWType mType;

    public CWStateHolder(int mState, String mPackageName, CWType mType) {
        this.mState = mState;
        this.mPackageName = mPackageName;
        this.mType = mType;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public int getStatus() {
        return mState;
    }

    public CWType getType() {
        return mType;
    }

    @Override
    public String toString() {
        // A null type prints as "null" rather than calling name() on it, so holders built without
        // a type still print.
        return "StateHolder{" +
                "mState=" + mState +
                ", mPackageName='" + mPackageName + '\'' +
                ", mType=" + (mType == null ? "null" : mType.name()) +
                '}';
    }
}
