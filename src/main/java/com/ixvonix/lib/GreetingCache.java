/*
 * Keeps a list of greeting items and, on each loadImage call, moves to the next item, downloads
 * its image and stores it as a PNG at one fixed path in the app's files directory. The state flag
 * marks a download in progress from the start of loadImage until the file write finishes or the
 * load fails; while it is set, further loadImage calls are ignored and getImagePathIfReady returns
 * null. File deletion and writing run on background threads and share lock, and updateItems resets
 * the position so the next load starts from the first item.
 */
package com.ixvonix.lib;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.android.launcher3.LauncherApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obtetix.lib.kika.model.GreetingViewItem;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class GreetingCache {
   public final ArrayList<GreetingViewItem> greetingItems;
   public String filePath;
   public final Object lock;
   /**
    * -1 means no item has been shown yet; loadImage increments before reading, so the first load
    * after construction or updateItems uses index 0.
    */
   public int currentIndex;
   public GreetingCache.DownloadState state;
   public final SimpleTarget<Bitmap> imageTarget;

   public GreetingCache() {
      this.greetingItems = new ArrayList<>();
      Application application = LauncherApplication.getInstance();
      File filesDir = application.getFilesDir();
      this.filePath = filesDir.getAbsolutePath() + "/.gv_bg";
      this.lock = new Object();
      this.currentIndex = -1;
      this.state = GreetingCache.DownloadState.None;
      // Receives the decoded bitmap from Glide and moves the PNG encoding and file write onto the
      // io scheduler.
      imageTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                Single.fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        // The old file is removed first, so if the write below fails no image
                        // remains at the path.
                        deleteCachedImage();
                        synchronized (lock) {
                            File file = new File(filePath);
                            try {
                                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                                // PNG is lossless, so the quality argument has no effect; the
                                // whole image is encoded in memory before the file is opened.
                                resource.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
                                byte[] bytes = byteStream.toByteArray();
                                try (BufferedOutputStream fileStream = new BufferedOutputStream(new FileOutputStream(file))) {
                                    fileStream.write(bytes);
                                    fileStream.flush();
                                }
                            } catch (Exception e) {
                                // A failed write leaves the image uncached
                            }
                        }
                        // Reached even when the write failed, so a failed save still ends the
                        // download and lets loadImage run again.
                        state = GreetingCache.DownloadState.None;
                        return true;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).subscribe(new NoOpSubscriber());
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
               // Clearing the flag here lets the next loadImage call try again.
               state = GreetingCache.DownloadState.None;
            }

        };
   }

   private void deleteCachedImage() {
      File file = new File(filePath);
      synchronized (lock) {
         try {
            if (file.exists()) {
               file.delete();
            }
         } catch (Exception e) {
            // Deletion failures are ignored
         }
      }
   }

   /**
    * Wraps an out-of-range index to 0: with 3 items, index 3 becomes 0, so repeated loads cycle
    * through the list. With no items it returns null and leaves the index at 0.
    */
   public final GreetingViewItem getCurrentItem() {
      int index = this.currentIndex;
      if (index < 0 || index >= this.greetingItems.size()) {
         this.currentIndex = 0;
      }

      return this.greetingItems.size() > 0 ? this.greetingItems.get(this.currentIndex) : null;
   }

   /**
    * Returns the path whenever no download is running, whether or not a file was written there.
    */
   public final String getImagePathIfReady() {
      return this.state == GreetingCache.DownloadState.Downloading ? null : this.filePath;
   }

   public final void loadImage() {
      if (this.state == GreetingCache.DownloadState.Downloading) {
         return;
      } else {
         this.state = GreetingCache.DownloadState.Downloading;

         // Deletes the old file on the io scheduler, then picks the next item on the main thread.
         Single.fromCallable(new Callable<Boolean>() {
             @Override
             public Boolean call() {
                 deleteCachedImage();
                 return true;
             }
         }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new SingleSubscriber<Boolean>() {

                     @Override
                     public void onSuccess(Boolean value) {
                         currentIndex++;

                         GreetingViewItem item = getCurrentItem();
                         // An item with no valid URL ends the download with no image cached, since
                         // the old file is already gone.
                         if (item != null && URLUtil.isValidUrl(item.image)) {
                             // With both Glide caches turned off, each load fetches the image from
                             // its source rather than a cached copy.
                             Glide.with(LauncherApplication.getInstance())
                                     .asBitmap()
                                     .load(item.image)
                                     .skipMemoryCache(true)
                                     .diskCacheStrategy(DiskCacheStrategy.NONE)
                                     .into(imageTarget);
                         } else {
                             state = GreetingCache.DownloadState.None;
                         }
                     }

                     @Override
                     public void onError(Throwable error) {
                         state = GreetingCache.DownloadState.None;
                     }
                 });
      }
   }

   /**
    * Compares the lists position by position on image, redirectTarget, key, redirectType and
    * priority only; the same items in another order, or a different length, count as a change. On
    * change the list is replaced and the index reset, and the return value tells whether that
    * happened.
    */
   public final boolean updateItems(List<? extends GreetingViewItem> list) {
      boolean changed = false;
      if (list.size() != this.greetingItems.size()) {
         changed = true;
      } else {
         int size = this.greetingItems.size();
         for (int i = 0; i < size; i++) {
            GreetingViewItem oldItem = this.greetingItems.get(i);
            GreetingViewItem newItem = list.get(i);
            if (!TextUtils.equals(oldItem.image, newItem.image)
                    || !TextUtils.equals(oldItem.redirectTarget, newItem.redirectTarget)
                    || !TextUtils.equals(oldItem.key, newItem.key)
                    || oldItem.redirectType != newItem.redirectType
                    || oldItem.priority != newItem.priority) {
               changed = true;
               break;
            }
         }
      }

      if (changed) {
         this.greetingItems.clear();
         this.greetingItems.addAll(list);
         this.currentIndex = -1;
      }

      return changed;
   }


    public enum DownloadState {
        Downloading,
        None,
    }

    private static final class NoOpSubscriber extends SingleSubscriber<Boolean> {
        @Override
        public void onSuccess(Boolean value) {
        }

        @Override
        public void onError(Throwable error) {
        }
    }
}
