/*
 * Groups tokenizer name constants with enums for full-text-search version and sort order; the
 * unicode61 name is flagged as needing API level 21.
 */
package com.ixvonix.lib;

import androidx.annotation.RequiresApi;

public class FtsTokenizers {
    public static final String TOKENIZER_SIMPLE = "simple";
    public static final String TOKENIZER_PORTER = "porter";
    public static final String TOKENIZER_ICU = "icu";

    @RequiresApi(21)
    public static final String TOKENIZER_UNICODE61 = "unicode61";

    public enum FtsVersion {
        FTS3, FTS4
    }

    public enum SortOrder {
        ASC, DESC
    }
}
