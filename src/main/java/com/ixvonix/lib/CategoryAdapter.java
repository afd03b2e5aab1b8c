package com.ixvonix.lib;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.obtetix.lib.kika.model.KikaWallpaperCategoryInfo;
import com.obtetix.lib.kika.widget.KikaWallpaperCategoryCardView;

/**
 * The wallpaper categories as cards (image and name). Sizes above 0 override the card's layout
 * size, margin and corner radius.
 */
public class CategoryAdapter extends BaseListAdapter<KikaWallpaperCategoryInfo> {
    private final int cardWidth;
    private final int cardHeight;
    private final int cardMargin;
    private final int cardRadius;

    public CategoryAdapter(int cardWidth, int cardHeight, int cardMargin, int cardRadius) {
        super(false, R.layout.item_wallpaper_category, 0, 0);
        this.cardWidth = cardWidth;
        this.cardHeight = cardHeight;
        this.cardMargin = cardMargin;
        this.cardRadius = cardRadius;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType, int layoutResId, int innerPadding, int outerPadding) {
        View view = inflater.inflate(layoutResId, parent, false);
        KikaWallpaperCategoryCardView card = view.findViewById(R.id.wallpaper_category_card);
        ViewGroup.LayoutParams params = card.getLayoutParams();
        if (cardWidth > 0 && cardHeight > 0) {
            params.width = cardWidth;
            params.height = cardHeight;
        }
        if (cardMargin > 0 && params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(cardMargin, cardMargin, cardMargin, cardMargin);
        }
        card.setLayoutParams(params);
        if (cardRadius > 0) {
            card.setRadius(cardRadius);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, final int position) {
        final KikaWallpaperCategoryInfo item = items.get(position);
        KikaWallpaperCategoryCardView card = holder.itemView.findViewById(R.id.wallpaper_category_card);
        card.bind(item, null);
        card.setText(item.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, item, position);
                }
            }
        });
    }
}
