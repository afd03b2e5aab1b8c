/*
 * Shows a mixed list of section titles, direct entries and app rows, choosing the layout from each
 * item's getType() value: 0, 1 and 2 map to DirectHolder, TitleHolder and AppItemHolder. App rows
 * show an icon, a name and a checkbox seeded from the item's selected flag. A tap on the row or on
 * the checkbox is reported through OnAppCheckedListener. setItems and setListener only swap the
 * stored references.
 */
package com.ixvonix.lib;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallarel.applock.data.model.AppItem;
import com.gallarel.applock.data.model.BaseItem;
import com.gallarel.applock.data.model.TitleItem;

import java.util.List;

public class AppLockListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public boolean showCheckboxes;
  public OnAppCheckedListener listener;
  public List<BaseItem> items;

  public AppLockListAdapter(boolean showCheckboxes) {
    this.showCheckboxes = showCheckboxes;
  }

  public void setItems(List<BaseItem> items) {
    this.items = items;
  }

  public void setListener(OnAppCheckedListener listener) {
    this.listener = listener;
  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Only reached with a non-null list, because getItemCount reports 0 while items is null.
    return items.get(position).getType();
  }

  @Override
  public void onBindViewHolder(
      RecyclerView.ViewHolder holder,
      final int position) {
    if (holder instanceof TitleHolder) {
      TitleHolder titleHolder = (TitleHolder) holder;
      // The item at a title position must be a TitleItem, or the cast throws; the type codes from
      // getItemViewType keep holders and items matched.
      TitleItem titleItem = (TitleItem) items.get(position);
      titleHolder.title.setText(titleItem.getCategory());
    } else if (holder instanceof AppItemHolder) {
      final AppItemHolder appHolder = (AppItemHolder) holder;
      final AppItem item = (AppItem) items.get(position);
      appHolder.icon.setImageDrawable(item.getAppIcon());
      appHolder.name.setText(item.getAppName());
      // The last row has no divider: with 5 items, position 4 hides it and positions 0 to 3 show
      // it.
      appHolder.divider.setVisibility(
          position >= getItemCount() - 1 ? View.GONE : View.VISIBLE
      );
      // Reset on every bind, because a recycled holder still carries the checked state of the row
      // it showed before.
      appHolder.checkbox.setChecked(item.isSelected());
      View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // A tap on the row body toggles the checkbox by hand. A tap on the checkbox itself has
          // already toggled it, so it is not flipped a second time.
          if (v == appHolder.itemView) {
            appHolder.checkbox.setChecked(!appHolder.checkbox.isChecked());
          }

          // The item's selected flag is written back only when a listener is set; without one,
          // only the checkbox changes.
          if (listener != null) {
            boolean isSelected = appHolder.checkbox.isChecked();
            item.setSelected(isSelected);
            listener.onAppChecked(item, isSelected);
          }
        }
      };
      appHolder.itemView.setOnClickListener(clickListener);
      appHolder.checkbox.setOnClickListener(clickListener);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(
      ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    switch (viewType) {
      case 0:
        return new DirectHolder(
            inflater
                .inflate(R.layout.layout_app_lock_item_direct, parent, false)
        );
      case 1:
        return new TitleHolder(
            inflater
                .inflate(R.layout.layout_app_lock_item_title, parent, false)
        );
      case 2:
        return new AppItemHolder(
            inflater
                .inflate(R.layout.layout_app_lock_item_app, parent, false),
            showCheckboxes
        );
      // Type codes other than 0, 1 and 2 fall through to the null return below.
      default:
    }
    return null;
  }

  public static class TitleHolder extends RecyclerView.ViewHolder {

    public TextView title;

    public TitleHolder(View itemView) {
      super(itemView);
      title = (TextView) itemView.findViewById(R.id.categoryTV);
    }
  }

  public static class DirectHolder extends RecyclerView.ViewHolder {

    public DirectHolder(View itemView) {
      super(itemView);
    }
  }

  public static class AppItemHolder extends RecyclerView.ViewHolder {

    public boolean showCheckbox;

    public ImageView icon;
    public TextView name;
    public CheckBox checkbox;
    public View divider;

    public AppItemHolder(View itemView, boolean showCheckbox) {
      super(itemView);
      this.showCheckbox = showCheckbox;
      icon = (ImageView) itemView.findViewById(R.id.appIconIV);
      name = (TextView) itemView.findViewById(R.id.appNameTV);
      checkbox = (CheckBox) itemView.findViewById(R.id.checkbox);
      divider = itemView.findViewById(R.id.divider);

      // Only the checkbox button drawable depends on showCheckbox; the checkbox view is looked up
      // and bound in both cases.
      if (showCheckbox) {
        checkbox.setButtonDrawable(R.drawable.checkbox_app_lock);
      }
    }
  }

  public interface OnAppCheckedListener {

    void onAppChecked(
        AppItem item, boolean isChecked);
  }
}
