package com.ixvonix.lib;

@Deprecated
public interface LegacyLifecycleOwner extends LifecycleHolder {
	@NonNull2
	LifecycleRegistry getLifecycle();
}
