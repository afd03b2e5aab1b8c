package com.ixvonix.lib;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.JvmStatic;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.Nullable;
import org.jetbrains.annotations.NotNull;

import java.lang.ref.WeakReference;

/**
 * Loads one native ad through a chain of AdTask steps and reports the result to an optional
 * listener. Each failure moves on to the current task's next step. The error is passed on only
 * when a step has no successor.
 */
public final class NativeAdLoader {
   public static final NativeAdLoader.Companion companion;
   @NotNull
   public static final String TAG;
   @Nullable
   public final WeakReference<NativeAdLoader.AdLoadListener> listener;
   @NotNull
   public final AdManager.AdCallback callback;
   @NotNull
   public final LazyValue taskLazy;
   @Nullable
   public AdTask currentTask;

   static {
      companion = new NativeAdLoader.Companion((DefaultConstructorMarker)null);
      String simpleName = NativeAdLoader.class.getSimpleName();
      Intrinsics.checkExpressionValueIsNotNull(simpleName, "DisplacementWallpaperAdL…er::class.java.simpleName");
      TAG = simpleName;
   }

   public NativeAdLoader(@Nullable final NativeAdLoader.AdLoadListener listener) {
      // Creates the ad task on first access of the lazy value
      final class TaskProvider extends Lambda<NativeAdLoader.NativeAdTask> implements BlockFunction<NativeAdLoader.NativeAdTask> {
         public TaskProvider() {
            super(0);
         }

         @Override
         @NotNull
         public final NativeAdLoader.NativeAdTask invoke() {
            return new NativeAdLoader.NativeAdTask(NativeAdLoader.this);
         }
      }
      // The task is built once, on the first getTask call, and is reused by every later start.
      this.taskLazy = Lazies.lazy(new TaskProvider());
      WeakReference<NativeAdLoader.AdLoadListener> reference;
      if (listener != null) {
         reference = new WeakReference<>(listener);
      } else {
         reference = null;
      }

      this.listener = reference;
      this.callback = new AdManager.AdCallback() {
         @Override
         public void onAdLoaded3(@NotNull Object nativeAd) {
            Intrinsics.checkParameterIsNotNull(nativeAd, "nativeAd");
            WeakReference<NativeAdLoader.AdLoadListener> reference = NativeAdLoader.this.listener;
            if (reference != null) {
               NativeAdLoader.AdLoadListener loadListener = (NativeAdLoader.AdLoadListener)reference.get();
               if (loadListener != null) {
                  loadListener.onSuccess(nativeAd);
               }
            }

         }

         @Override
         public void onAdFailed(@NotNull Throwable error) {
            Intrinsics.checkParameterIsNotNull(error, "error");
            // Failure walks the chain: the next step becomes current and reuses this same
            // callback, so its result comes back here.
            AdTask task = NativeAdLoader.this.currentTask;
            AdTask nextTask;
            if (task != null) {
               nextTask = task.getNextTask();
            } else {
               nextTask = null;
            }

            if (nextTask != null) {
               NativeAdLoader.this.currentTask = nextTask;
               nextTask.loadAd(this);
            } else {
               // Cleared before reporting, so a finished chain leaves no current task behind.
               NativeAdLoader.this.currentTask = null;
               WeakReference<NativeAdLoader.AdLoadListener> reference = NativeAdLoader.this.listener;
               if (reference != null) {
                  NativeAdLoader.AdLoadListener loadListener = (NativeAdLoader.AdLoadListener)reference.get();
                  if (loadListener != null) {
                     loadListener.onError(error);
                  }
               }
            }

         }
      };
   }

   /**
    * Each call restarts from the head of the chain and replaces whatever step was current.
    */
   public final void start() {
      AdTask task = this.getTask();
      this.currentTask = task;
      if (task != null) {
         task.loadAd(this.callback);
      }

   }

   /**
    * Only detaches the callback registered with AdManager. The listener and the current task stay
    * as they are.
    */
   public final void release() {
      AdManager.removeDisplacementWallpaperAdCallback();
   }

   @NotNull
   public static final String getTag() {
      return TAG;
   }

   @NotNull
   public final NativeAdLoader.NativeAdTask getTask() {
      return (NativeAdLoader.NativeAdTask)this.taskLazy.getValue();
   }

   public static final class Companion {
      public Companion() {
      }

      @NotNull
      public final String getTag() {
         return NativeAdLoader.TAG;
      }

      @JvmStatic
      public static void getTagAnnotations() {
      }

      // $FF: synthetic method
      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }

   public static final class NativeAdTask extends AdTask {
      @Override
      @Nullable
      public  AdTask getNextTask() {
         return null;
      }

      @Override
      public void loadAd(@NotNull AdManager.AdCallback adCallback) {
         Intrinsics.checkParameterIsNotNull(adCallback, "adCallback");
         Logger.log(NativeAdLoader.companion.getTag(), "NativeAdTask.loadAd");
         AdManager.loadDisplacementWallpaperAd(adCallback);
      }

      public NativeAdTask(@NotNull NativeAdLoader adLoader) {
         super(adLoader);
         Intrinsics.checkParameterIsNotNull(adLoader, "adLoader");
      }
   }

   public interface AdLoadListener {
      void onSuccess(@NotNull Object nativeAd);

      void onError(@NotNull Throwable error);
   }

   public abstract static class AdTask {
      @NotNull
      public final NativeAdLoader adLoader;

      public AdTask(@NotNull NativeAdLoader adLoader) {
         Intrinsics.checkParameterIsNotNull(adLoader, "adLoader");
         this.adLoader = adLoader;
      }

      public abstract void loadAd(@NotNull AdManager.AdCallback adCallback);

      @Nullable
      public abstract AdTask getNextTask();

      @NotNull
      public final NativeAdLoader getAdLoader() {
         return this.adLoader;
      }
   }
}
