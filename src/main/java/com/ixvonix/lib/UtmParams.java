/*
 * Copies the utm_source and utm_medium entries of a parameter map into final fields; for a map
 * without one of these keys, that field is null.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import java.util.Map;

public class UtmParams {
    public final String utmMedium;
    public final String utmSource;

    public UtmParams(@NonNull Map<String,String> params) {
        this.utmSource = params.get("utm_source");
        this.utmMedium = params.get("utm_medium");
    }

    @Override
    public String toString(){
        return super.toString();
    }
}
