package com.ixvonix.lib;

import java.nio.charset.Charset;

/**
 * Charset helpers.
 */
public final class CharsetUtils {
    /**
     * Returns the charset with the given name.
     */
    @w72
    public static final Charset forName(String charsetName) {
        // Charset.forName throws for a null, illegal or unsupported name and never returns null.
        Charset charset = Charset.forName(charsetName);
        dc2.h(charset, "Charset.forName(charsetName)");
        return charset;
    }
}
