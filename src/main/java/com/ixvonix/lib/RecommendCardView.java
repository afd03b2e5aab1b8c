/*
 * Shows one recommendation as an elevated, rounded card. A bind call chooses between a plain Glide
 * load of the main image and a load of the preview GIF that keeps the currently shown bitmap, or a
 * thumbnail, as its placeholder. It then sets a corner tag icon from the item's subscript code.
 * Tag text is hidden while loading and shown only once an image is ready, unless disableAdTag is
 * set. imageView, tagImage and tagText are public fields assigned from outside: a null imageView
 * stops any load, while a null tag view skips only its own steps.
 */
package com.ixvonix.lib;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.Target;
import com.obtetix.lib.kika.model.Recommend;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Card view showing a recommendation image with an optional subscript tag.
 */
public class RecommendCardView extends CardView {
    /**
     * If this is still null when a bind runs, both load methods return without starting a request.
     */
    public ImageView imageView;
    public ImageView tagImage;

    /**
     * Read only when a load succeeds, so changing it afterwards does not update tag text that is
     * already visible.
     */
    public boolean disableAdTag = false;
    public AppCompatTextView tagText;

    /**
     * Subscript tag types.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TagMarker {
    }

    /**
     * Codes 1 to 5 map to drawables in setTagImage; any other value, including 0, hides the tag
     * image.
     */
    public static final int TAG_NEW = 0x1;
    public static final int TAG_HOT = 0x2;
    public static final int TAG_3D = 0x3;
    public static final int TAG_LIVE = 0x4;
    public static final int TAG_AWESOME = 0x5;

    // Both sizes must differ from the sentinel for an explicit override to be applied.
    public int overrideHeight;
    /**
     * The chained assignment sets both fields to AppConfig.SIZE_UNSET, so no Glide override is
     * applied until a caller has set both dimensions.
     */
    public int overrideWidth = overrideHeight = AppConfig.SIZE_UNSET;

    /**
     * Each constructor applies elevation and corner radius right after the superclass is set up,
     * so every inflation path gets the same card style.
     */
    public RecommendCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCardStyle(context);
    }

    public RecommendCardView(Context context) {
        super(context);
        applyCardStyle(context);
    }

    public RecommendCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCardStyle(context);
    }

    /**
     * getDimensionPixelSize rounds to whole pixels, while the corner radius below uses
     * getDimension and keeps the fractional value.
     */
    public float resolveElevation(@NonNull Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.card_view_elevation);
    }

    public float resolveCornerRadius(@NonNull Context context) {
        return context.getResources().getDimension(R.dimen.card_view_corner_radius);
    }

    public void applyCardStyle(Context context) {
        setCardElevation(resolveElevation(context));
        setRadius(resolveCornerRadius(context));
    }

    @RequiresApi(Build.VERSION_CODES.GINGERBREAD)
    private void loadImage(final String path,
                           String thumbnailPath, @Nullable final ImageCallback callback) {
        // Hides any tag text left from a previous item so it does not show while the new image
        // loads; onResourceReady shows it again.
        if (null != tagText)
            tagText.setVisibility(View.GONE);
        if (null == imageView) return;
        try {
            RequestBuilder<Drawable> memoryRequest = Glide.with(getContext())
                    .load(path)
                    .dontAnimate()
                    .dontTransform()
                    .error(R.drawable.image_place_holder);

            // Decides whether the image already on screen can serve as the placeholder. For
            // example, after loadPlainImage(r.image) succeeds, the card's tag is r.image; a later
            // GIF bind passes r.image as thumbnailPath, the tag matches, and the shown bitmap
            // stays in place instead of flashing the generic placeholder.
            boolean isCached = false;
            Object tagValue = this.getTag();
            if (tagValue != null && tagValue.equals(thumbnailPath)) {
                final Drawable currentDrawable = imageView.getDrawable();
                if (currentDrawable instanceof BitmapDrawable) {
                    final Bitmap bitmap = ((BitmapDrawable) currentDrawable).getBitmap();
                    // A recycled bitmap can no longer be drawn, so it is never reused as a
                    // placeholder.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        memoryRequest.placeholder(currentDrawable);
                        isCached = true;
                    }
                }
            }
            // With nothing reusable, the generic placeholder shows first and the thumbnail loads
            // as a lower-cost preview until the main image arrives.
            if (!isCached) {
                memoryRequest.placeholder(R.drawable.image_place_holder)
                        .thumbnail(Glide.with(getContext())
                                .load(thumbnailPath)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .dontAnimate()
                                .dontTransform()
                                .centerCrop());
            }
            // skipMemoryCache keeps the main image out of Glide's memory cache, so only its disk
            // cache of decoded resources serves repeat loads.
            memoryRequest.centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .skipMemoryCache(true)
                    .listener(new GlideListeners.ImageLoadCallback<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model,
                                                       Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (null != tagText) {
                                tagText.setVisibility(disableAdTag ? View.GONE : View.VISIBLE);
                                if (null != AppConfig.getTagTextColor())
                                    tagText.setTextColor(AppConfig.getTagTextColor());
                                Float textSize = AppConfig.getTagTextSize();
                                if (null != textSize)
                                    tagText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                                Integer bg = AppConfig.getTagBackground();
                                if (null != bg)
                                    tagText.setBackgroundResource(bg);
                            }
                            // The callback fires only on success; a failed load hides the tag text
                            // and does not call it.
                            if (null != callback) {
                                callback.onImageLoaded(resource);
                            }
                            return super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e,
                                                    Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (null != tagText)
                                tagText.setVisibility(View.GONE);
                            return super.onLoadFailed(e, model, target, isFirstResource);
                        }
                    });
            // Only when both sizes are set is the target size forced; otherwise Glide sizes the
            // image to the view.
            if (overrideHeight != AppConfig.SIZE_UNSET && overrideWidth != AppConfig.SIZE_UNSET) {
                memoryRequest.override(overrideWidth, overrideHeight);
            }
            memoryRequest.into(imageView);
        } catch (IllegalArgumentException ex) {
            ErrorReporter.getInstance().reportError(ex);
        } catch (OutOfMemoryError error) {
            ErrorReporter.getInstance().reportError(error);
        }
    }

    /**
     * Unlike loadImage, this path uses Glide's memory cache, has no thumbnail step, and has no
     * try/catch, so request errors reach the caller.
     */
    @RequiresApi(Build.VERSION_CODES.GINGERBREAD)
    public void loadPlainImage(final String path, @Nullable final ImageCallback callback) {
        if (null != tagText)
            tagText.setVisibility(View.GONE);
        if (null == imageView) return;
        RequestBuilder<Drawable> rb = Glide.with(getContext())
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(R.drawable.image_place_holder)
                .placeholder(R.drawable.image_place_holder)
                .centerCrop()
                .listener(new GlideListeners.ImageLoadCallback<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model,
                                                   Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (null != tagText) {
                            tagText.setVisibility(disableAdTag ? View.GONE : View.VISIBLE);
                            if (null != AppConfig.getTagTextColor())
                                tagText.setTextColor(AppConfig.getTagTextColor());
                            Float textSize = AppConfig.getTagTextSize();
                            if (null != textSize)
                                tagText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                            Integer bg = AppConfig.getTagBackground();
                            if (null != bg)
                                tagText.setBackgroundResource(bg);
                        }
                        // Records the loaded path as the card's own tag, only on success, so a
                        // later loadImage can detect that this exact image is already on screen.
                        setTag(path);
                        if (null != callback) {
                            callback.onImageLoaded(resource);
                        }
                        return super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e,
                                                Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (null != tagText)
                            tagText.setVisibility(View.GONE);
                        return super.onLoadFailed(e, model, target, isFirstResource);
                    }
                });
        // The same both-or-neither rule as in loadImage decides whether the size override is
        // applied.
        if (overrideHeight != AppConfig.SIZE_UNSET && overrideWidth != AppConfig.SIZE_UNSET) {
            rb.override(overrideWidth, overrideHeight);
        }
        rb.into(imageView);
    }

    /**
     * Loads the plain image and notifies the callback once it is ready.
     */
    public void bindWithCallback(@NonNull Recommend r, @Nullable ImageCallback callback) {
        bindRecommend(r, callback, false);
    }

    /**
     * Loads the image without a callback.
     */
    public void bindWithoutCallback(@NonNull Recommend r, boolean loadPreviewGif) {
        bindRecommend(r, null, loadPreviewGif);
    }

    /**
     * Loads the image, using the preview GIF when the flag is set.
     */
    public void bindWithFlag(@NonNull Recommend r,
                             @Nullable ImageCallback callback, boolean loadPreviewGif) {
        bindRecommend(r, callback, loadPreviewGif);
    }

    /**
     * Routes to one of the two load methods: with the flag set it loads r.imgPreviewGif, with
     * r.image as the thumbnail and reuse key; without it, it loads r.image plainly. The tag icon
     * is then set from r.subScript straight away, whatever the outcome of the asynchronous load.
     */
    public void bindRecommend(Recommend r, @Nullable ImageCallback callback, boolean loadPreviewGif
    ) {
        if (loadPreviewGif) {
            // If the image view's tag holds a Glide Request, that request is cleared before the
            // GIF load starts.
            Object request = null != imageView ? imageView.getTag() : null;
            if (request instanceof Request) {
                Request glideRequest = (Request) request;
                glideRequest.clear();
            }
            loadImage(r.imgPreviewGif, r.image, callback);
        } else {
            loadPlainImage(r.image, callback);
        }
        setTagImage(r.subScript);
    }

    /**
     * Receives the loaded drawable on success only; it is never called with null or on failure.
     */
    public static interface ImageCallback {
        void onImageLoaded(Drawable drawable);
    }

    /**
     * Behaves like bindWithCallback: a plain image load with no preview GIF.
     */
    public void bind(Recommend r, @Nullable ImageCallback callback) {
        bindRecommend(r, callback, false);
    }

    /**
     * Loads the plain image without a callback.
     */
    public void setResource(@NonNull Recommend r) {
        bindRecommend(r, null, false);
    }

    public void setDisableAdTag(boolean disableAdTag) {
        this.disableAdTag = disableAdTag;
    }

    /**
     * Resolves the code to a drawable and shows the icon, or hides it when the code is unknown;
     * nothing happens at all if tagImage is null.
     */
    public void setTagImage(int tagOrdinal) {
        if (tagImage != null) {
            int imgId = 0;
            switch (tagOrdinal) {
                case TAG_NEW:
                    imgId = R.drawable.mnxn_ic_script_new;
                    break;
                case TAG_HOT:
                    imgId = R.drawable.mnxn_ic_script_hot;
                    break;
                case TAG_3D:
                    imgId = R.drawable.mnxn_ic_script_3d;
                    break;
                case TAG_LIVE:
                    imgId = R.drawable.mnxn_ic_script_live;
                    break;
                case TAG_AWESOME:
                    imgId = R.drawable.mnxn_ic_script_awesome;
                    break;
            }
            // Zero is the "no match" marker here, which works because real resource IDs are
            // positive.
            if (imgId > 0) {
                tagImage.setImageResource(imgId);
                tagImage.setVisibility(View.VISIBLE);
            } else {
                tagImage.setVisibility(View.GONE);
            }
        }
    }
}
