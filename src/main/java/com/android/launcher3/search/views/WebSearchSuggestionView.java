/*
 * A two-line row for a web search suggestion, whose first line is the suggestion text styled
 * against the typed query. The nested factory ties a type key, this class and a layout together,
 * and accepts only items flagged as web search suggestions. A key listener is attached once
 * inflation ends.
 */
package com.android.launcher3.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.AppContainer;
import com.ixvonix.lib.LayoutViewFactory;
import com.ixvonix.lib.ListItem2;
import com.ixvonix.lib.SpanStyler;
import com.ixvonix.lib.TwoLineItemView;

public class WebSearchSuggestionView extends TwoLineItemView {

    /**
     * Obtained once from the shared container when the view is created.
     */
    public final SpanStyler highlighter;

    public WebSearchSuggestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        highlighter = AppContainer.getInstance().getSpanStyler();
    }

    @Override
    public void bind(ListItem2 item, String query) {
        super.bind(item, query);
        setText1(highlighter.buildText(query, item.getSuggestionText()));
        setIsHistorySuggestion(item.isHistory());
    }

    private void setIsHistorySuggestion(boolean isHistory) {

    }

    public static final String TYPE = "web_search";

    public static class WebSearchSuggestionItem extends LayoutViewFactory {

        public WebSearchSuggestionItem(Context context) {
            super(TYPE, WebSearchSuggestionView.class,
                    R.layout.web_search_suggestion, context);
        }

        @Override
        public boolean accepts(final ListItem2 listItem) {
            // Selection rests on the item's own flag, not on the type key.
            return listItem.isWebSearchSuggestion();
        }
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        setOnKeyListener(new WebSearchKeyListener());
    }

    public class WebSearchKeyListener implements OnKeyListener{

        /**
         * Returning false leaves every key event unconsumed, so normal key handling continues.
         */
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            event.getAction();
            return false;
        }
    }
}
