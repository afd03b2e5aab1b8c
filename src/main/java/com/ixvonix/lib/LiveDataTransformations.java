package com.ixvonix.lib;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

/**
 * Transformations of {@link LiveData} sources, built on {@link MediatorLiveData}.
 */
public class LiveDataTransformations {

    /**
     * Returns a {@code LiveData} whose value is {@code mapFunction} applied to each value set on
     * {@code source}.
     *
     * @param source      the {@code LiveData} to map from
     * @param mapFunction a function applied to each value set on {@code source}
     * @param <X>         the generic type parameter of {@code source}
     * @param <Y>         the generic type parameter of the returned {@code LiveData}
     * @return a LiveData mapped from {@code source}
     */
    @MainThread
    public static <X, Y> LiveData<Y> map(
            @NonNull LiveData<X> source,
            @NonNull final Function<X, Y> mapFunction) {
        // Every value set on source produces a setValue, even an equal one. A null source value is
        // passed to mapFunction.
        final MediatorLiveData<Y> result = new MediatorLiveData<>();
        result.addSource(source, new Observer<X>() {
            @Override
            public void onChanged(@Nullable X x) {
                result.setValue(mapFunction.apply(x));
            }
        });
        return result;
    }

    /**
     * Returns a {@code LiveData} that forwards the values of the {@code LiveData} returned by
     * {@code switchMapFunction} for the latest value set on {@code source}. When that backing
     * {@code LiveData} is replaced, values from the previous one are no longer forwarded.
     *
     * @param source            the {@code LiveData} to map from
     * @param switchMapFunction a function applied to each value set on {@code source} to get the
     *                          backing {@code LiveData}
     * @param <X>               the generic type parameter of {@code source}
     * @param <Y>               the generic type parameter of the returned {@code LiveData}
     * @return a LiveData that follows the current backing {@code LiveData}
     */
    @MainThread
    public static <X, Y> LiveData<Y> switchMap(
            @NonNull LiveData<X> source,
            @NonNull final Function<X, LiveData<Y>> switchMapFunction) {
        final MediatorLiveData<Y> result = new MediatorLiveData<>();
        result.addSource(source, new Observer<X>() {
            // Backing LiveData currently forwarded; one per switchMap call.
            public LiveData<Y> mSource;

            @Override
            public void onChanged(@Nullable X x) {
                LiveData<Y> newLiveData = switchMapFunction.apply(x);
                // Same instance returned again: keep the existing subscription, so values are not
                // re-delivered by a fresh observer.
                if (mSource == newLiveData) {
                    return;
                }
                if (mSource != null) {
                    // Detached before the new source is added, so a late value from the old source
                    // cannot overwrite newer ones.
                    result.removeSource(mSource);
                }
                mSource = newLiveData;
                // A null result leaves no backing source; result keeps its last value until a
                // later source value supplies one.
                if (mSource != null) {
                    result.addSource(mSource, new Observer<Y>() {
                        @Override
                        public void onChanged(@Nullable Y y) {
                            result.setValue(y);
                        }
                    });
                }
            }
        });
        return result;
    }
}
