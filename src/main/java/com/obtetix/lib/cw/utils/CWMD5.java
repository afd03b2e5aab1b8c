/*
 * Hashes a string with MD5 and renders the digest as lowercase hex; null or empty input, or a
 * missing MD5 provider, gives an empty string.
 */
package com.obtetix.lib.cw.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CWMD5 {

    public static String getMD5(String plainText) {
        if (plainText == null || plainText.isEmpty()) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(plainText.getBytes());
            byte[] b = md.digest();
            return getString(b);
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static String getString(byte[] b) {
        StringBuffer buf = new StringBuffer();
        for (int offset = 0; offset < b.length; offset++) {
            // Bytes are signed, so negatives are shifted into 0..255 and small values are padded:
            // -1 becomes ff, 10 becomes 0a.
            int i = b[offset];
            if (i < 0)
                i += 256;
            if (i < 16)
                buf.append("0");
            buf.append(Integer.toHexString(i));
        }
        return buf.toString();
    }
}
