package com.ixvonix.lib;

import androidx.annotation.Nullable;

/**
 * Gives the result screens their recommendation provider.
 */
public class RecommendManager3 {

    @Nullable
    public static RecommendProvider getRecommendProvider() {
        return RecommendManager2.getInstance();
    }
}
