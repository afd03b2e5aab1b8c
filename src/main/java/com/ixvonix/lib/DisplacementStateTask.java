/*
 * Refreshes a wallpaper detail's download state on a worker thread and returns Unit, so the work
 * can run inside a Single that is observed by DisplacementStateSubscriber.
 */
package com.ixvonix.lib;

import android.content.Context;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DisplacementStateTask implements Callable<Unit> {
   private final Context context;
   private final DownloadInfo resourceType;
   private final DisplacementWallpaperDetail detail;

   public DisplacementStateTask(DownloadInfo resourceType, DisplacementWallpaperDetail detail, Context context) {
      this.resourceType = resourceType;
      this.detail = detail;
      this.context = context;
   }

   private void dispatchState() {
      // Only PREVIEW triggers a refresh; every other value returns without touching the detail. A
      // null resourceType throws NullPointerException here, and the Single passes it to onError.
      switch (resourceType) {
         case PREVIEW:
            this.detail.refreshDownloadState(context);
            break;
         default:
            break;
      }

   }

   public Unit call() {
      this.dispatchState();
      return Unit.INSTANCE;
   }
}
