package com.ixvonix.lib;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Holds one suggestion row view of a suggestion grid. */
public class GridItemHolder extends RecyclerView.ViewHolder {

    public GridItemHolder(View itemView) {
        super(itemView);
    }

    /** A holder for a row of viewType, its view made by the app's suggestion view factory. */
    public static GridItemHolder create(Context context, int viewType) {
        View view = AppContainer.getInstance().getSuggestionViewFactory().createView(context, viewType, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new GridItemHolder(view);
    }

    public void setText(CharSequence text) {
        if (itemView instanceof TwoLineItemView) {
            ((TwoLineItemView) itemView).setText1(text);
        } else if (itemView instanceof TextView) {
            ((TextView) itemView).setText(text);
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }
}
