/*
 * Loads the cached online wallpaper list from its JSON file. It then updates each entry with its
 * current download state and with the resource status stored in the database. Read and parse
 * failures propagate as exceptions to the subscriber's onError.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public final class WallpaperCacheListTask implements Callable<OnlineDisplacementWallpaperList> {
   private final Context context;

   public WallpaperCacheListTask(Context context) {
      this.context = context;
   }

   public OnlineDisplacementWallpaperList call() throws IOException, ClassNotFoundException {
      String wallpaperCache = FileStorage.read("displacementWallpaper.dat");
      Logger.debug(DisplacementWallpaperHelper.getTag(DisplacementWallpaperHelper.INSTANCE), "retrieveWallpaperListFromCacheAsync, wallpaperListInfo: " + wallpaperCache);
      // An empty or null cache string yields null, which is delivered to the callback as a
      // successful result.
      if (TextUtils.isEmpty(wallpaperCache)) {
         return null;
      } else {
         OnlineDisplacementWallpaperList list = OnlineDisplacementWallpaperList.Companion.parse(wallpaperCache);
         // A list that fails to parse to null, or one with no wallpapers, is returned without any
         // per-entry updates.
         List wallpapers = list != null ? list.getWallpapers() : null;
         if (wallpapers != null) {
            Iterator iterator = wallpapers.iterator();

            while(iterator.hasNext()) {
               DisplacementWallpaperDetail detail = (DisplacementWallpaperDetail)iterator.next();
               detail.refreshDownloadState(this.context);
               // The database status overwrites the content state, so an entry with no saved row
               // ends up as ContentState.None.
               detail.setContentState(DisplacementWallpaperHelper.INSTANCE.queryResourceStatus(detail));
            }
         }

         return list;
      }
   }
}
