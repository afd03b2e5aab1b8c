/*
 * Supplies a new FacebookAdSource on each invoke as a no-argument Kotlin function; BannerAdManager
 * wraps the shared INSTANCE in lazy, so the source is built once on first use.
 */
package com.ixvonix.lib;

import org.jetbrains.annotations.NotNull;

public final class FacebookSourceFactory extends kotlin.jvm.internal.Lambda<BannerAdManager.FacebookAdSource> implements kotlin.jvm.functions.Function0<BannerAdManager.FacebookAdSource> {
    public static final FacebookSourceFactory INSTANCE = new FacebookSourceFactory();

    public FacebookSourceFactory() {
        super(0);
    }

    @Override
    @NotNull
    public final BannerAdManager.FacebookAdSource invoke() {
        return new BannerAdManager.FacebookAdSource();
    }
}
