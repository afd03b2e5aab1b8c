/*
 * Passes the cached online wallpaper list, or the failure from loading it, to a Callback2 on the
 * observing thread. The list may be null, and a null callback drops both outcomes.
 */
package com.ixvonix.lib;

import com.ixvonix.lib.DisplacementWallpaperHelper.Callback2;

import rx.SingleSubscriber;

public final class WallpaperCacheListSubscriber extends SingleSubscriber<OnlineDisplacementWallpaperList> {
   private final Callback2<? super OnlineDisplacementWallpaperList> callback;

   public WallpaperCacheListSubscriber(Callback2<? super OnlineDisplacementWallpaperList> callback) {
      this.callback = callback;
   }

   public void onSuccess(OnlineDisplacementWallpaperList list) {
      if (this.callback != null) {
         this.callback.onSuccess(list);
      }

   }

   public void onError(Throwable error) {
      if (this.callback != null) {
         this.callback.onError(error);
      }

   }
}
