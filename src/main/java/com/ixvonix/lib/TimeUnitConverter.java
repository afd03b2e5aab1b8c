/*
 * Converts a double duration between two TimeUnits without losing fractions.
 */
package com.ixvonix.lib;

import kotlin.SinceKotlin;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.concurrent.TimeUnit;

public class TimeUnitConverter {
    @ExperimentalApi
    @SinceKotlin(version = "1.3")
    public static final double convertDuration(double value, @NotNull TimeUnit sourceUnit, @NotNull TimeUnit targetUnit) {
        Intrinsics.checkParameterIsNotNull(sourceUnit, "sourceUnit");
        Intrinsics.checkParameterIsNotNull(targetUnit, "targetUnit");
        // Asks how many target units fit in one source unit. For SECONDS to MILLISECONDS that is
        // 1000, so 2.5 becomes 2500.0.
        long convert = targetUnit.convert(1L, sourceUnit);
        if (convert > 0) {
            return ((double) convert) * value;
        } else {
            // When a coarser target makes that count 0, the method divides instead: 1500
            // MILLISECONDS to SECONDS divides by 1000, giving 1.5.
            return value / sourceUnit.convert(1L, targetUnit);
        }
    }

    @ExperimentalApi
    @SinceKotlin(version = "1.3")
    public static void noOp() {}
}
