/*
 * Builds duration values as doubles from an amount and a TimeUnit. Each typed helper, one per unit
 * from nanoseconds to days and per input type double, int and long, fixes its unit and passes the
 * amount to durationOfDouble. durationOfDouble checks the unit for null, converts the amount to
 * nanoseconds through DurationUnitConverter and hands the result to DurationValue. Two combine
 * methods pass a pair of numbers straight to DurationValue. The class keeps no state, so calls are
 * independent and may run in any order.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.InlineMarker;

import java.util.concurrent.TimeUnit;

public final class DurationUnitsKt {
    @ExperimentalApi
    @SinceVersion(version = "1.3")
    @InlineMarker
    public static final double durationFromSecondsPair(double doubleValue, double integerPart) {
        // Hands integerPart over first and doubleValue second, the reverse of this method's own
        // parameter order; DurationValue.combineSecondsPair decides how the two are joined.
        return DurationValue.combineSecondsPair(integerPart, doubleValue);
    }

    @ExperimentalApi
    @SinceVersion(version = "1.3")
    @InlineMarker
    public static final double durationFromIntAndDouble(int integerPart, double doubleValue) {
        // Arguments are again passed in reverse order, the double before the int.
        return DurationValue.combineIntAndDouble(doubleValue, integerPart);
    }

    @ExperimentalApi
    @SinceVersion(version = "1.3")
    public static final double durationOfDouble(double $this$toDuration, @ParamNotNull TimeUnit unit) {
        // Throws at once for a null unit, before any conversion is attempted.
        NullChecks.checkNotNullParameter(unit, "unit");
        // Converts the amount from unit into nanoseconds first, so every result has the same base
        // unit; for example 3 with MINUTES asks the converter for the nanosecond amount of three
        // minutes before DurationValue wraps it.
        return DurationValue.toDurationDouble(
                DurationUnitConverter.convertDuration($this$toDuration, unit, TimeUnit.NANOSECONDS));
    }

    @ExperimentalApi
    @SinceVersion(version = "1.3")
    public static final double durationOfInt(int $this$toDuration, @ParamNotNull TimeUnit unit) {
        NullChecks.checkNotNullParameter(unit, "unit");
        // The int widens to double exactly, because every int fits in a double's 53-bit mantissa;
        // the unit is checked here and again in durationOfDouble.
        return durationOfDouble($this$toDuration, unit);
    }

    @ExperimentalApi
    @SinceVersion(version = "1.3")
    public static final double durationOfLong(long $this$toDuration, @ParamNotNull TimeUnit unit) {
        NullChecks.checkNotNullParameter(unit, "unit");
        // Widening a long to double rounds magnitudes beyond 2^53, e.g. 9007199254740993 becomes
        // 9007199254740992, so very large counts lose their last digits before conversion.
        return durationOfDouble($this$toDuration, unit);
    }

    public static final TimeUnit getNanosecondsUnit() {
        return TimeUnit.NANOSECONDS;
    }

    /**
     * Returns NANOSECONDS, the same target unit durationOfDouble converts every input into.
     */
    public static final TimeUnit getDefaultUnit() {
        return getNanosecondsUnit();
    }

    /**
     * Each helper below fixes one TimeUnit and routes through the matching overload; for this one
     * the source and target units are the same.
     */
    public static final double durationOfNanos(double $this$nanoseconds) {
        TimeUnit timeUnit = TimeUnit.NANOSECONDS;
        return durationOfDouble($this$nanoseconds, timeUnit);
    }

    public static final double durationOfNanosInt(int $this$nanoseconds) {
        TimeUnit timeUnit = TimeUnit.NANOSECONDS;
        return durationOfInt($this$nanoseconds, timeUnit);
    }

    public static final double durationOfNanosLong(long $this$nanoseconds) {
        TimeUnit timeUnit = TimeUnit.NANOSECONDS;
        return durationOfLong($this$nanoseconds, timeUnit);
    }

    public static final double durationOfMicros(double $this$microseconds) {
        TimeUnit timeUnit = TimeUnit.MICROSECONDS;
        return durationOfDouble($this$microseconds, timeUnit);
    }

    public static final double durationOfMicrosInt(int $this$microseconds) {
        TimeUnit timeUnit = TimeUnit.MICROSECONDS;
        return durationOfInt($this$microseconds, timeUnit);
    }

    public static final double durationOfMicrosLong(long $this$microseconds) {
        TimeUnit timeUnit = TimeUnit.MICROSECONDS;
        return durationOfLong($this$microseconds, timeUnit);
    }

    public static final double durationOfMillis(double $this$milliseconds) {
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        return durationOfDouble($this$milliseconds, timeUnit);
    }

    public static final double durationOfMillisInt(int $this$milliseconds) {
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        return durationOfInt($this$milliseconds, timeUnit);
    }

    public static final double durationOfMillisLong(long $this$milliseconds) {
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        return durationOfLong($this$milliseconds, timeUnit);
    }

    public static final double durationOfSeconds(double $this$seconds) {
        TimeUnit timeUnit = TimeUnit.SECONDS;
        return durationOfDouble($this$seconds, timeUnit);
    }

    public static final double durationOfSecondsInt(int $this$seconds) {
        TimeUnit timeUnit = TimeUnit.SECONDS;
        return durationOfInt($this$seconds, timeUnit);
    }

    public static final double durationOfSecondsLong(long $this$seconds) {
        TimeUnit timeUnit = TimeUnit.SECONDS;
        return durationOfLong($this$seconds, timeUnit);
    }

    public static final double durationOfMinutes(double $this$minutes) {
        TimeUnit timeUnit = TimeUnit.MINUTES;
        return durationOfDouble($this$minutes, timeUnit);
    }

    public static final double durationOfMinutesInt(int $this$minutes) {
        TimeUnit timeUnit = TimeUnit.MINUTES;
        return durationOfInt($this$minutes, timeUnit);
    }

    public static final double durationOfMinutesLong(long $this$minutes) {
        TimeUnit timeUnit = TimeUnit.MINUTES;
        return durationOfLong($this$minutes, timeUnit);
    }

    public static final double durationOfHours(double $this$hours) {
        TimeUnit timeUnit = TimeUnit.HOURS;
        return durationOfDouble($this$hours, timeUnit);
    }

    public static final double durationOfHoursInt(int $this$hours) {
        TimeUnit timeUnit = TimeUnit.HOURS;
        return durationOfInt($this$hours, timeUnit);
    }

    public static final double durationOfHoursLong(long $this$hours) {
        TimeUnit timeUnit = TimeUnit.HOURS;
        return durationOfLong($this$hours, timeUnit);
    }

    /**
     * A day is 86,400 seconds, or 8.64e13 nanoseconds, so amounts in this unit produce the largest
     * converted figures.
     */
    public static final double durationOfDays(double $this$days) {
        TimeUnit timeUnit = TimeUnit.DAYS;
        return durationOfDouble($this$days, timeUnit);
    }

    public static final double durationOfDaysInt(int $this$days) {
        TimeUnit timeUnit = TimeUnit.DAYS;
        return durationOfInt($this$days, timeUnit);
    }

    public static final double durationOfDaysLong(long $this$days) {
        TimeUnit timeUnit = TimeUnit.DAYS;
        return durationOfLong($this$days, timeUnit);
    }

    // Empty methods that only carry annotations.
    @ExperimentalApi
    @SinceVersion(version = "1.3")
    public static void ignoreDouble1(double value) {
    }

    @ExperimentalApi
    @SinceVersion(version = "1.3")
    public static void ignoreInt2(int value) {
    }

    @ExperimentalApi
    @SinceVersion(version = "1.3")
    public static void ignoreLong3(long value) {
    }

    @ExperimentalApi
    @SinceVersion(version = "1.3")
    public static void ignoreDouble4(double value) {
    }

    @ExperimentalApi
    @SinceVersion(version = "1.3")
    public static void ignoreInt5(int value) {
    }

    @ExperimentalApi
    @SinceVersion(version = "1.3")
    public static void ignoreLong6(long value) {
    }

    @ExperimentalApi
    @SinceVersion(version = "1.3")
    public static void ignoreDouble7(double value) {
    }

    @ExperimentalApi
    @SinceVersion(version = "1.3")
    public static void ignoreInt8(int value) {
    }

    @ExperimentalApi
    @SinceVersion(version = "1.3")
    public static void ignoreLong9(long value) {
    }

    @ExperimentalApi
    @SinceVersion(version = "1.3")
    public static void ignoreDouble10(double value) {
    }

    @ExperimentalApi
    @SinceVersion(version = "1.3")
    public static void ignoreInt11(int value) {
    }

    @ExperimentalApi
    @SinceVersion(version = "1.3")
    public static void ignoreLong12(long value) {
    }

    @ExperimentalApi
    @SinceVersion(version = "1.3")
    public static void ignoreDouble13(double value) {
    }

    @ExperimentalApi
    @SinceVersion(version = "1.3")
    public static void ignoreInt14(int value) {
    }

    @ExperimentalApi
    @SinceVersion(version = "1.3")
    public static void ignoreLong15(long value) {
    }

    @ExperimentalApi
    @SinceVersion(version = "1.3")
    public static void ignoreDouble16(double value) {
    }

    @ExperimentalApi
    @SinceVersion(version = "1.3")
    public static void ignoreInt17(int value) {
    }

    @ExperimentalApi
    @SinceVersion(version = "1.3")
    public static void ignoreLong18(long value) {
    }

    /**
     * Unlike its neighbours it takes no argument and carries no annotations; the body is empty as
     * well.
     */
    public static void ignoreUnit() {
    }

    @ExperimentalApi
    @SinceVersion(version = "1.3")
    public static void ignoreDoubleB(double value) {
    }

    @ExperimentalApi
    @SinceVersion(version = "1.3")
    public static void ignoreIntC(int value) {
    }

    @ExperimentalApi
    @SinceVersion(version = "1.3")
    public static void ignoreLongD(long value) {
    }
}
