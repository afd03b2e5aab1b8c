/*
 * Immutable bundle of a diff callback and the executors that run and deliver list diffing, built
 * through the nested Builder. The Builder keeps whatever executors the caller set. When no
 * background executor was given, it creates a single static two-thread pool the first time one is
 * needed. It then hands that same pool to every later config of any element type. The main-thread
 * executor stays null unless it was set.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class AsyncDifferConfig<T> {

    @Nullable
    public final Executor mainThreadExecutor;

    @NonNull
    public final Executor backgroundExecutor;
    @NonNull
    public final DiffUtil.ItemCallback<T> diffCallback;

    public AsyncDifferConfig(
            @Nullable Executor mainThreadExecutor,
            @NonNull Executor backgroundExecutor,
            @NonNull DiffUtil.ItemCallback<T> diffCallback) {
        this.mainThreadExecutor = mainThreadExecutor;
        this.backgroundExecutor = backgroundExecutor;
        this.diffCallback = diffCallback;
    }

    @NonNull
    public Executor getBackgroundExecutor() {
        return backgroundExecutor;
    }

    @NonNull
    public DiffUtil.ItemCallback<T> getDiffCallback() {
        return diffCallback;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @Nullable
    public Executor getMainThreadExecutor() {
        return mainThreadExecutor;
    }

    public static final class Builder<T> {
        /**
         * Guards the lazy creation of the shared pool, so two threads calling build() at once
         * still create only one pool.
         */
        public static final Object sExecutorLock = new Object();
        public static Executor sDiffExecutor;
        public final DiffUtil.ItemCallback<T> diffCallback;
        @Nullable
        public Executor mainThreadExecutor;
        public Executor backgroundExecutor;

        public Builder(@NonNull DiffUtil.ItemCallback<T> diffCallback) {
            this.diffCallback = diffCallback;
        }

        @NonNull
        public AsyncDifferConfig<T> build() {
            if (backgroundExecutor == null) {
                synchronized (sExecutorLock) {
                    if (sDiffExecutor == null) {
                        sDiffExecutor = Executors.newFixedThreadPool(2);
                    }
                }
                // Storing the pool in the builder field means a second build() on the same builder
                // skips the lock and reuses it.
                backgroundExecutor = sDiffExecutor;
            }
            return new AsyncDifferConfig<>(mainThreadExecutor, backgroundExecutor, diffCallback);
        }

        @NonNull
        public Builder<T> setBackgroundThreadExecutor(Executor executor) {
            backgroundExecutor = executor;
            return this;
        }

        @RestrictTo(RestrictTo.Scope.LIBRARY)
        @NonNull
        public Builder<T> setMainThreadExecutor(Executor executor) {
            mainThreadExecutor = executor;
            return this;
        }
    }
}
