/*
 * Supplies a new AdmobAdSource on each invoke as a no-argument Kotlin function; BannerAdManager
 * passes the shared INSTANCE to lazy, so only one source is ever built.
 */
package com.ixvonix.lib;

import org.jetbrains.annotations.NotNull;

public final class AdmobSourceFactory extends kotlin.jvm.internal.Lambda<BannerAdManager.AdmobAdSource> implements kotlin.jvm.functions.Function0<BannerAdManager.AdmobAdSource> {
    public static final AdmobSourceFactory INSTANCE = new AdmobSourceFactory();

    public AdmobSourceFactory() {
        super(0);
    }

    @Override
    @NotNull
    public final BannerAdManager.AdmobAdSource invoke() {
        return new BannerAdManager.AdmobAdSource();
    }
}
