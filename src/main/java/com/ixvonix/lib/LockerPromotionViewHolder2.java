/*
 * RecyclerView holder for a promotion card. It inflates LAYOUT_RES, looks up the LockerCardView
 * with id item, and applies an ad-tag switch and a tag corner to that card. The shorter factories
 * and constructors default the corner to bottom right, and createSized can also set a corner
 * radius and a fixed size. bind hands a Recommend to the card without a callback.
 */
package com.ixvonix.lib;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvonix.lib.CornerPosition.Corner;
import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.kika.widget.LockerCardView;

public class LockerPromotionViewHolder2 extends RecyclerView.ViewHolder {
    public static final Corner DEFAULT_CORNER = Corner.BOTTOM_RIGHT;
    public static final int LAYOUT_RES = R.layout.item_locker_promotion;

    public LockerCardView card;

    public LockerPromotionViewHolder2(View itemView, boolean disableAdTag) {
        this(itemView, disableAdTag, DEFAULT_CORNER);
    }

    public static LockerPromotionViewHolder2 create(LayoutInflater inflater, ViewGroup parent, boolean disableAdTag) {
        return create(inflater, parent, disableAdTag, DEFAULT_CORNER);
    }

    /**
     * Inflates without attaching to parent, leaving that to the RecyclerView.
     */
    public static LockerPromotionViewHolder2 create(LayoutInflater inflater, ViewGroup parent, boolean disableAdTag, Corner corner) {
        final View view = inflater.inflate(LAYOUT_RES, parent, false);
        return new LockerPromotionViewHolder2(view, disableAdTag, corner);
    }

    public static LockerPromotionViewHolder2 createSized(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean disableAdTag, @NonNull Corner corner, int width, int height, int radius) {
        final View view = inflater.inflate(LAYOUT_RES, parent, false);
        return new LockerPromotionViewHolder2(view, disableAdTag, corner, width, height, radius);
    }

    public void bind(Recommend recommend) {
        bind(recommend, false);
    }
    /**
     * Passes disableTheaters straight to the card; the one-argument bind passes false.
     */
    public void bind(Recommend recommend, boolean disableTheaters) {
        card.bindWithoutCallback(recommend, disableTheaters);
    }

    public LockerPromotionViewHolder2(View itemView, boolean disableAdTag, @NonNull Corner corner) {
        super(itemView);
        card = itemView.findViewById(R.id.item);

        // card stays null when the inflated view has no child with id item, and all card setup is
        // then skipped.
        if (card != null) {
            card.setDisableAdTag(disableAdTag);
            card.setTagPosition(corner);
        }
    }

    public LockerPromotionViewHolder2(@NonNull View itemView, boolean disableAdTag, @NonNull Corner corner, int width, int height, int radius) {
        super(itemView);
        card = itemView.findViewById(R.id.item);

        if (card != null) {
            card.setDisableAdTag(disableAdTag);
            card.setTagPosition(corner);

            // A radius of zero or less leaves the card's own radius unchanged.
            if (radius > 0) card.setRadius(radius);

            // Size is applied only when both sides are positive, so 300 × 0 leaves the layout size
            // as inflated; values are in pixels, as LayoutParams expects.
            if (width > 0 && height > 0) {
                ViewGroup.LayoutParams params = card.getLayoutParams();
                params.height = height;
                params.width = width;

                card.setLayoutParams(params);
            }
        }
    }
}
