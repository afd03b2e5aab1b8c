package com.ixvonix.lib;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.search.views.WebSearchSuggestionView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The search screen's shared parts: its timing settings, the suggestion row view factories and
 * the styler that marks the typed part of a suggestion.
 */
public class AppContainer {
    private static AppContainer instance;

    private final SearchConfig searchConfig = new SearchConfig();
    private SuggestionViewFactory viewFactory;
    private final SpanStyler spanStyler = new QuerySpanStyler(new SpanFactory() {
        @Override
        public Object[] getFirstSpans() {
            return new Object[0];
        }

        @Override
        public Object[] getSecondSpans() {
            return new Object[]{new StyleSpan(Typeface.BOLD)};
        }
    });

    public static synchronized AppContainer getInstance() {
        if (instance == null) {
            instance = new AppContainer();
        }
        return instance;
    }

    public SearchConfig getSearchConfig() {
        return searchConfig;
    }

    public synchronized GridHost getSuggestionViewFactory() {
        if (viewFactory == null) {
            viewFactory = new SuggestionViewFactory(LauncherApplication.getInstance());
        }
        return viewFactory;
    }

    public SpanStyler getSpanStyler() {
        return spanStyler;
    }

    public static class SearchConfig {
        /** Pause after the last keystroke before suggestions are asked for, in ms. */
        public long getSuggestionDelay() {
            return 200L;
        }
    }

    /** Web search rows first, the two-line default row for anything else. */
    static class SuggestionViewFactory implements GridHost {
        private final List<LayoutViewFactory> factories = new ArrayList<>();

        SuggestionViewFactory(Context context) {
            factories.add(new WebSearchSuggestionView.WebSearchSuggestionItem(context));
            factories.add(new DefaultSuggestionView.DefaultSuggestionViewFactory(context));
        }

        @Override
        public int getViewType(ListItem2 item) {
            for (int i = 0; i < factories.size(); i++) {
                if (factories.get(i).accepts(item)) {
                    return i;
                }
            }
            return factories.size() - 1;
        }

        @Override
        public View createView(Context context, int viewType, ViewGroup parent) {
            int type = viewType >= 0 && viewType < factories.size() ? viewType : factories.size() - 1;
            return factories.get(type).createView(context, parent);
        }
    }

    /**
     * buildText(query, suggestion): when the suggestion starts with the query (any case), the
     * typed part gets the first spans and the rest the second; otherwise the whole suggestion
     * gets the second spans.
     */
    static class QuerySpanStyler extends SpanStyler {
        QuerySpanStyler(SpanFactory spanProvider) {
            super(spanProvider);
        }

        @Override
        public CharSequence buildText(String query, String suggestion) {
            String text = suggestion == null ? "" : suggestion;
            String typed = query == null ? "" : query;
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            if (!typed.isEmpty() && text.toLowerCase(Locale.ROOT).startsWith(typed.toLowerCase(Locale.ROOT))) {
                applyFirstSpans(builder, 0, typed.length());
                applySecondSpans(builder, typed.length(), text.length());
            } else {
                applySecondSpans(builder, 0, text.length());
            }
            return builder;
        }
    }
}
