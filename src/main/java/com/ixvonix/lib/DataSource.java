package com.ixvonix.lib;

import android.net.Uri;

/**
 * A search engine the search screen asks for suggestions: its name and where its suggestion
 * service answers. The service's base address is the Java property {@link #BASE_URL_PROPERTY}
 * when set (the stand-in search server), else the engine's own host.
 */
public class DataSource {
    /** Base URL (ending in '/') of the suggestion and trending-word service. */
    public static final String BASE_URL_PROPERTY = "search.api.base.url";
    public static final String DEFAULT_BASE_URL = "https://suggestqueries.google.com/";

    public static final DataSource GOOGLE = new DataSource("google");

    private final String name;

    public DataSource(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static String getBaseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY);
        return url == null || url.isEmpty() ? DEFAULT_BASE_URL : url;
    }

    /** The address that answers ["query",["suggestion",...]] for the query. */
    public String getSuggestUrl(String query) {
        return getBaseUrl() + "complete/search?client=firefox&q=" + Uri.encode(query);
    }
}
