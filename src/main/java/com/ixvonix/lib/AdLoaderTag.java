/*
 * Exposes one fixed log tag, the simple class name of RecommendAdLoader.
 */
package com.ixvonix.lib;

public final class AdLoaderTag {
    public static final String tag = RecommendAdLoader.class.getSimpleName();

    public static final String getTag() {
        return tag;
    }

}
