/*
 * Builds a recommendation card from the view_theme_card layout and hands its image and ad-tag
 * views to RecommendCardView before fixing the card to the app's default size.
 */
package com.obtetix.lib.kika.widget;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixvonix.lib.AppConfig;
import com.ixvonix.lib.RecommendCardView;

public class ThemeCardView extends RecommendCardView {
    public ThemeCardView(Context context) {
        super(context);
    }

    public ThemeCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void applyCardStyle(Context context) {
        View view = inflate(context, R.layout.view_theme_card, this);
        imageView = view.findViewById(R.id.image_view);
        tagText = view.findViewById(R.id.text_ad_tag);
        super.applyCardStyle(context);
        overrideWidth = overrideHeight = AppConfig.DEFAULT_CARD_SIZE;
    }
}
