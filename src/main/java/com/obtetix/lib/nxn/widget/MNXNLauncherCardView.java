/*
 * Builds a card that shows one Glide-loaded preview image, an ad label over it and an optional
 * corner badge. init inflates the inner layout and finds the three child views. Callers may then
 * set ad styling, override size and the disable flag, and bind an entry, which loads a still image
 * through loadImage or a GIF through loadGif and picks the badge from the item's subscript. The ad
 * label is hidden when a load starts and is shown and styled only on success, using the fields set
 * beforehand. loadImage records the loaded URL as the card's tag, and loadGif reads it to decide
 * whether the current image can serve as the GIF's placeholder.
 */
package com.obtetix.lib.nxn.widget;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import androidx.annotation.AnyRes;
import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obtetix.lib.nxn.model.MNXNLayoutItemEntry;
import com.obtetix.lib.nxn.model.app.MNXNItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class MNXNLauncherCardView extends CardView {

    /**
     * Found by id in the inflated layout during init.
     */
    public ImageView imageView;
    public AppCompatTextView adTagView;
    public ImageView stateTagView;
    /**
     * -1 marks the override size as unset. The ad text colour is applied when it differs from
     * noValue; the other ad styling fields are applied only when positive.
     */
    public final int noValue = -1;
    public int overrideWidth = noValue;
    public int overrideHeight = noValue;

    public int adTextColor = noValue;
    public float adTextSizeSp = -1f;
    public int adBgResId = noValue;

    /**
     * Read only in the success callbacks, so a change takes effect at the next completed load.
     */
    public boolean adTagDisabled = false;

    public final static int TAG_NEW = 1;
    public final static int TAG_HOT = 2;
    public final static int TAG_3D = 3;
    public final static int TAG_LIVE = 4;
    public final static int TAG_AWESOME = 5;

    public MNXNLauncherCardView(Context context) {
        super(context);
        init(context);
    }

    public MNXNLauncherCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MNXNLauncherCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with attachToRoot false so its children can be found and the root
        // added explicitly. The children must exist before layoutAdTag reads their layout params.
        View root = inflater.inflate(R.layout.mnxn_view_launcher_card, this, false);

        imageView = root.findViewById(R.id.mnxn_launcher_card_image_view);
        adTagView = root.findViewById(R.id.mnxn_launcher_card_text_ad_tag);
        stateTagView = root.findViewById(R.id.mnxn_launcher_card_image_state_tag);
        addView(root);
        layoutAdTag();

        // Elevation uses the rounded pixel size, while the radius keeps the fractional dimension.
        setCardElevation(getElevationDimen(context));
        setRadius(getCornerRadiusSmall(context));
    }

    public float getElevationDimen(@NonNull Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.mnxn_card_view_elevation);
    }

    public float getCornerRadiusSmall(@NonNull Context context) {
        return context.getResources().getDimension(R.dimen.mnxn_card_view_corner_radius_small);
    }

    public void layoutAdTag() {
        if (adTagView != null && imageView != null) {
            // The cast expects the label's parent in the inflated layout to be a RelativeLayout.
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adTagView.getLayoutParams();
            if (layoutParams != null) {
                int leftId = 0;
                int topId = 0;
                int rightId = 0;
                // Ids of 0 leave the left, top and right alignments without an anchor, so only the
                // label's bottom is aligned to the image's bottom.
                int bottomId = imageView.getId();

                layoutParams.addRule(RelativeLayout.ALIGN_LEFT, leftId);
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, topId);
                layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, rightId);
                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, bottomId);
            }
        }
    }

    public void setAdTagSize(final int width, final int height) {
        if (adTagView != null) {
            final ViewGroup.LayoutParams layoutParams = adTagView.getLayoutParams();
            if (layoutParams != null) {
                // The layout params are changed in place; no new layout is requested here.
                layoutParams.width = width;
                layoutParams.height = height;
            }
        }
    }

    /**
     * Sets the background resource id for the ad tag.
     */
    public void setAdBgResId(@DrawableRes int adBgResId) {
        this.adBgResId = adBgResId;
    }

    /**
     * Sets the text color for the ad tag.
     */
    public void setAdTextColor(@ColorInt int adTextColor) {
        this.adTextColor = adTextColor;
    }

    /**
     * Sets the text size value for the ad tag. Unit is Sp.
     */
    public void setAdTextSizeSp(int adTextSizeSp) {
        // The int is stored as a float, and a value of 0 or less leaves the label's text size
        // untouched.
        this.adTextSizeSp = adTextSizeSp;
    }

    /**
     * Disables the ad tag.
     * The default is false, the tag is enabled.
     */
    public void setDisableAdTag(boolean adTagDisabled) {
        this.adTagDisabled = adTagDisabled;
    }

    /**
     * Sets override width and height for Glide display.
     */
    public void setOverrideSize(final int overrideWidth, final int overrideHeight) {
        this.overrideWidth = overrideWidth;
        this.overrideHeight = overrideHeight;
    }

    /**
     * Sets the MNXNLayoutItemEntry entry.
     *
     * @param entry MNXNLayoutItemEntry entry.
     */
    public void setEntry(@NonNull MNXNLayoutItemEntry entry) {
        // Binds a still image with no callback.
        bindEntry(entry, null);
    }

    /**
     * Binds the MNXNLayoutItemEntry entry.
     *
     * @param entry MNXNLayoutItemEntry entry.
     */
    public void bindEntry(@NonNull MNXNLayoutItemEntry entry, @Nullable OnImageLoadedListener listener) {
        bindEntryWithGif(entry, listener, false);
    }

    public void bindEntryToImage(@NonNull MNXNLayoutItemEntry entry, @Nullable OnImageLoadedListener listener) {
        bindEntryWithGif(entry, listener, false);
    }

    public void bindEntryFlagged(@NonNull MNXNLayoutItemEntry entry, @Nullable OnImageLoadedListener listener, boolean flag) {
        bindEntryWithGif(entry, listener, flag);
    }

    public void bindEntryNoCallback(@NonNull MNXNLayoutItemEntry entry, boolean flag) {
        bindEntryWithGif(entry, null, flag);
    }

    /**
     * Every bind method funnels here. The flag chooses between the GIF path, which also passes the
     * item's GIF URL, and the still path.
     */
    public void bindEntryWithGif(@NonNull MNXNLayoutItemEntry entry, @Nullable OnImageLoadedListener listener, boolean loadGif) {
        final List<MNXNItem> items = entry.getItems();
        // Entries with no items or more than one are ignored, leaving the previous image, badge
        // and tags in place.
        if (items != null && items.size() == 1) {
            final MNXNItem item = items.get(0);

            if (loadGif) {
                // If the image view's tag holds a Glide Request, it is cleared before the GIF load
                // starts; the still path skips this.
                final Object node = imageView.getTag();
                if (node instanceof Request) {
                    Request request = (Request) node;
                    request.clear();
                }

                loadGif(item.imgPreviewGif, item.imgPreview, listener);
            } else {
                loadImage(item.imgPreview, listener);
            }

            // The badge is set as soon as the load starts, not when it completes.
            setTagImage(item.subscript);
        }
    }

    public void setRatioSize(int width, int height) {
        View view = findViewById(R.id.mnxn_launcher_card_ratio_fl);
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = width;
                layoutParams.height = height;
            }
        }
    }

    public void setImageSize(int width, int height) {
        if (imageView != null) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = width;
                layoutParams.height = height;
            }
        }
    }

    /**
     * Loads the center-cropped preview image of an entry.
     *
     * @param url image uri
     */
    public void loadImage(final String url, @Nullable final OnImageLoadedListener listener) {
        // The label stays hidden until onResourceReady, so a pending or failed load never shows
        // it.
        if (adTagView != null) {
            adTagView.setVisibility(GONE);
        }
        if (imageView == null) {
            return;
        }
        RequestBuilder<Drawable> requestBuilder = Glide.with(getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (adTagView != null) {
                            adTagView.setVisibility(GONE);
                        }
                        // Returning false lets Glide go on to show the error drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (adTagView != null) {
                            adTagView.setVisibility(adTagDisabled ? GONE : VISIBLE);
                            if (MNXNLauncherCardView.this.adTextColor != noValue) {
                                adTagView.setTextColor(adTextColor);
                            }
                            if (adTextSizeSp > 0) {
                                adTagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, adTextSizeSp);
                            }
                            if (adBgResId > 0) {
                                adTagView.setBackgroundResource(adBgResId);
                            }
                        }
                        // Records which still preview is shown; loadGif compares its still URL
                        // with this tag to reuse the bitmap on screen.
                        MNXNLauncherCardView.this.setTag(url);

                        if (listener != null) {
                            listener.onImageLoaded(resource);
                        }

                        // Returning false lets Glide place the resource into the image view
                        // itself.
                        return false;
                    }
                });
        requestBuilder = requestBuilder.error(R.color.mnxn_image_place_holder)
                .placeholder(R.color.mnxn_image_place_holder)
                .centerCrop();
        // Applied only when both sizes were set, so 300 by noValue keeps Glide's own sizing.
        if (overrideHeight != noValue && overrideWidth != noValue) {
            requestBuilder = requestBuilder.override(overrideWidth, overrideHeight);
        }
        requestBuilder.into(imageView);
    }

    /**
     * Loads the GIF preview. Until it is ready, the image already shown for the same still preview
     * is kept, or else the still preview is loaded as thumbnail.
     *
     * @param uriForGif    Gif resource URI
     * @param uriForBitmap still preview resource URI
     */
    private void loadGif(final String uriForGif, final String uriForBitmap, @Nullable final OnImageLoadedListener listener) {
        if (adTagView != null) {
            adTagView.setVisibility(GONE);
        }
        if (imageView == null) {
            return;
        }
        try {
            RequestBuilder<Drawable> requestBuilder = Glide.with(getContext())
                    .load(uriForGif)
                    .dontAnimate()
                    .dontTransform()
                    .error(R.color.mnxn_image_place_holder);
            Drawable currentDrawable = null;
            boolean hasImage = false;
            final Object previousLocation = getTag();
            // The shown drawable is reused only when the card's tag equals this still URL and the
            // drawable holds a bitmap that is not recycled. Otherwise the still preview is fetched
            // as a thumbnail behind a colour placeholder. For example, after loadImage(url)
            // succeeds, loadGif(gif, url) keeps that bitmap on screen until the GIF arrives.
            if (previousLocation != null && previousLocation.equals(uriForBitmap)) {
                currentDrawable = imageView.getDrawable();
                if (currentDrawable instanceof BitmapDrawable) {
                    final Bitmap bitmap = ((BitmapDrawable) currentDrawable).getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        hasImage = true;
                    }
                }
            }
            if (hasImage) {
                requestBuilder = requestBuilder.placeholder(currentDrawable);
            } else {
                requestBuilder = requestBuilder.placeholder(R.color.mnxn_image_place_holder)
                        .thumbnail(Glide.with(getContext())
                                .load(uriForBitmap)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .dontAnimate()
                                .dontTransform()
                                .centerCrop());
            }

            // centerCrop and the disk strategy are set after the placeholder branch, so both
            // branches share them.
            requestBuilder = requestBuilder.centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE);

            // The GIF is kept out of Glide's memory cache, so each load goes through the disk
            // cache or the source.
            requestBuilder.skipMemoryCache(true)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (adTagView != null) {
                                adTagView.setVisibility(GONE);
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (adTagView != null) {
                                adTagView.setVisibility(adTagDisabled ? GONE : VISIBLE);
                                if (MNXNLauncherCardView.this.adTextColor != noValue) {
                                    adTagView.setTextColor(adTextColor);
                                }
                                if (adTextSizeSp > 0) {
                                    adTagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, adTextSizeSp);
                                }
                                if (adBgResId > 0) {
                                    adTagView.setBackgroundResource(adBgResId);
                                }
                            }
                            // Unlike loadImage, success here does not update the card's tag, so
                            // the tag keeps naming the still preview.
                            if (listener != null) {
                                listener.onImageLoaded(resource);
                            }

                            return false;
                        }
                    });
            if (overrideHeight != noValue && overrideWidth != noValue) {
                requestBuilder.override(overrideWidth, overrideHeight);
            }
            requestBuilder.into(imageView);
        } catch (IllegalArgumentException | OutOfMemoryError ignore) {
            // a failed load leaves the current image in place
        }
    }

    /**
     * Sets tag image from tag type value.
     *
     * @param tagType - tag type.
     */
    public void setTagImage(int tagType) {
        if (stateTagView == null) {
            return;
        }
        // Values 1 to 5 map to badge drawables. Any other value, including 0, leaves resId at 0
        // and hides the badge.
        int resId = 0;
        switch (tagType) {
            case TAG_NEW:
                resId = R.drawable.mnxn_ic_script_new;
                break;
            case TAG_HOT:
                resId = R.drawable.mnxn_ic_script_hot;
                break;
            case TAG_3D:
                resId = R.drawable.mnxn_ic_script_3d;
                break;
            case TAG_LIVE:
                resId = R.drawable.mnxn_ic_script_live;
                break;
            case TAG_AWESOME:
                resId = R.drawable.mnxn_ic_script_awesome;
                break;
            default:
                break;
        }
        if (resId > 0) {
            stateTagView.setImageResource(resId);
            stateTagView.setVisibility(VISIBLE);
        } else {
            stateTagView.setVisibility(GONE);
        }
    }

    /**
     * Called from Glide's success callback with the loaded drawable, after the ad label is styled,
     * and never on failure.
     */
    public interface OnImageLoadedListener {
        void onImageLoaded(Drawable image);
    }

    /**
     * Source retention means the annotation is discarded at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NullableMarker {}
}
