package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtetix.lib.mc.provider.MCResultRecommendData;

/**
 * Chooses the recommendation card a result screen shows and the action behind it.
 */
public interface RecommendProvider {
    boolean isAvailable(@NonNull AdLoadingActivity activity);

    @Nullable
    MCResultRecommendData getRecommendation(@NonNull AdLoadingActivity activity);

    void preload(@NonNull AdLoadingActivity activity);

    @Nullable
    ActionHandler createActionHandler(@NonNull AdLoadingActivity activity);
}
