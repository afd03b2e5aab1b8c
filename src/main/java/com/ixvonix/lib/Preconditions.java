package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.util.Locale;

/**
 * Simple static methods to be called at the start of your own methods to verify correct arguments
 * and state.
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public final class Preconditions {

    /**
     * Ensures the truth of an expression involving one or more parameters to the calling method.
     *
     * @param expression a boolean expression
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Ensures the truth of an expression involving one or more parameters to the calling method.
     *
     * @param expression a boolean expression
     * @param errorMessage the exception message to use if the check fails; will be converted to a
     *     string using {@link String#valueOf(Object)}
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void checkArgumentWithMessage(
            boolean expression, @NonNull Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    /**
     * Ensures the value is in range.
     *
     * <p>If {@code value} is by default problematic this function throws IllegalArgumentException.
     *
     * @param value The value to check.
     * @param min The inclusive lower bound for the value.
     * @param max The inclusive upper bound for the value.
     * @param name The name of the argument being validated.
     * @return Return the value too if it was inside the range.
     */
    public static int checkInRange(int value, int min, int max, @NonNull String name) {
        // Both bounds are inclusive. If min > max, every value fails. Locale.US keeps digits the
        // same on every device: name "count", range [0, 10] and value 11 give "count is out of
        // range of [0, 10] (too high)".
        if (value < min) {
            throw new IllegalArgumentException(
                    String.format(
                            Locale.US,
                            "%s is out of range of [%d, %d] (too low)",
                            name,
                            min,
                            max));
        } else if (value > max) {
            throw new IllegalArgumentException(
                    String.format(
                            Locale.US,
                            "%s is out of range of [%d, %d] (too high)",
                            name,
                            min,
                            max));
        }
        return value;
    }

    /**
     * Ensures that an {@code int} argument is non-negative.
     *
     * @param value argument to check
     * @throws IllegalArgumentException if {@code value} is negative
     */
    public static @IntRange(from = 0) int checkNotNegative(int value) {
        // Zero passes; only negative values throw.
        if (value < 0) {
            throw new IllegalArgumentException();
        }

        return value;
    }

    /**
     * Ensures that an {@code int} argument is non-negative.
     *
     * @param value argument to check
     * @param errorMessage the exception message to use if the check fails
     * @throws IllegalArgumentException if {@code value} is negative
     */
    public static @IntRange(from = 0) int checkNotNegativeWithMessage(
            int value, @Nullable String errorMessage) {
        // errorMessage may be null, which yields an exception with no message.
        if (value < 0) {
            throw new IllegalArgumentException(errorMessage);
        }

        return value;
    }

    /**
     * Ensures that an object reference passed as a parameter to the calling method is not
     * {@code null}.
     *
     * @param reference an object reference
     * @return the non-null reference that was validated
     * @throws NullPointerException if {@code reference} is {@code null}
     */
    public static @NonNull <T> T checkNotNull(@Nullable T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * Ensures that an object reference passed as a parameter to the calling method is not {@code
     * null}.
     *
     * @param reference an object reference
     * @param errorMessage the exception message to use if the check fails; will be converted to a
     *     string using {@link String#valueOf(Object)}
     * @return the non-null reference that was validated
     * @throws NullPointerException if {@code reference} is {@code null}
     */
    public static @NonNull <T> T checkNotNullWithMessage(
            @Nullable T reference, @NonNull Object errorMessage) {
        if (reference == null) {
            // The message object is turned into a string only when the check fails.
            throw new NullPointerException(String.valueOf(errorMessage));
        } else {
            return reference;
        }
    }
    /** @see Preconditions#checkStateWithMessage(boolean, String) */
    public static void checkState(boolean expression) {
        // Passes null, so the IllegalStateException carries no message.
        checkStateWithMessage(expression, null);
    }

    /**
     * Ensures the truth of an expression involving the state of the calling instance, but not
     * involving any parameters to the calling method.
     *
     * @param expression a boolean expression
     * @param errorMessage the exception message to use if the check fails
     * @throws IllegalStateException if {@code expression} is false
     */
    public static void checkStateWithMessage(boolean expression, @Nullable String errorMessage) {
        if (!expression) {
            throw new IllegalStateException(errorMessage);
        }
    }
}
