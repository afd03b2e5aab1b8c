/*
 * Base for text made of two styled parts: subclasses build the text in buildText and mark ranges
 * with applyFirstSpans and applySecondSpans, each of which attaches the span objects that the
 * SpanFactory supplies for that part.
 */
package com.ixvonix.lib;

import android.text.Spannable;

public abstract class SpanStyler {
    public final SpanFactory spanProvider;

    public SpanStyler(SpanFactory spanProvider) {
        this.spanProvider = spanProvider;
    }

    public abstract CharSequence buildText(String firstText, String secondText);

    private void applySpans(Spannable spannable, int start, int end, Object[] spans) {
        for (Object span : spans) {
            // Every span in the array gets the same range and a flags value of 0.
            spannable.setSpan(span, start, end, 0);
        }
    }

    public void applyFirstSpans(Spannable spannable, int start, int end) {
        // An empty range is skipped, so zero-length spans are not attached.
        if (start == end) return;
        applySpans(spannable, start, end, spanProvider.getFirstSpans());
    }

    public void applySecondSpans(Spannable spannable, int start, int end) {
        if (start == end) return;
        applySpans(spannable, start, end, spanProvider.getSecondSpans());
    }
}
