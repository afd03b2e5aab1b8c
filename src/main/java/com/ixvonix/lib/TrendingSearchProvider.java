package com.ixvonix.lib;

import java.util.ArrayList;

/**
 * Where the trending searches come from and how a query becomes a search page address.
 */
public interface TrendingSearchProvider {
    /** The words in the service's answer. */
    ArrayList<String> parseTrendingSearches(String data);

    /** The address of today's trending searches for this device's country. */
    String getTrendsUrl();

    /** The search page for the query. */
    String getSearchUrl(String query);

    /** The search page address without a query (what analytics records). */
    default String getDefaultUrl() {
        return getSearchUrl("");
    }
}
