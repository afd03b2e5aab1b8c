/*
 * Lets cooperating apps exchange a single long or string value through a bound Messenger service.
 * Each app runs this service, whose binder hands incoming messages to
 * CWSyncTimeWithPeerServiceIncomingHandler. The static sync methods check that the target is
 * another package with an accepted name prefix, then bind to the same service class inside that
 * package. They send one message whose what and bundle key are the message type, and unbind as
 * soon as the send succeeds or fails.
 */
package com.obtetix.lib.cw.services;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;


public class CWSyncTimeWithPeerService extends Service {

    /**
     * A target package must start with one of these two prefixes to receive a sync.
     */
    public static final String EMOJI_PKG_PREFIX = "com.ikeyboard.emoji";
    public static final String THEME_PKG_PREFIX = "com.ikeyboard.theme";

    public static final long SYNC_DELAY_MS = 3000;

    public Messenger mMessenger = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created here because the framework calls onCreate before onBind, which returns this
        // messenger's binder.
        mMessenger = new Messenger(new CWSyncTimeWithPeerServiceIncomingHandler(getApplicationContext()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky start asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true makes the system call onRebind rather than onBind when clients bind again
        // later.
        return true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    @Nullable
    public static Context getPkgContext(@NonNull Context context, @NonNull String pkgName) {
        Context pkgContext = null;
        try {
            // Any failure, such as the package not being installed, returns null instead of
            // throwing.
            pkgContext = context.createPackageContext(pkgName, Context.CONTEXT_IGNORE_SECURITY);
        } catch (Exception e) {
            pkgContext = null;
        }
        return pkgContext;
    }

    public static boolean isValidPkgToSync(@Nullable String pkgName) {
        return !TextUtils.isEmpty(pkgName) &&
                (pkgName.startsWith(THEME_PKG_PREFIX) ||
                        pkgName.startsWith(EMOJI_PKG_PREFIX));
    }

    public static void syncLongWithPeer(@NonNull Context context,
                                        @NonNull String dstPkgName, final int msgType, final long value) {
        // An empty target or this app's own package is never synced.
        if (TextUtils.isEmpty(dstPkgName) || dstPkgName.equals(context.getPackageName())) {
            return;
        }

        if (!isValidPkgToSync(dstPkgName)) {
            return;
        }

        Context pkgContext = getPkgContext(context, dstPkgName);

        final Context appContext = context.getApplicationContext();
        if (pkgContext == null || appContext == null) {
            return;
        }

        // The peer context supplies the target package name, so the intent points at this same
        // service class inside the peer package.
        Intent servIntent = new Intent(pkgContext, CWSyncTimeWithPeerService.class);
        final ServiceConnection connection = new ServiceConnection() {
            Messenger mService = null;
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    mService = new Messenger(service);
                    Bundle data = new Bundle();
                    // The message type doubles as the bundle key, so the handler reads the value
                    // back with Integer.toString of msg.what; type 3 stores its value under the
                    // key "3".
                    String key = Integer.toString(msgType);
                    data.putLong(key, value);
                    Message msg = Message.obtain(null, msgType, 0, 0, data);
                    mService.send(msg);
                } catch (Exception e) {
                } finally {
                    // Unbinding in finally limits each connection to a single send, and a failed
                    // send is dropped silently.
                    if (appContext != null) {
                        appContext.unbindService(this);
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }
        };
        try {
            // Binding goes through the application context, which the connection later uses to
            // unbind itself; bind errors are swallowed.
            appContext.bindService(servIntent, connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
        }
    }

    /**
     * Same flow as syncLongWithPeer, except that the bundle carries a string under the type's key.
     */
    public static void syncStringWithPeer(@NonNull Context context,
                                          @NonNull String dstPkgName, final int msgType,
                                          @NonNull final String value) {
        if (TextUtils.isEmpty(dstPkgName) || dstPkgName.equals(context.getPackageName())) {
            return;
        }

        if (!isValidPkgToSync(dstPkgName)) {
            return;
        }

        Context pkgContext = getPkgContext(context, dstPkgName);

        final Context appContext = context.getApplicationContext();
        if (pkgContext == null || appContext == null) {
            return;
        }

        Intent servIntent = new Intent(pkgContext, CWSyncTimeWithPeerService.class);
        final ServiceConnection connection = new ServiceConnection() {
            Messenger mService = null;
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    mService = new Messenger(service);
                    Bundle data = new Bundle();
                    String key = Integer.toString(msgType);
                    data.putString(key, value);
                    Message msg = Message.obtain(null, msgType, 0, 0, data);
                    mService.send(msg);
                } catch (Exception e) {
                } finally {
                    if (appContext != null) {
                        appContext.unbindService(this);
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }
        };
        try {
            appContext.bindService(servIntent, connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
        }
    }

}
