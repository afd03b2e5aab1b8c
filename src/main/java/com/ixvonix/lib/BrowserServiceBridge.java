/*
 * Runs a platform MediaBrowserService for code that sees it only as an Object and implements
 * ServiceCallbacks. createService builds the service on a given context. The static helpers cast
 * that object back to forward lifecycle, binding, session-token and change-notification calls.
 * Root requests are answered from the callbacks' BrowserRootInfo. Child requests get a
 * ResultSender that turns marshalled Parcels into MediaItem results.
 */
package com.ixvonix.lib;

import androidx.annotation.RequiresApi;

import android.content.Context;
import android.content.Intent;
import android.media.browse.MediaBrowser;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.service.media.MediaBrowserService;
import android.support.v4.media.session.MediaSessionCompat;

import java.util.ArrayList;
import java.util.List;

@RequiresApi(21)
public class BrowserServiceBridge {

    /**
     * Returns the service as an Object. The other helpers expect exactly this object and throw
     * ClassCastException for anything else.
     */
    public static Object createService(final Context context, final BrowserServiceBridge.ServiceCallbacks callbacks) {
        return new MediaBrowserServiceImpl(context, callbacks);
    }

    public static void notifyChildrenChanged3(final Object serviceObj, final String parentId) {
        final Object service = serviceObj;
        ((MediaBrowserService) service).notifyChildrenChanged(parentId);
    }

    public static IBinder onBind2(final Object obj, final Intent intent) {
        return ((MediaBrowserService) obj).onBind(intent);
    }

    public static void onCreate3(final Object serviceObj) {
        final Object service = serviceObj;
        ((MediaBrowserService) service).onCreate();
    }

    public static void setSessionToken2(final Object serviceObj, final Object sessionTokenObj) {
        final Object service = serviceObj;
        final Object token = sessionTokenObj;
        ((MediaBrowserService) service).setSessionToken((MediaSession.Token) token);
    }

    public static class BrowserRootInfo {
        public final Bundle extras;

        public final String rootId;

        public BrowserRootInfo(final String rootId, final Bundle extras) {
            this.rootId = rootId;
            this.extras = extras;
        }
    }

    public static class MediaBrowserServiceImpl extends MediaBrowserService {
        public final BrowserServiceBridge.ServiceCallbacks callbacks;

        /**
         * The service is built directly rather than by the system, so the given context is
         * attached here to give it a working base context.
         */
        public MediaBrowserServiceImpl(final Context context, final BrowserServiceBridge.ServiceCallbacks callbacks) {
            this.attachBaseContext(context);
            this.callbacks = callbacks;
        }

        @Override
        public BrowserRoot onGetRoot(final String clientPackageName, final int clientUid, final Bundle rootHints) {
            // Sets up the hints bundle's class loader, then hands the callbacks a copy so they
            // cannot change the bundle the framework passed in.
            MediaSessionCompat.ensureClassLoader(rootHints);
            final BrowserServiceBridge.ServiceCallbacks callbacks = this.callbacks;
            Bundle rootHints2;
            if (rootHints == null) {

                rootHints2 = null;
            } else {
                rootHints2 = new Bundle(rootHints);

            }
            final BrowserServiceBridge.BrowserRootInfo result = callbacks.onGetRoot2(clientPackageName, clientUid, rootHints2);
            BrowserRoot onGetRoot;
            // A null BrowserRootInfo becomes a null root, which the platform treats as refusing
            // the client.
            if (result == null) {
                onGetRoot = null;
            } else {

                onGetRoot = new BrowserRoot(result.rootId, result.extras);
            }
            return onGetRoot;
        }

        @Override
        public void onLoadChildren(final String parentId, final Result<List<MediaBrowser.MediaItem>> result) {
            final BrowserServiceBridge.ServiceCallbacks callbacks = this.callbacks;
            // The callbacks may send the result at once, or call detach first and send it later.
            final ResultSender resultSender = new ResultSender(result);
            callbacks.onLoadChildren2(parentId, resultSender);
        }
    }

    public static class ResultSender<T> {
        public MediaBrowserService.Result result;

        public ResultSender(final MediaBrowserService.Result result) {
            this.result = result;
        }

        /**
         * Must be called before onLoadChildren returns if the result will be sent later; otherwise
         * the platform expects a result by the time it returns.
         */
        public void detach() {
            this.result.detach();
        }

        /**
         * Each Parcel is rewound to position 0 before reading and recycled afterwards, so a Parcel
         * must not be used again once sent. A null list gives a null result.
         */
        public List<MediaBrowser.MediaItem> toMediaItems(final List<Parcel> list) {
            List<MediaBrowser.MediaItem> mediaItems = null;
            if (list != null) {
                mediaItems = new ArrayList<>();
                for (final Parcel parcel : list) {
                    parcel.setDataPosition(0);
                    mediaItems.add(MediaBrowser.MediaItem.CREATOR.createFromParcel(parcel));
                    parcel.recycle();
                }
            }
            return mediaItems;
        }

        /**
         * A List is treated as the children, a lone Parcel as a single item, and anything else,
         * including null, sends a null result.
         */
        public void sendResult(final T t) {
            if (t instanceof List) {
                result.sendResult(toMediaItems((List<Parcel>) t));
            } else if (t instanceof Parcel) {
                final Parcel parcel = (Parcel) t;
                parcel.setDataPosition(0);
                result.sendResult(MediaBrowser.MediaItem.CREATOR.createFromParcel(parcel));
                parcel.recycle();
            } else {
                result.sendResult(null);
            }
        }

    }

    public interface ServiceCallbacks {
        BrowserRootInfo onGetRoot2(String clientPackageName, int clientUid, Bundle rootHints);

        void onLoadChildren2(String parentId, ResultSender<List<Parcel>> result);
    }
}
