/*
 * RecyclerView holder for a promotion item. The factories inflate the item layout, and the
 * constructors find the ThemeCardView inside it, pass on the ad-tag flag, and optionally apply a
 * corner radius and a fixed size. bind hands each Recommend straight to that card.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.kika.widget.ThemeCardView;

public class PromotionViewHolder extends RecyclerView.ViewHolder {
    public static final int ITEM_LAYOUT = R.layout.item_theme_promotion;
    public ThemeCardView card;

    public PromotionViewHolder(View view, boolean disableAdTag) {
        super(view);
        card = view.findViewById(R.id.item);
        // When the layout has no view with this id, card stays null and all card setup is skipped.
        if (card != null) {
            card.setDisableAdTag(disableAdTag);
        }
    }

    public PromotionViewHolder(View view, boolean disableAdTag, int width, int height, int radius) {
        super(view);
        card = view.findViewById(R.id.item);
        if (card != null) {
            card.setDisableAdTag(disableAdTag);
            // A zero or negative radius keeps the card's own radius; the size changes only when
            // both width and height are above zero, otherwise the layout's size stands.
            if (radius > 0) {
                card.setRadius(radius);
            }
            if (width > 0 && height > 0) {
                // The existing params are edited and then set again, so the view lays out with the
                // new size.
                ViewGroup.LayoutParams layoutParams = card.getLayoutParams();
                layoutParams.height = height;
                layoutParams.width = width;
                card.setLayoutParams(layoutParams);
            }
        }
    }


    public static PromotionViewHolder create(LayoutInflater inflater, ViewGroup parent, boolean disableAdTag) {
        // attachToRoot is false because RecyclerView adds item views itself; parent still supplies
        // layout params for the inflated root.
        View view = inflater.inflate(ITEM_LAYOUT, parent, false);
        return new PromotionViewHolder(view, disableAdTag);
    }

    public static PromotionViewHolder createWithRadius(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean disableAdTag, int width, int height, int radius) {
        View view = inflater.inflate(ITEM_LAYOUT, parent, false);
        return new PromotionViewHolder(view, disableAdTag, width, height, radius);
    }

    public void bind(Recommend value) {
        card.setResource(value);
    }
}
