/*
 * Supplies the lazily built AdMobProvider: AllAppsFooterAdLoader hands INSTANCE to LazyKt.lazy,
 * and the first getValue call runs invoke, which builds a provider owned by
 * AllAppsFooterAdLoader.INSTANCE.
 */
package com.ixvonix.lib;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class AdMobLoaderSupplier extends Lambda<AllAppsFooterAdLoader.AdMobProvider> implements Function0<AllAppsFooterAdLoader.AdMobProvider> {
	public static final AdMobLoaderSupplier INSTANCE = new AdMobLoaderSupplier();

	@Override
	@NotNull
	public final AllAppsFooterAdLoader.AdMobProvider invoke() {
		return new AllAppsFooterAdLoader.AdMobProvider(AllAppsFooterAdLoader.INSTANCE);
	}

	public AdMobLoaderSupplier() {
		super(0);
	}
}
