package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

/**
 * One page of the HiLocker image feed: the images, their base URL and whether a next page exists
 * (has_next 1). Read by HiLockerData$$JsonObjectMapper.
 */
@JsonObject
public class HiLockerData<T> {
    @JsonField
    public String base_url;

    @JsonField
    public int has_next;

    @JsonField
    public List<T> images;
}
