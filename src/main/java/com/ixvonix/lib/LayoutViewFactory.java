package com.ixvonix.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Makes the view of one kind of suggestion row from a layout whose root is viewClass. */
public class LayoutViewFactory {
    private final String type;
    private final Class<?> viewClass;
    private final int layoutRes;
    private final Context context;

    public LayoutViewFactory(String type, Class<?> viewClass, int layoutRes, Context context) {
        this.type = type;
        this.viewClass = viewClass;
        this.layoutRes = layoutRes;
        this.context = context;
    }

    public String getType() {
        return type;
    }

    /** Whether this factory's view can show the item; by default any item. */
    public boolean accepts(ListItem2 listItem) {
        return true;
    }

    public View createView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context != null ? context : this.context).inflate(layoutRes, parent, false);
        if (!viewClass.isInstance(view)) {
            throw new IllegalStateException("Layout of " + type + " is not a " + viewClass.getName());
        }
        return view;
    }
}
