/*
 * Reads and writes an IBinder in a Bundle across Android versions. On API 18 and later the
 * Bundle's own getBinder/putBinder are called. On older versions BundleCompatBaseImpl looks up
 * Bundle's getIBinder/putIBinder by reflection. Each reflective Method is looked up at most once
 * and cached in a static field. The resolved flag is set whether or not the lookup succeeds, so a
 * missing method is never searched for again. If invoking a cached Method throws, that Method is
 * cleared and later calls skip reflection.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class BundleCompat {

    @Nullable
    public static IBinder getBinder(@NonNull Bundle bundle, @Nullable String key) {
        if (Build.VERSION.SDK_INT >= 18) {
            return bundle.getBinder(key);
        } else {
            return BundleCompatBaseImpl.getBinder(bundle, key);
        }
    }

    public static void putBinder(@NonNull Bundle bundle, @Nullable String key, @Nullable IBinder value) {
        if (Build.VERSION.SDK_INT >= 18) {
            bundle.putBinder(key, value);
        } else {
            BundleCompatBaseImpl.putBinder(bundle, key, value);
        }
    }

    public static class BundleCompatBaseImpl {
        public static final String TAG = "BundleCompatBaseImpl";
        public static Method getBinderMethod;
        public static boolean getBinderMethodResolved;
        public static Method putBinderMethod;
        public static boolean putBinderMethodResolved;

        public static IBinder getBinder(Bundle bundle, String key) {
            // The lookup runs only on the first call; after it, getBinderMethod holds either the
            // found Method or null.
            if (!getBinderMethodResolved) {
                try {
                    getBinderMethod = Bundle.class.getMethod("getIBinder", new Class[]{String.class});
                    getBinderMethod.setAccessible(true);
                } catch (NoSuchMethodException e) {
                }
                getBinderMethodResolved = true;
            }
            if (getBinderMethod != null) {
                try {
                    return (IBinder) getBinderMethod.invoke(bundle, new Object[]{key});
                } catch (InvocationTargetException e) {
                    // Dropping the Method makes this call and every later call return null instead
                    // of retrying an invoke that failed.
                    getBinderMethod = null;
                } catch (IllegalAccessException e) {
                    getBinderMethod = null;
                } catch (IllegalArgumentException e) {
                    getBinderMethod = null;
                }
            }
            // Null is returned both when the method was never found and when invocation failed.
            return null;
        }

        public static void putBinder(Bundle bundle, String key, IBinder value) {
            if (!putBinderMethodResolved) {
                try {
                    putBinderMethod = Bundle.class.getMethod("putIBinder", new Class[]{String.class, IBinder.class});
                    putBinderMethod.setAccessible(true);
                } catch (NoSuchMethodException e) {
                }
                putBinderMethodResolved = true;
            }
            // When no Method is available the put does nothing and reports nothing to the caller.
            if (putBinderMethod != null) {
                try {
                    putBinderMethod.invoke(bundle, new Object[]{key, value});
                } catch (InvocationTargetException e) {
                    putBinderMethod = null;
                } catch (IllegalAccessException e) {
                    putBinderMethod = null;
                } catch (IllegalArgumentException e) {
                    putBinderMethod = null;
                }
            }
        }
    }
}
