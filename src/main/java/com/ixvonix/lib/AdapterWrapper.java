package com.ixvonix.lib;

import android.view.View;

/**
 * The AdapterHost of a suggestion grid: hands the controller's adapter to the list view and turns
 * row clicks into ItemClickListener calls.
 */
public class AdapterWrapper<A> implements AdapterHost<A> {
    private final BaseGridController<A> controller;
    private AdapterObserver observer;
    private AdapterListener listener;
    private ItemClickListener itemClickListener;
    private View.OnFocusChangeListener focusChangeListener;
    private long itemId = -1;
    private long position = -1;

    public AdapterWrapper(BaseGridController<A> controller) {
        this.controller = controller;
        controller.setOuter(this);
    }

    @Override
    public A getAdapter() {
        return controller.getAdapter();
    }

    @Override
    public GridItem getItem(long row) {
        if (controller.getCursor() == null) {
            return null;
        }
        return controller.createItem(row);
    }

    @Override
    public AdapterObserver getObserver() {
        return observer;
    }

    @Override
    public boolean isEmpty() {
        return controller.isEmpty();
    }

    @Override
    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    @Override
    public void setListener(AdapterListener adapterListener) {
        this.listener = adapterListener;
    }

    @Override
    public void setObserver(AdapterObserver adapterObserver) {
        this.observer = adapterObserver;
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        this.focusChangeListener = onFocusChangeListener;
    }

    public View.OnFocusChangeListener getOnFocusChangeListener() {
        return focusChangeListener;
    }

    @Override
    public void setPosition(long position) {
        this.position = position;
    }

    @Override
    public void setSuggestions(Suggestions suggestions) {
        controller.setSuggestions(suggestions);
        if (observer != null) {
            observer.onChanged();
        }
    }

    @Override
    public void commitCompletion(int position) {
        onItemClicked(position);
    }

    @Override
    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onItemClicked(long itemId) {
        if (listener != null) {
            listener.onItemClicked(itemId);
        }
        if (itemClickListener != null) {
            itemClickListener.onItemClick(this, itemId);
        }
    }

    @Override
    public void onItemLongClicked(long itemId) {
        if (listener != null) {
            listener.onItemLongClicked(itemId);
        }
        if (itemClickListener != null) {
            itemClickListener.onItemLongClick(this, itemId);
        }
    }
}
