/*
 * Supplies the lazily built FacebookProvider: AllAppsFooterAdLoader hands INSTANCE to LazyKt.lazy,
 * and the first getValue call runs invoke, which builds a provider owned by
 * AllAppsFooterAdLoader.INSTANCE.
 */
package com.ixvonix.lib;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class FbLoaderSupplier extends Lambda<AllAppsFooterAdLoader.FacebookProvider> implements Function0<AllAppsFooterAdLoader.FacebookProvider> {
	public static final FbLoaderSupplier INSTANCE = new FbLoaderSupplier();

	@Override
	@NotNull
	public final AllAppsFooterAdLoader.FacebookProvider invoke() {
		return new AllAppsFooterAdLoader.FacebookProvider(AllAppsFooterAdLoader.INSTANCE);
	}

	public FbLoaderSupplier() {
		super(0);
	}
}
