/*
 * Singleton no-argument function that builds a new ExchangeMidRectAdTask owned by
 * RecommendAdLoader.INSTANCE. RecommendAdLoader wraps it with LazyKt.lazy, so the mid-rect task is
 * created only when it is first requested.
 */
package com.ixvonix.lib;

import org.jetbrains.annotations.NotNull;


import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ExchangeMidRectAdTaskFactory extends Lambda<RecommendAdLoader.ExchangeMidRectAdTask> implements Function0<RecommendAdLoader.ExchangeMidRectAdTask> {
    public static final ExchangeMidRectAdTaskFactory INSTANCE;

    @Override
    @NotNull
    public final RecommendAdLoader.ExchangeMidRectAdTask invoke() {
        return new RecommendAdLoader.ExchangeMidRectAdTask(RecommendAdLoader.INSTANCE);
    }


    public ExchangeMidRectAdTaskFactory() {
        super(0);
    }

    static {
        INSTANCE = new ExchangeMidRectAdTaskFactory();
    }
}
