/*
 * Runs on a worker thread to remove a wallpaper's unpacked content directory and then its database
 * row, and returns whether a row was deleted.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.concurrent.Callable;

public final class DeleteLocalWallpaperTask implements Callable<Boolean> {
   private final Context context;
   private final DisplacementWallpaperDetail detail;

   public DeleteLocalWallpaperTask(DisplacementWallpaperDetail detail, Context context) {
      this.detail = detail;
      this.context = context;
   }

   public Boolean call() {
      // An empty or null content path skips the file deletion, but the record is still removed.
      String contentDir = this.detail.getContentDirPath(this.context);
      if (!TextUtils.isEmpty(contentDir)) {
         FileStorage.deleteFile(new File(contentDir));
      }

      // The returned value reflects only the database delete, not whether any files were removed.
      return DisplacementWallpaperHelper.INSTANCE.deleteLocalWallpaperRecord(this.detail);
   }
}
