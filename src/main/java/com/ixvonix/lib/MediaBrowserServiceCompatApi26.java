/*
 * Adapts the framework MediaBrowserService on API 26 and later so that callers can answer
 * child-loading requests that carry options and result flags. ServiceImpl receives each
 * onLoadChildren call, sets up the options bundle and forwards it to ServiceCallbacks, with the
 * framework result wrapped in ResultWrapper. ResultWrapper turns parcelled items back into
 * MediaItem objects. When the private flags field was found at class load, it sets the flags
 * before sending the result. The static helpers reach the service only through Object handles.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.os.Parcel;
import android.service.media.MediaBrowserService;
import android.support.v4.media.session.MediaSessionCompat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@MinSdk(26)
public class MediaBrowserServiceCompatApi26 {
    public static Field sResultFlags;
    public static final String TAG = "MBSCompatApi26";

    public interface ServiceCallbacks extends MediaBrowserServiceHelper.ItemLoader {
        void loadChildren(String str, ResultWrapper resultWrapper, Bundle bundle);
    }

    public static class ServiceImpl extends MediaBrowserServiceHelper.BrowserServiceAdapter {
        public ServiceImpl(Context context, ServiceCallbacks callback) {
            super(context, callback);
        }

        @Override
        public void onLoadChildren(String parentId, MediaBrowserService.Result<List<MediaBrowser.MediaItem>> result,
                Bundle options) {
            // Sets the bundle's class loader before the callback reads options, so parcelled
            // values inside it can be unmarshalled.
            MediaSessionCompat.ensureClassLoader(options);
            ((ServiceCallbacks) this.callbacks).loadChildren(parentId, new ResultWrapper(result), options);
        }
    }

    public static class ResultWrapper {
        public MediaBrowserService.Result result;

        public ResultWrapper(MediaBrowserService.Result result) {
            this.result = result;
        }

        public void detach() {
            this.result.detach();
        }

        /**
         * Each parcel is rewound to position 0 before it is read and recycled afterwards, so the
         * list must not be read again; a null list passes through as null.
         */
        public List<MediaBrowser.MediaItem> toMediaItems(List<Parcel> list) {
            if (list == null) {
                return null;
            }
            ArrayList mediaItems = new ArrayList();
            for (Parcel item : list) {
                item.setDataPosition(0);
                mediaItems.add(MediaBrowser.MediaItem.CREATOR.createFromParcel(item));
                item.recycle();
            }
            return mediaItems;
        }

        public void sendResultWithFlags(List<Parcel> list, int flags) {
            try {
                // If the field lookup failed, the flags are skipped and the result is sent without
                // them.
                if (MediaBrowserServiceCompatApi26.sResultFlags != null) {
                    MediaBrowserServiceCompatApi26.sResultFlags.setInt(this.result, flags);
                }
            } catch (IllegalAccessException e) {
            }
            this.result.sendResult(toMediaItems(list));
        }
    }

    // The result flags live in a private framework field, reached through reflection.
    static {
        try {
            sResultFlags = MediaBrowserService.Result.class.getDeclaredField("mFlags");
            sResultFlags.setAccessible(true);
        } catch (NoSuchFieldException e) {
        }
    }

    public static Object createImpl(Context context, ServiceCallbacks callback) {
        return new ServiceImpl(context, callback);
    }

    public static Bundle getRootHints(Object serviceImpl) {
        return ((MediaBrowserService) serviceImpl).getBrowserRootHints();
    }

    public static void notifyChildrenChanged(Object serviceImpl, String parentId, Bundle options) {
        ((MediaBrowserService) serviceImpl).notifyChildrenChanged(parentId, options);
    }
}
