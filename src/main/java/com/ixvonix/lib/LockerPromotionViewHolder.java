package com.ixvonix.lib;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obtetix.lib.kika.model.KikaWallpaperInfo;
import com.obtetix.lib.kika.widget.LockerCardView;

/**
 * Holds one promotion card inflated from layoutRes.
 */
public class LockerPromotionViewHolder extends RecyclerView.ViewHolder {
    public static final int layoutRes = AppResources.LayoutResources.item_locker_promotion;

    public LockerCardView cardView;

    public LockerPromotionViewHolder(View itemView, boolean disableAdTag) {
        super(itemView);
        cardView = itemView.findViewById(AppResources.IdResources.item);
        // If the layout has no view with this id, cardView stays null and the card setup is
        // skipped.
        if (cardView != null) {
            cardView.setDisableAdTag(disableAdTag);
        }
    }

    public static LockerPromotionViewHolder create(LayoutInflater inflater, ViewGroup parent, boolean disableAdTag) {
        // attachToRoot is false because RecyclerView attaches holder views itself. The parent only
        // supplies the layout params.
        View view = inflater.inflate(layoutRes, parent, false);
        return new LockerPromotionViewHolder(view, disableAdTag);
    }

    /**
     * A radius <= 0 leaves the card's radius unchanged; a width or height <= 0 leaves its size unchanged.
     *
     * @param inflater     LayoutInflater
     * @param parent       ViewGroup
     * @param disableAdTag boolean
     * @param width        int
     * @param height       int
     * @param radius       int
     * @return LockerPromotionViewHolder
     */
    public static LockerPromotionViewHolder createWithSize(LayoutInflater inflater, ViewGroup parent, boolean disableAdTag, int width, int height, int radius) {
        View view = inflater.inflate(layoutRes, parent, false);
        return new LockerPromotionViewHolder(view, disableAdTag, width, height, radius);
    }

    public void bindWallpaper(final KikaWallpaperInfo wallpaperInfo) {

        // The chained assignment overwrites wallpaperInfo.image with the thumbnail URL, so the
        // caller's object is changed. The same URL becomes the cache key.
        final String item_image = wallpaperInfo.image = wallpaperInfo.getThumbnailUrl();
        cardView.loadWallpaper(wallpaperInfo, new RecommendCardView.ImageCallback() {
            @Override
            public void onImageLoaded(Drawable drawable) {
                // Caches the loaded drawable under the thumbnail URL captured before loading.
                ImageCache.put(drawable, item_image);
            }
        });

    }

    /**
     * A radius <= 0 leaves the card's radius unchanged; a width or height <= 0 leaves its size unchanged.
     *
     * @param itemView     View
     * @param disableAdTag boolean
     * @param width        int
     * @param height       int
     * @param radius       int
     */
    public LockerPromotionViewHolder(View itemView, boolean disableAdTag, int width, int height, int radius) {
        super(itemView);
        cardView = itemView.findViewById(AppResources.IdResources.item);
        if (cardView != null) {
            cardView.setDisableAdTag(disableAdTag);

            if (radius > 0) {
                cardView.setRadius(radius);
            }
            // Both sizes must be positive, so a single positive dimension is ignored.
            if (width > 0 && height > 0) {
                ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
                layoutParams.height = height;
                layoutParams.width = width;
                cardView.setLayoutParams(layoutParams);
            }
        }
    }
}
