package com.ixvonix.lib;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Decodes the Base64-stored strings of the resources (such as service keys). */
public final class StringCodec {
    private StringCodec() {
    }

    /** Null or empty gives "". */
    public static String decode(String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return "";
        }
        return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
