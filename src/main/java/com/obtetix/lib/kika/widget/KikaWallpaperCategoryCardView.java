/*
 * A recommendation card for a wallpaper category that shows an image with a title beneath the card
 * styling from RecommendCardView. applyCardStyle inflates the layout and fills the inherited image
 * and tag views plus this class's title view. bind loads only the image, and the title is set on
 * its own through setText. Elevation and corner radius come from dimension resources.
 */
package com.obtetix.lib.kika.widget;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixvonix.lib.RecommendCardView;
import com.obtetix.lib.kika.model.Recommend;

public class KikaWallpaperCategoryCardView extends RecommendCardView {

    public TextView titleText;

    public KikaWallpaperCategoryCardView(Context context) {
        super(context);
    }

    public KikaWallpaperCategoryCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KikaWallpaperCategoryCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void applyCardStyle(Context context) {
        // Inflates with this view as the parent, so the layout's views are attached here and found
        // through the returned view.
        View view = View.inflate(context, R.layout.view_wallpaper_category_card, this);
        imageView = (ImageView) view.findViewById(R.id.image_view);
        tagText = (AppCompatTextView) view.findViewById(R.id.text_ad_tag);
        titleText = (TextView) view.findViewById(R.id.category_title_text_view);
        // The superclass step runs only after imageView and tagText are assigned from this layout.
        super.applyCardStyle(context);
    }

    @Override
    public void bind(Recommend recommend, @Nullable RecommendCardView.ImageCallback imageCallback) {
        // Uses only recommend.url. The title has to be set separately with setText.
        super.loadPlainImage(recommend.url, imageCallback);
    }

    /**
     * titleText is null until applyCardStyle has run.
     */
    public void setText(@Nullable String title) {
        titleText.setText(title);
    }

    @Override
    public float resolveElevation(@NonNull Context context) {
        // getDimensionPixelSize rounds to whole pixels, whereas the corner radius below keeps the
        // fractional value.
        return context.getResources().getDimensionPixelSize(R.dimen.ml_item_wallpaper_category_card_elevation);
    }

    @Override
    public float resolveCornerRadius(@NonNull Context context) {
        return context.getResources().getDimension(R.dimen.ml_item_wallpaper_category_card_corner_radius);
    }

}
