/*
 * Deprecated factory that wraps ParcelCreatorCallbacks in a Parcelable.ClassLoaderCreator, so
 * creating objects and arrays is delegated to the callbacks, with or without a class loader.
 */
package com.ixvonix.lib;

import android.os.Parcel;
import android.os.Parcelable;

@Deprecated
public final class gc {

    @Deprecated
    public static <T> Parcelable.Creator<T> createCreator(final ParcelCreatorCallbacks<T> creator) {
        return new ClassLoaderCreatorAdapter<T>(creator);
    }

    public static class ClassLoaderCreatorAdapter<T> implements
            Parcelable.ClassLoaderCreator<T> {
        public final ParcelCreatorCallbacks<T> mDelegate;

        public ClassLoaderCreatorAdapter(final ParcelCreatorCallbacks<T> delegate) {
            this.mDelegate = delegate;
        }

        @Override
        public T createFromParcel(final Parcel source) {
            // The loader-less form passes null as the loader, so both overloads end in the same
            // callback.
            return mDelegate.createFromParcel(source, null);
        }

        @Override
        public T createFromParcel(final Parcel source, final ClassLoader loader) {
            return mDelegate.createFromParcel(source, loader);
        }

        @Override
        public T[] newArray(final int size) {
            return mDelegate.newArray(size);
        }
    }
}
