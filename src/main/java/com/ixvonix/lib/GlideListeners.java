package com.ixvonix.lib;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Glide request listeners shared by the image loads.
 */
public final class GlideListeners {

    private GlideListeners() {
    }

    /**
     * Logs failed loads and lets Glide go on as usual: both methods return false, so Glide still
     * sets the resource or the error drawable on the target. Subclasses override and call super.
     */
    public static class ImageLoadCallback<R> implements RequestListener<R> {

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<R> target, boolean isFirstResource) {
            AppLog.logError("GlideListeners", "image load failed: " + model, e);
            return false;
        }

        @Override
        public boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource) {
            return false;
        }
    }
}
