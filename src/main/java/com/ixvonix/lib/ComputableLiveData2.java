/*
 * Keeps a LiveData whose value compute() produces on an executor and recomputes after
 * invalidate(). The invalid flag starts true so the first refresh computes. The computing flag
 * acts as a lock, so at most one thread runs compute() at a time. The liveData's k override
 * schedules refreshRunnable. invalidate goes through invalidationRunnable, which sets invalid and
 * schedules a refresh only if liveData.g() returned true.
 */
package com.ixvonix.lib;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import androidx.lifecycle.LiveData;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class ComputableLiveData2<T> {
    public final LiveData<T> liveData;

    public final AtomicBoolean invalid = new AtomicBoolean(true);
    public final AtomicBoolean computing = new AtomicBoolean(false);

    public final Executor executor;

    @VisibleForTesting
    public final Runnable refreshRunnable = new Runnable() {
        @WorkerThread
        @Override
        public void run() {
            boolean computed;
            do {
                computed = false;
                // A thread that loses this exchange does not compute; the thread holding the lock
                // picks up any invalidation through the inner loop or the outer re-check.
                if (computing.compareAndSet(false, true)) {
                    // as long as it is invalid, keep computing.
                    T value = null;
                    try {
                        // Several invalidations during one compute collapse into a single extra
                        // run. For example, two invalidate calls while compute is busy set invalid
                        // to true only once, so the loop computes one more time and then stops.
                        while (invalid.compareAndSet(true, false)) {
                            computed = true;
                            value = compute();
                        }
                        if (computed) {
                            // Only the last value from the loop reaches liveData, and only if
                            // compute ran at least once.
                            liveData.m(value);
                        }
                    } finally {
                        // release compute lock
                        computing.set(false);
                    }
                }
                // re-check invalid after releasing the compute lock so an invalidation
                // that arrived while computing is not lost.
            } while (computed && invalid.get());
        }
    };

    @VisibleForTesting
    public final Runnable invalidationRunnable = new Runnable() {
        @MainThread
        @Override
        public void run() {
            boolean isActive = liveData.g();
            // If invalid was already true, nothing is scheduled, because a refresh is already
            // owed.
            if (invalid.compareAndSet(false, true)) {
                if (isActive) {
                    executor.execute(refreshRunnable);
                }
            }
        }
    };

    @WorkerThread
    public abstract T compute();

    public ComputableLiveData2(@NonNull Executor executor) {
        this.executor = executor;

        liveData = new LiveData<T>() {
            @Override
            public void k() {
                executor.execute(refreshRunnable);
            }
        };
    }

    public ComputableLiveData2() {
        this(g5.e());
    }

    @NonNull
    public LiveData<T> getLiveData() {
        return liveData;
    }

    public void invalidate() {
        g5.f().b(invalidationRunnable);
    }
}
