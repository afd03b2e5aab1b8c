/*
 * Gates debug logging on CWConfig.getIsDebug(), returning early when debug is off.
 */
package com.obtetix.lib.cw.utils;

import androidx.annotation.Nullable;

import com.obtetix.lib.cw.CWConfig;

public class CWLog {
    public static void d(@Nullable String logString) {
        if (!CWConfig.getIsDebug()) {
            return;
        }
    }
}
