/*
 * Deprecated helpers for query selections: andConditions joins two optional clauses with AND,
 * wrapping each in parentheses, and concatArrays appends one argument array to another.
 */
package com.ixvonix.lib;

import android.text.TextUtils;

@Deprecated
public final class QueryUtils {
    @Deprecated
    public static String andConditions(String cond1, String cond2) {
        if (TextUtils.isEmpty(cond1)) {
            return cond2;
        } else if (TextUtils.isEmpty(cond2)) {
            return cond1;
        }
        /* else both non-empty */
        return "(" + cond1 + ") AND (" + cond2 + ")";
    }

    @Deprecated
    public static String[] concatArrays(String[] ar1, String[] ar2) {
        // A null or empty first array returns the second array itself, not a copy.
        if (ar1 ==null || ar1.length == 0) {
            return ar2;
        }
        String[] result = new String[ar1.length + ar2.length];
        System.arraycopy(ar1, 0, result, 0, ar1.length);
        System.arraycopy(ar2, 0, result, ar1.length, ar2.length);
        return result;
    }
}
