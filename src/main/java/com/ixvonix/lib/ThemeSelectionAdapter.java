/*
 * RecyclerView adapter that shows themes in LockerPromotionViewHolder2 cards and keeps a list of
 * selected themes separate from the items. Binding marks a card selected when its theme is in
 * selectedThemes, and card clicks go to onItemClickListener with the theme and position.
 * deselectTheme and setSelectedThemes change the selection while holding the inherited lock, then
 * refresh only the rows whose selected state changed. Offsets and size from the five-argument
 * constructor are passed to every view holder it creates; the other constructors leave them at 0.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obtetix.lib.nxn.model.app.MNXNTheme;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ThemeSelectionAdapter extends BaseSelectableAdapter
{
  @NonNull
  public final List<MNXNTheme> selectedThemes = new ArrayList();
  
  public int itemOffsetX = 0;
  
  public int itemOffsetY = 0;
  
  public int itemSize = 0;
  
  public ThemeSelectionAdapter(Context context, int columns)
  {
    this(context, columns, "");
  }
  
  public ThemeSelectionAdapter(Context context, int columns, String tabName)
  {
    super(context, columns, tabName);
  }
  
  public ThemeSelectionAdapter(Context context, int columns, int tabIndex)
  {
    super(context, columns, tabIndex);
  }
  
  public ThemeSelectionAdapter(Context context, int columns, int offsetX, int offsetY, int size) {
    this(context, columns, "");
    itemOffsetX = offsetX;
    itemOffsetY = offsetY;
    itemSize = size;
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
  {
    // The base class binds first; only theme cards get the selection state and click handling
    // below.
    super.onBindViewHolder(holder, position);
    if ((holder instanceof LockerPromotionViewHolder2)) {
      MNXNTheme theme = (MNXNTheme)getItem(position);
      LockerPromotionViewHolder2 itemHolder = (LockerPromotionViewHolder2)holder;
      itemHolder.bind(LayoutItemMapper.map(theme), isSelected(theme));
      
      ((LockerPromotionViewHolder2)holder).card.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v) {
          if (onItemClickListener != null) {
            // Reports the position captured when this holder was bound.
            onItemClickListener.onItemClick(v, theme, position);
          }
        }
      });
    }
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType)
  {
    return LockerPromotionViewHolder2.createSized(inflater, parent, true, CornerPosition.Corner.BOTTOM_RIGHT, itemOffsetX, itemOffsetY, itemSize);
  }
  
  @Override
  public boolean isSelected(@Nullable MNXNTheme theme)
  {
    // A null theme is selected only if null was put in the list.
    return selectedThemes.contains(theme);
  }
  
  public void deselectTheme(MNXNTheme theme) {
    // A null theme is ignored so that no row lookup or refresh happens.
    if (theme == null) {
      return;
    }
    

    synchronized (lock) {
      selectedThemes.remove(theme);
      
      // indexOf returns -1 when the theme is not among the items; in that case no row is
      // refreshed.
      int themePosition = items.indexOf(theme);
      
      if (themePosition >= 0) {
        notifyItemChanged(themePosition);
      }
    }
  }
  

  public void setSelectedThemes(@NonNull Collection<MNXNTheme> newSelectedThemesCol)
  {
    // Collects the rows whose state flips, so unchanged rows are not redrawn.
    List<Integer> changedItems = new ArrayList();
    synchronized (lock) {
      List<MNXNTheme> items = this.items;
      // Themes leaving the selection; for old {A,B} and new {B,C}, this adds A's row.
      for (MNXNTheme theme : selectedThemes) {
        if (!newSelectedThemesCol.contains(theme)) {
          changedItems.add(Integer.valueOf(items.indexOf(theme)));
        }
      }
      

      // Themes entering the selection; in the same example this adds C's row, while B is left
      // untouched.
      for (MNXNTheme theme : newSelectedThemesCol) {
        if (!selectedThemes.contains(theme)) {
          changedItems.add(Integer.valueOf(items.indexOf(theme)));
        }
      }
      
      // The old list is diffed before it is replaced, so the comparisons above still see the
      // previous selection.
      selectedThemes.clear();
      selectedThemes.addAll(newSelectedThemesCol);
      
      for (int position : changedItems) {
        // Themes not in items yield -1 and are skipped.
        if (position >= 0) {
          notifyItemChanged(position, items.get(position));
        }
      }
    }
  }
}
