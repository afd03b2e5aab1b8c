/*
 * Shows app entries from a list of MCAppsListItem in a RecyclerView, each row with an icon, a name
 * and a formatted memory or cache size. When selectable, each bind turns on checking in the holder
 * and hands it the adapter's itemClickListener. A click toggles the row's check icon at once, then
 * the listener flips the item's checked flag and calls notifyItemChanged, so the rebind sets the
 * icon from the model. Row ids come from the item's hashCode, with stable ids on.
 */
package com.ixvonix.lib;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtetix.lib.mc.models.MCAppsListItem;
import com.obtetix.lib.mc.models.MCSize;

import java.util.ArrayList;
import java.util.List;

public class AppsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static class AppViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        public TextView nameView;
        public TextView sizeView;
        public ImageView icon;
        public ImageView checkedIcon;

        /**
         * Starts false and is set only by enableCheck; while false, setChecked and onClick do
         * nothing.
         */
        public boolean checkable = false;

        public OnItemClickListener clickListener;

        public AppViewHolder(View itemView) {
            super(itemView);

            this.icon = (ImageView) itemView
                    .findViewById(R.id.app_icon);
            this.nameView = (TextView) itemView
                    .findViewById(R.id.app_name);
            this.sizeView = (TextView) itemView
                    .findViewById(R.id.app_size);
            this.checkedIcon = (ImageView) itemView
                    .findViewById(R.id.iv_checked);
            itemView.setOnClickListener(this);
        }

        public void enableCheck() {
            this.checkable = true;
        }

        public void hideSize() {
            sizeView.setVisibility(View.GONE);
        }

        /**
         * INVISIBLE rather than GONE keeps the icon's space in the layout, so toggling does not
         * move the other views in the row.
         */
        public void setChecked(boolean checked) {
            if (!checkable)
                return;

            if (checked) {
                checkedIcon.setVisibility(View.VISIBLE);
            } else {
                checkedIcon.setVisibility(View.INVISIBLE);
            }
        }

        public void setIcon(Drawable icon) {
            this.icon.setImageDrawable(icon);
        }

        public void setName(String name) {
            this.nameView.setText(name);
        }

        public void setClickListener(OnItemClickListener listener) {
            this.clickListener = listener;
        }

        public void setSize(long size) {
            sizeView.setText(MCSize.getFormattedSize(size));
        }

        @Override
        public void onClick(View v) {
            if (!checkable)
                return;

            // NO_POSITION means the holder is no longer tied to a row in the adapter, so there is
            // no item to flip.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION)
                return;

            // Flipped here for immediate feedback; the rebind after notifyItemChanged sets it
            // again from item.isChecked(). Example: for an unchecked item, a click shows the icon,
            // revertChecked makes the item checked, and the rebind keeps the icon visible.
            if (checkedIcon.getVisibility() == View.VISIBLE) {
                checkedIcon.setVisibility(View.INVISIBLE);
            } else {
                checkedIcon.setVisibility(View.VISIBLE);
            }

            if (clickListener != null) {
                this.clickListener.onItemClick(v, position);
            }
        }

    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public boolean showMemorySize;

    public boolean hideCacheSize;

    public boolean selectable = false;

    /**
     * setItems can replace this with null; getItemCount and itemClickListener both allow for that.
     */
    public List<MCAppsListItem> items = new ArrayList<MCAppsListItem>();

    public OnItemClickListener itemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(View v, int position) {
            // Guards against null items and positions past the end, since the position comes from
            // the holder at click time.
            if (items != null && items.size() > position) {
                items.get(position).revertChecked();
                notifyItemChanged(position);
            }
        }
    };

    public AppsListAdapter(boolean showMemorySize) {
        this.showMemorySize = showMemorySize;
        setHasStableIds(true);
    }

    public void setHideCacheSize(boolean hideCacheSize) {
        this.hideCacheSize = hideCacheSize;
    }

    public void setItems(List<MCAppsListItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        MCAppsListItem item = items.get(position);
        // A null item gets id 0; otherwise the id is the item's hashCode.
        return item != null ? item.hashCode() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MCAppsListItem item = items.get(position);
        AppViewHolder appViewHolder = (AppViewHolder) holder;
        appViewHolder.setIcon(item.getApplicationIcon());
        appViewHolder.setName(item.getApplicationName());
        if (showMemorySize) {
            appViewHolder.setSize(item.getMemorySize());
        } else {
            // hideCacheSize only hides the size view; the cache size is still formatted into it.
            if (hideCacheSize) {
                appViewHolder.hideSize();
            }
            appViewHolder.setSize(item.getCacheSize());
        }
        // Check mode and the listener are set on each bind, since holders are reused between rows.
        if (selectable) {
            appViewHolder.enableCheck();
            appViewHolder.setChecked(item.isChecked());
            appViewHolder.setClickListener(itemClickListener);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.mc_list_item, parent, false);
        return new AppViewHolder(v);
    }

}
