package com.ixvonix.lib;

/**
 * One row of search suggestions as the suggestion views read it: the query it answers, its text,
 * and what kind of row it is.
 */
public interface ListItem2 {
    /** The query the row was made for. */
    String getQuery();

    /** The suggested search words. */
    String getSuggestion();

    String getSuggestionText();

    String getText1();

    String getText2();

    /** A web address to show under the title, or null. */
    String getUrl();

    /** "html" when the texts carry markup. */
    String getFormat();

    boolean isHistory();

    boolean isWebSearchSuggestion();

    boolean isPrimaryType();

    boolean isSecondaryType();
}
