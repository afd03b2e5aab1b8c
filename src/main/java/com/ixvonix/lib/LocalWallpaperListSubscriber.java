/*
 * Passes the catalog of locally saved wallpapers, or the failure from loading it, to a Callback2
 * on the observing thread. A null callback drops both outcomes.
 */
package com.ixvonix.lib;

import com.ixvonix.lib.DisplacementWallpaperHelper.Callback2;

import rx.SingleSubscriber;

public final class LocalWallpaperListSubscriber extends SingleSubscriber<LocalWallpaperCatalog> {
   private final Callback2<? super LocalWallpaperCatalog> callback;

   public LocalWallpaperListSubscriber(Callback2<? super LocalWallpaperCatalog> callback) {
      this.callback = callback;
   }

   public void onSuccess(LocalWallpaperCatalog catalog) {
      if (this.callback != null) {
         this.callback.onSuccess(catalog);
      }

   }

   public void onError(Throwable error) {
      if (this.callback != null) {
         this.callback.onError(error);
      }

   }
}
