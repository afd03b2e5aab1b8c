package com.ixvonix.lib;

import android.content.ComponentName;

import androidx.annotation.NonNull;

/** Tells apps apart by the activity they start; equal components give equal keys. */
public final class AppKey {
    @NonNull
    public final ComponentName componentName;

    public AppKey(@NonNull ComponentName componentName) {
        this.componentName = componentName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AppKey && componentName.equals(((AppKey) o).componentName);
    }

    @Override
    public int hashCode() {
        return componentName.hashCode();
    }

    @Override
    public String toString() {
        return componentName.flattenToShortString();
    }
}
