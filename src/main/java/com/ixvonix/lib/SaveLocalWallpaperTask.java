/*
 * Inserts or replaces a wallpaper's database record on the worker thread and returns whether
 * SQLite reported a row id.
 */
package com.ixvonix.lib;

import java.util.concurrent.Callable;

public final class SaveLocalWallpaperTask implements Callable<Boolean> {
   private final DisplacementWallpaperDetail detail;

   public SaveLocalWallpaperTask(DisplacementWallpaperDetail detail) {
      this.detail = detail;
   }

   public Boolean call() {
      return DisplacementWallpaperHelper.INSTANCE.insertLocalWallpaper(this.detail);
   }
}
