/*
 * Bridges the position-based diff algorithm to the item-based callback held in the list differ's
 * config. Each query looks both positions up in the DiffRunnable's old and new lists and hands the
 * items over only when both are non-null.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

public class DiffCallbackAdapter extends AsyncDiffer.DiffCallback {
    public final DiffRunnable diffRunnable;

    public DiffCallbackAdapter(DiffRunnable diffRunnable) {
        this.diffRunnable = diffRunnable;
    }

    @Override
    public int getOldListSize() {
        return diffRunnable.oldList.size();
    }

    @Override
    public int getNewListSize() {
        return diffRunnable.newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        Object oldItem = diffRunnable.oldList.get(oldItemPosition);
        Object newItem = diffRunnable.newList.get(newItemPosition);
        if (oldItem != null && newItem != null) {
            return diffRunnable.listDiffer.config.getDiffCallback().areItemsTheSame(oldItem, newItem);
        }
        // Two null slots count as the same item, while a null paired with a non-null item throws
        // AssertionError instead of returning false.
        if (oldItem == null && newItem == null) {
            return true;
        }
        throw new AssertionError();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        Object oldItem = diffRunnable.oldList.get(oldItemPosition);
        Object newItem = diffRunnable.newList.get(newItemPosition);
        if (oldItem != null && newItem != null) {
            return diffRunnable.listDiffer.config.getDiffCallback().areContentsTheSame(oldItem, newItem);
        }
        // Here a mixed null pair returns false rather than throwing, and two nulls have equal
        // contents.
        return oldItem == null && newItem == null;
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        Object oldItem = diffRunnable.oldList.get(oldItemPosition);
        Object newItem = diffRunnable.newList.get(newItemPosition);
        // A payload needs both items; either one being null throws.
        if (oldItem == null || newItem == null) {
            throw new AssertionError();
        }
        return diffRunnable.listDiffer.config.getDiffCallback().getChangePayload(oldItem, newItem);
    }
}
