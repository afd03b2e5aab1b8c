package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

/**
 * The popular emoji packages. Read by PopularList$$JsonObjectMapper.
 */
@JsonObject
public class PopularList {
    @JsonField(name = "emoji_list")
    public List<Emoji> emojiList;
}
