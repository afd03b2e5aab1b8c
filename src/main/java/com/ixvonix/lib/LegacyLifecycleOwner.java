/*
 * Deprecated LifecycleHolder variant whose getLifecycle must return a non-null LifecycleRegistry.
 */
package com.ixvonix.lib;

import androidx.lifecycle.LifecycleRegistry;

import androidx.annotation.NonNull;

@Deprecated
public interface LegacyLifecycleOwner extends LifecycleHolder {
	@NonNull
	LifecycleRegistry getLifecycle();
}
