/*
 * Forwards the end of a download-state refresh to a Callback2. The Unit value carries no data, so
 * onSuccess only signals that the refresh finished; a null callback drops both outcomes.
 */
package com.ixvonix.lib;

import com.ixvonix.lib.DisplacementWallpaperHelper.Callback2;

import kotlin.Unit;

import rx.SingleSubscriber;

public final class DisplacementStateSubscriber extends SingleSubscriber<Unit> {
   private final Callback2 callback;

   public DisplacementStateSubscriber(Callback2 callback) {
      this.callback = callback;
   }

   public void onSuccess(Unit result) {
      if (this.callback != null) {
         this.callback.onSuccess(result);
      }

   }

   public void onError(Throwable error) {
      if (this.callback != null) {
         this.callback.onError(error);
      }

   }
}
