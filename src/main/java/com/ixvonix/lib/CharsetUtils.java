package com.ixvonix.lib;

import kotlin.jvm.internal.Intrinsics;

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
        Intrinsics.checkNotNullExpressionValue(charset, "Charset.forName(charsetName)");
        return charset;
    }
}
