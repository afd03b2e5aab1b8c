package com.ixvonix.lib;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtetix.lib.nxn.model.MNXNLayoutItemEntry;
import com.obtetix.lib.nxn.model.app.MNXNItem;
import com.obtetix.lib.nxn.widget.MNXNSingleThemeView;

/**
 * Holder of one store-list row, always an MNXNSingleThemeView card: a section title shows the
 * title as its text, a card shows its first item's image and name; a row without an image shows
 * none (a recycled row drops the picture it showed).
 */
public class LayoutItemViewHolder extends RecyclerView.ViewHolder {

    public LayoutItemViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public static LayoutItemViewHolder create(LayoutInflater inflater, ViewGroup parent, int viewType) {
        MNXNSingleThemeView view = new MNXNSingleThemeView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new LayoutItemViewHolder(view);
    }

    public void bind(@NonNull MNXNLayoutItemEntry entry) {
        MNXNSingleThemeView view = (MNXNSingleThemeView) itemView;
        if (entry.getType() == MNXNLayoutItemEntry.TYPE_TITLE) {
            view.setImage(null);
            view.setCenterText(entry.getTitle());
            return;
        }
        if (entry.getItems().isEmpty()) {
            view.setImage(null);
            view.setCenterText(null);
            return;
        }
        MNXNItem item = entry.getItems().get(0);
        view.setImage(TextUtils.isEmpty(item.image) ? null : item.image);
        view.setCenterText(item.name);
    }
}
