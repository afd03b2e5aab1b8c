/*
 * Singleton no-argument function that builds a new NativeAdTask owned by
 * RecommendAdLoader.INSTANCE. Wrapped by LazyKt.lazy, it yields the single native task that both
 * exchange tasks fall back to.
 */
package com.ixvonix.lib;

import org.jetbrains.annotations.NotNull;


import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NativeAdTaskFactory extends Lambda<RecommendAdLoader.NativeAdTask> implements Function0<RecommendAdLoader.NativeAdTask> {
    public static final NativeAdTaskFactory INSTANCE;

    @Override
    @NotNull
    public final RecommendAdLoader.NativeAdTask invoke() {
        return new RecommendAdLoader.NativeAdTask(RecommendAdLoader.INSTANCE);
    }


    public NativeAdTaskFactory() {
        super(0);
    }

    static {
        INSTANCE = new NativeAdTaskFactory();
    }
}
