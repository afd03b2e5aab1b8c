/*
 * Process-wide wrapper that picks an implementation by API level and forwards trust checks and
 * context lookups to it. getInstance creates a single instance with double-checked locking on
 * LOCK. RemoteUserInfoCompat wraps a caller's package, pid and uid, so isTrusted can pass its
 * inner impl to the chosen implementation.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.media.session.MediaSessionManager;
import android.os.Build;
import android.util.Log;

public final class MediaSessionManagerCompat {
    /**
     * Evaluated once when the class loads, so later changes to the log level aren't picked up.
     */
    public static final boolean DEBUG = Log.isLoggable("MediaSessionManager", 3);
    public static final Object LOCK;
    public static volatile MediaSessionManagerCompat INSTANCE;
    public static final String TAG = "MediaSessionManager";
    public MediaSessionImpl impl;

    public interface RemoteUserInfoImpl {
        int getUid();

        int getPid();

        String getPackageName();
    }

    public interface MediaSessionImpl {
        boolean isTrusted(RemoteUserInfoImpl remoteUserInfo);

        Context getContext();
    }

    /**
     * API 28+ uses ek, 21 to 27 uses dk, and older versions use fk.
     */
    public MediaSessionManagerCompat(Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            impl = new ek(context);
        } else if (Build.VERSION.SDK_INT >= 21) {
            impl = new dk(context);
        } else {
            impl = new fk(context);
        }
    }

    static {
        LOCK = new Object();
    }

    @NonNull
    public static MediaSessionManagerCompat getInstance(@NonNull Context context) {
        // INSTANCE is volatile, so the unlocked first check sees a fully built object; the second
        // check under LOCK keeps two threads from both creating one. The application context is
        // stored, so the caller's activity isn't retained.
        if (INSTANCE == null) {

            synchronized (LOCK) {
                if (INSTANCE == null) {
                    INSTANCE = new MediaSessionManagerCompat(context.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    public Context getContext2() {
        return impl.getContext();
    }

    public boolean isTrusted(@NonNull RemoteUserInfoCompat userInfo) {
        // Null is rejected explicitly because @NonNull is not enforced at runtime.
        if (userInfo == null) {
            throw new IllegalArgumentException("userInfo should not be null");
        }
        return impl.isTrusted(userInfo.impl);
    }

    public static final class RemoteUserInfoCompat {
        public static final String CONTROLLER_CLASS_NAME = "android.media.session.MediaController";
        public RemoteUserInfoImpl impl;

        @q0(Build.VERSION_CODES.P)
        @t0(t0.a.LIBRARY_GROUP)
        public RemoteUserInfoCompat(MediaSessionManager.RemoteUserInfo remoteUserInfo) {
            // Always wraps the API 28 type in ek.a.
            impl = new ek.a(remoteUserInfo);
        }

        public RemoteUserInfoCompat(@NonNull String packageName, int pid, int uid) {
            // Below 28, including 21 to 27, fk.a is used.
            if (Build.VERSION.SDK_INT >= 28) {
                impl = new ek.a(packageName, pid, uid);
            } else {
                impl = new fk.a(packageName, pid, uid);
            }
        }

        /**
         * equals and hashCode both delegate to impl, so two wrappers match exactly when their
         * impls do.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof RemoteUserInfoCompat)) return false;
            RemoteUserInfoCompat obj = (RemoteUserInfoCompat) o;
            return impl.equals(obj.impl);
        }

        @Override
        public int hashCode() {
            return impl.hashCode();
        }

        @NonNull
        public String getPackageName2() {
            return impl.getPackageName();
        }

        public int getPid() {
            return impl.getPid();
        }

        public int getUid() {
            return impl.getUid();
        }
    }
}
