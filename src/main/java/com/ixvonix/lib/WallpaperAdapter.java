/*
 * List adapter for wallpaper items. View holders come from LockerPromotionViewHolder2 with the
 * default corner and the given fill and size, and binding fills a holder and makes its card report
 * clicks.
 */
package com.ixvonix.lib;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obtetix.lib.kika.model.KikaWallpaperInfo;

public class WallpaperAdapter extends BaseListAdapter<KikaWallpaperInfo> {
	public WallpaperAdapter(boolean fixed) {
		super(fixed);
	}

	public WallpaperAdapter(boolean fixed, int backgroundResId, int filling, int innerPadding) {
		super(fixed, backgroundResId, filling, innerPadding);
	}

	@Override
	public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType, int filling, int width, int height) {
		return LockerPromotionViewHolder2.createSized(inflater, parent, fixed, LockerPromotionViewHolder2.DEFAULT_CORNER, filling, width, height);
	}

	@Override
	public void bindItem(RecyclerView.ViewHolder holder, int position) {
		final KikaWallpaperInfo item = this.items.get(position);
		final LockerPromotionViewHolder2 vh = (LockerPromotionViewHolder2) holder;
		vh.bind(item);
		// A new listener is set on every bind; it captures the item and position at bind time and
		// does nothing when no item click listener is set.
		vh.card.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(v, item, position);
				}
			}
		});
	}
}
