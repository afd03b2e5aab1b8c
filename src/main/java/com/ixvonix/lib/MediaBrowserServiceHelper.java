/*
 * Builds a media browser service that forwards onLoadItem requests to an ItemLoader. It wraps the
 * platform Result in a MediaBrowserServiceApi21.ResultSender so the loader can reply with a
 * Parcel. createBrowserService returns the service as Object, so callers need not name its API 23
 * type.
 */
package com.ixvonix.lib;

import androidx.annotation.RequiresApi;

import android.content.Context;
import android.media.browse.MediaBrowser;
import android.os.Parcel;
import android.service.media.MediaBrowserService;

@RequiresApi(23)
public class MediaBrowserServiceHelper {

    public static Object createBrowserService(Context context, ItemLoader callbackObject) {
        return new BrowserServiceAdapter(context, callbackObject);
    }

    public interface ItemLoader extends MediaBrowserServiceApi21.ServiceCallbacks {
        void loadItem(String itemId, MediaBrowserServiceApi21.ResultSender<Parcel> resultSender);
    }

    public static class BrowserServiceAdapter extends MediaBrowserServiceApi21.MediaBrowserServiceImpl {
        public BrowserServiceAdapter(Context context, ItemLoader callbackObject) {
            super(context, callbackObject);
        }

        /**
         * The cast relies on callbacks holding the ItemLoader given to this class's constructor.
         */
        @Override
        public void onLoadItem(String itemId, MediaBrowserService.Result<MediaBrowser.MediaItem> result) {
            ((ItemLoader) this.callbacks).loadItem(itemId, new MediaBrowserServiceApi21.ResultSender<>(result));
        }
    }
}
