/*
 * Shows the rows of a StringCursor as a RecyclerView grid through the inner GridAdapter. The
 * adapter asks the base controller for the cursor on every call and keeps no copy of its own.
 * Binding moves the cursor to the row and formats its query and value with the shared SpanStyler.
 * A click calls this presenter's onItemClick with the row position as the id. At most six rows
 * appear, and both data-change callbacks trigger a full rebind.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.LauncherApplication;

public class AppGridPresenter extends BaseGridController<RecyclerView.Adapter<GridItemHolder>> {

  /**
   * Fetched from the AppContainer singleton once, when the presenter is constructed, and reused
   * for every bind.
   */
  @NonNull public final SpanStyler settings = AppContainer.getInstance().getSpanStyler();

  @NonNull public final GridAdapter adapter = new GridAdapter();

  public AppGridPresenter(GridHost host) {
    super(host);
  }

  @NonNull
  @Override
  public GridItem createItem(long index) {
    return new GridItem(getCursor(), (int)index);
  }

  @Override
  public boolean isEmpty() {
    return adapter.getItemCount() == 0;
  }

  @Override
  public void onDataChanged() {
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onDataInvalidated() {
    adapter.notifyDataSetChanged();
  }

  @NonNull
  @Override
  public RecyclerView.Adapter<GridItemHolder> getAdapter() {
    return adapter;
  }

  public class GridAdapter extends RecyclerView.Adapter<GridItemHolder> {

    @Override
    public void onBindViewHolder(@NonNull GridItemHolder holder, int position) {
      StringCursor cursor = getCursor();
      if (cursor != null) {
        // The cursor is moved to the bound position, so the text is that row's value and query.
        cursor.moveTo(position);
        holder.setText(settings.buildText(cursor.getQuery(), cursor.getCurrentValue()));
        holder.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The position captured at bind time becomes the id, because getItemId returns the
            // position unchanged.
            getOuter().onItemClick(getItemId(position));
          }
        });
      }
    }

    @Override
    public GridItemHolder onCreateViewHolder(
        @NonNull ViewGroup parent,
        int viewType) {
      return GridItemHolder.create(
          LauncherApplication.getInstance(), viewType
      );
    }

    @Override
    public int getItemCount() {
      StringCursor cursor = getCursor();
      if (cursor == null) {
        return 0;
      } else {
        int count = cursor.getCount();
        // Caps the grid at six rows: a cursor with 10 rows gives 6 and one with 4 gives 4. A null
        // cursor gives 0, which also makes isEmpty true.
        return count >= 6 ? 6 : count;
      }
    }

    @Override
    public int getItemViewType(int position) {
      return getViewType(getCursor(), position);
    }

    @Override
    public long getItemId(int position) {
      return (long)position;
    }

    private AppGridPresenter getOuter() {
      return AppGridPresenter.this;
    }
  }
}
