/*
 * Receives the Boolean result of deleting a wallpaper and forwards it, or any error, to a
 * Callback2 on the thread the Single observes on. A null callback drops both outcomes.
 */
package com.ixvonix.lib;

import com.ixvonix.lib.DisplacementWallpaperHelper.Callback2;

import rx.SingleSubscriber;

public final class DeleteLocalWallpaperSubscriber extends SingleSubscriber<Boolean> {
   private final Callback2<? super Boolean> callback;

   public DeleteLocalWallpaperSubscriber(Callback2<? super Boolean> callback) {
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
      // The Boolean is unboxed when passed on, so a null result would throw NullPointerException.
      this.notifyResult(result);
   }
}
