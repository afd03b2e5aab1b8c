/*
 * Row holder that shows an entry's items as a horizontal strip of square image cells. create
 * inflates the row, and the constructor builds one ColorAdapter and sends each cell tap to
 * onItemAction together with the entry stored by the latest bindItemState. Binding copies the
 * entry's items into the adapter, installs a horizontal layout manager and reattaches the adapter.
 * Cell images load through Glide, with one drawable used both as placeholder and on error.
 */
package com.ixvonix.lib;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.obtetix.lib.nxn.model.MNXNLayoutItemEntry;
import com.obtetix.lib.nxn.model.app.MNXNItem;

import java.util.ArrayList;
import java.util.List;

public class ColorItemHolder extends LayoutItemHolder {
    public static final int LAYOUT_ID = R.layout.mnxn_color_list;

    public ColorItemHolder(View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.recycler_view);
        adapter = new ColorAdapter();
        // The entry is read when the tap happens, so a tap uses whichever entry was bound last;
        // before the first bind it is null.
        adapter.setClickListener(new MNXNItem.OnItemClickListener() {
            @Override
            public void onClick(View view, MNXNItem item) {
                onItemAction(view, ColorItemHolder.this.entry, item);
            }
        });
    }

    public MNXNLayoutItemEntry entry;

    public RecyclerView recyclerView;
    public ColorAdapter adapter;

    public static ColorItemHolder create(LayoutInflater inflater, ViewGroup parent, int layoutId) {
        final View view = inflateItemView(inflater, parent, layoutId);
        return new ColorItemHolder(view);
    }

    /**
     * Inflates LAYOUT_ID with attachToRoot false, because the RecyclerView adds the row view
     * itself.
     */
    public static View inflateItemView(LayoutInflater inflater, ViewGroup parent, int layoutId) {
        return inflater.inflate(LAYOUT_ID, parent, false);
    }

    @Override
    public void bindItemState(@NonNull final MNXNLayoutItemEntry entry, boolean precache) {
        // The adapter keeps its own copy of the item references, so later changes to the entry's
        // list are not shown until the next bind.
        adapter.replaceItems(entry.getItems());

        this.entry = entry;

        RecyclerView.LayoutManager manager = new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);

        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Owns a mutable list that is filled only through replaceItems; it starts empty, so
     * getItemCount is 0 until the first replace.
     */
    public static class ColorAdapter extends RecyclerView.Adapter<ColorViewHolder> {
        public List<MNXNItem> items = null;
        public MNXNItem.OnItemClickListener clickListener;

        public ColorAdapter() {
            items = new ArrayList<>();
        }

        public List<MNXNItem> getItems() {
            return items;
        }

        @Override
        public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
            if (items == null || position > items.size()) {
                return;
            }

            // The item is captured for this bind, and setOnClickListener replaces any earlier
            // listener, so a recycled cell reports its newest item; clickListener itself is read
            // at tap time.
            final MNXNItem item = items.get(position);
            loadImage(items.get(position).image, holder.image);

            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(v, item);
                    }
                }
            });
        }

        @Override
        public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mnxn_color_item, parent, false);
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            // Cells are square and sized from the display width: on a 1080 px wide screen, 1080 /
            // 5.5 truncates to 196 px for both sides, so about five and a half cells span the
            // screen.
            layoutParams.height = layoutParams.width = (int) (parent.getResources().getDisplayMetrics().widthPixels / 5.5f);
            v.setLayoutParams(layoutParams);
            return new ColorViewHolder(v);
        }

        /**
         * Clears the list, then copies newItems into the adapter's own list and notifies; a null
         * newItems makes addAll throw after the list has already been cleared.
         */
        public void replaceItems(List<MNXNItem> newItems) {
            items.clear();
            items.addAll(newItems);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int index) {
            return super.getItemViewType(index);
        }

        /**
         * With the RESOURCE strategy Glide caches the decoded result on disk; the same drawable
         * shows while loading and when loading fails.
         */
        public void loadImage(@NonNull String url, @NonNull final AppCompatImageView imageView) {
            Glide.with(imageView.getContext())
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .error(R.drawable.mnxn_theme_color_item_inner)
                    .placeholder(R.drawable.mnxn_theme_color_item_inner)
                    .listener(new GlideListeners.ImageLoadCallback<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Sets the drawable directly, then returns the base callback's result,
                            // which in Glide decides whether into() also updates the target.
                            imageView.setImageDrawable(resource);
                            return super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return super.onLoadFailed(e, model, target, isFirstResource);
                        }
                    })
                    .into(imageView);
        }


        public void setClickListener(MNXNItem.OnItemClickListener listener) {
            this.clickListener = listener;
        }
    }


    public static class ColorViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView image;

        public ColorViewHolder(View itemView) {
            super(itemView);
            // Clicks are attached to this image view with id color rather than to the whole cell.
            image = itemView.findViewById(R.id.color);
        }
    }

    public interface ColorClickListener {
        void onClick(View view, MNXNItem item);
    }
}
