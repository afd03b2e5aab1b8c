/*
 * Data holder for LayoutList JSON: an optional list of LayoutItem entries under "layout_list" and
 * a name read from the "name" key.
 */
package com.obtetix.lib.kika.model;

import androidx.annotation.Nullable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class LayoutList {
    @Nullable
    @JsonField(name = "layout_list")
    public List<LayoutItem> layoutList;

    @JsonField
    public String name;
}
