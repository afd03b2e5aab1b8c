/*
 * Singleton no-argument function that builds a new ExchangeAdTask owned by
 * RecommendAdLoader.INSTANCE. RecommendAdLoader wraps it with LazyKt.lazy, so invoke runs only on
 * the first value request.
 */
package com.ixvonix.lib;

import org.jetbrains.annotations.NotNull;


import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ExchangeAdTaskFactory extends Lambda<RecommendAdLoader.ExchangeAdTask> implements Function0<RecommendAdLoader.ExchangeAdTask> {
    public static final ExchangeAdTaskFactory INSTANCE;

    @Override
    @NotNull
    public final RecommendAdLoader.ExchangeAdTask invoke() {
        return new RecommendAdLoader.ExchangeAdTask(RecommendAdLoader.INSTANCE);
    }


    public ExchangeAdTaskFactory() {
        super(0);
    }

    static {
        INSTANCE = new ExchangeAdTaskFactory();
    }
}
