package com.ixvonix.lib;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Hands out the loader that puts remote icons (game icons by URL) into image views; the shared one
 * loads through Glide with a placeholder until the image arrives.
 */
public final class ImageLoaderProvider {
    public static final Companion Companion = new Companion();

    private static final Loader GLIDE_LOADER = new Loader() {
        @Override
        public void load(ImageView target, String url, int placeholderRes) {
            Glide.with(target).load(url).placeholder(placeholderRes).error(placeholderRes).into(target);
        }
    };

    /** Loads the image at url into target, showing placeholderRes until then and on failure. */
    public interface Loader {
        void load(ImageView target, String url, int placeholderRes);
    }

    public static final class Companion {
        public Loader getImageLoader() {
            return GLIDE_LOADER;
        }
    }
}
