/*
 * Receives the Boolean result of saving a wallpaper record and forwards it, or any error, to a
 * Callback2 on the observing thread. A null callback drops both outcomes.
 */
package com.ixvonix.lib;

import com.ixvonix.lib.DisplacementWallpaperHelper.Callback2;

import rx.SingleSubscriber;

public final class SaveLocalWallpaperSubscriber extends SingleSubscriber<Boolean> {
   private final Callback2<? super Boolean> callback;

   public SaveLocalWallpaperSubscriber(Callback2<? super Boolean> callback) {
      this.callback = callback;
   }

   private void notifyResult(boolean result) {
      if (this.callback != null) {
         this.callback.onSuccess(result);
      }

   }

   public void onError(Throwable error) {
      if (this.callback != null) {
         this.callback.onError(error);
      }

   }

   public void onSuccess(Boolean result) {
      // A null result would throw NullPointerException when it is unboxed for notifyResult.
      this.notifyResult(result);
   }
}
