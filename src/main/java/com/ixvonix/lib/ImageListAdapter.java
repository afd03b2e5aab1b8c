/*
 * Shows a list of drawable resource ids as images in an AdapterView. The closed view and the
 * drop-down view both go through bindView, which inflates the item layout only for a new row and
 * keeps its ImageView in a ViewHolder stored as the row's tag, so recycled rows skip the
 * findViewById lookup.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class ImageListAdapter extends ArrayAdapter {
    public final int itemLayoutId;
    public final int imageViewId;
    public final List<Integer> images;

    public ImageListAdapter(Context context, int itemLayoutId, int imageViewId, @NonNull List<Integer> images) {
        // The super constructor gets no items, so ArrayAdapter's own list stays empty and getCount
        // is overridden to report the size of images.
        super(context, itemLayoutId, imageViewId);
        this.itemLayoutId = itemLayoutId;
        this.imageViewId = imageViewId;
        // Copies the list, so later changes to the caller's list do not reach the adapter.
        this.images = new ArrayList<>(images);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    @NonNull
    private View bindView(int position, View convertView, ViewGroup parent) {
        int imageResId = images.get(position);
        Context context = getContext();

        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();

            // Passes parent so the layout params resolve, but attachToRoot is false because the
            // AdapterView adds the row itself.
            convertView = LayoutInflater.from(context).inflate(itemLayoutId, parent, false);

            holder.image = (ImageView) convertView.findViewById(imageViewId);

            convertView.setTag(holder);
        } else {
            // Expects a recycled row to carry the ViewHolder tag that this method set on it.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.image.setImageResource(imageResId);

        return convertView;
    }

    public static class ViewHolder {
        public ImageView image;
    }
}
