/*
 * Feeds a RecyclerView with a list of WidgetType items, showing each item's icon, title and an
 * added marker, and forwards row taps to an optional listener. setItems replaces the adapter's own
 * list and triggers a full refresh. onCreateViewHolder inflates a row, ViewHolder looks up its
 * three views once, and onBindViewHolder then fills them for a position. The listener can be set
 * or changed at any time because taps read it when they happen.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.Nullable;
import org.jetbrains.annotations.NotNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

import java.util.ArrayList;
import java.util.List;

public final class WidgetListAdapter extends RecyclerView.Adapter<WidgetListAdapter.ViewHolder> {

    public final Context context;
    /**
     * Owned by the adapter; setItems copies the caller's elements into it, so later changes to the
     * caller's list are not seen here.
     */
    public final List<WidgetType> items;

    @Nullable
    public OnItemClickListener listener;

    private final WidgetType getItem(int position) {
        // Returns null for a position outside 0..size-1, such as position 3 with three items,
        // instead of throwing.
        return position >= 0 && position < this.items.size() ? this.items.get(position) : null;
    }

    @Nullable
    public final OnItemClickListener getListener() {
        return this.listener;
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        final WidgetType widgetItem = this.getItem(position);
        // When no item exists at the position, the holder is left as it was, with no new texts or
        // click handler.
        if (widgetItem != null) {
            holder.setIcon(widgetItem.getIconRes());
            holder.setTitle(widgetItem.getTitleRes());
            holder.setAdded(widgetItem.getEnabled());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Fetched on each tap rather than at bind time, so a listener set after
                    // binding still receives clicks; with no listener set, the tap does nothing.
                    OnItemClickListener clickListener = WidgetListAdapter.this.getListener();
                    if (clickListener != null) {
                        clickListener.onItemClick(widgetItem);
                    }

                }
            });
        }

    }

    @Override
    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflated with the parent for layout params but not attached, since RecyclerView adds the
        // view itself.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.layout_kika_widget_list_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        return new ViewHolder(itemView);
    }

    public final void setItems(@NotNull List<? extends WidgetType> widgetItemList) {
        Intrinsics.checkNotNullParameter(widgetItemList, "widgetItemList");
        this.items.clear();
        this.items.addAll(widgetItemList);
        // notifyDataSetChanged rebinds every row, because the new list carries no record of which
        // items moved.
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public final void setListener(@Nullable OnItemClickListener listener) {
        this.listener = listener;
    }


    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView titleView;
        public final ImageView addedView;

        public final void setIcon(@androidx.annotation.DrawableRes int iconRes) {
            this.iconView.setImageResource(iconRes);
        }

        public final void setTitle(@androidx.annotation.StringRes int titleRes) {
            this.titleView.setText(titleRes);
        }

        public final void setAdded(boolean added) {
            Intrinsics.checkNotNullExpressionValue(this.addedView, "mIvWidgetAdded");
            // GONE rather than INVISIBLE, so the marker takes no space when the widget is not
            // added.
            this.addedView.setVisibility(added ? View.VISIBLE : View.GONE);
        }

        public ViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            // Views are resolved once per holder here, so binding does not repeat the lookups.
            this.iconView = (ImageView) itemView.findViewById(R.id.iv_widget_icon);
            this.titleView = (TextView) itemView.findViewById(R.id.tv_widget_title);
            this.addedView = (ImageView) itemView.findViewById(R.id.iv_added);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(@NotNull WidgetType item);
    }


    public WidgetListAdapter(@NotNull Context context) {
        super();
        Intrinsics.checkNotNullParameter(context, "mContext");
        this.context = context;
        this.items = new ArrayList<>();
    }
}
