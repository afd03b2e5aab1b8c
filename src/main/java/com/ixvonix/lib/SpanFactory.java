package com.ixvonix.lib;

/** Makes the spans SpanStyler puts on the two parts of a suggestion. */
public interface SpanFactory {
    /** Spans for the part the user typed. */
    Object[] getFirstSpans();

    /** Spans for the part the suggestion adds. */
    Object[] getSecondSpans();
}
