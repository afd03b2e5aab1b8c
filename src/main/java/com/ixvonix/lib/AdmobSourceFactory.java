package com.ixvonix.lib;

import org.jetbrains.annotations.NotNull;

/**
 * Creates a fresh AdMob source each time it is invoked, for admobSourceLazy.
 */
public final class AdmobSourceFactory extends LambdaBase<BannerAdManager.AdmobAdSource> implements BlockFunction<BannerAdManager.AdmobAdSource> {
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
