/*
 * Declares a single callback that receives a LifecycleHolder, a LifecycleSource event, a pause
 * flag and a FlagStore.
 */
package com.ixvonix.lib;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public interface RecommendCallback {
    void onRecommend(LifecycleHolder onSuccess, LifecycleSource.Event lifecycleOwner, boolean fromPause, FlagStore args);
}
