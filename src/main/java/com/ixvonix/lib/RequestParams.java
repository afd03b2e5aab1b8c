package com.ixvonix.lib;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/** Query parameters of an ad request, in the order they were put. */
public class RequestParams {
    private final Map<String, String> params = new LinkedHashMap<>();

    public RequestParams put(String key, String value) {
        params.put(key, value);
        return this;
    }

    public String toQueryString() {
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (out.length() > 0) {
                out.append('&');
            }
            out.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue()));
        }
        return out.toString();
    }
}
