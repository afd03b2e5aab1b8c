/*
 * Declares a source of Expression marks; DefaultClock is a singleton that passes getMark and
 * toString to ClockSource.INSTANCE, and ClockHolder is a singleton exposed as HOLDER.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

@ExperimentalApi
@SinceVersion(version = "1.3")
public interface Clock {

    ClockHolder HOLDER = ClockHolder.INSTANCE;

    @NonNull
    Expression getMark();

    public static final class DefaultClock implements Clock {

        public static final Clock.DefaultClock INSTANCE;

        public final ClockSource delegate = ClockSource.INSTANCE;

        @Override
        @NonNull
        public String toString() {
            return ClockSource.INSTANCE.toString();
        }

        @Override
        @NonNull
        public Expression getMark() {
            return this.delegate.getMark();
        }

        static {
            // Built once when DefaultClock is initialized; its delegate field reads
            // ClockSource.INSTANCE at construction.
            Clock.DefaultClock defaultClock = new Clock.DefaultClock();
            INSTANCE = defaultClock;
        }
    }

    public static final class ClockHolder {

        public static final Clock.ClockHolder INSTANCE;

        static {
            // Created once on class initialization and shared through Clock.HOLDER.
            Clock.ClockHolder holder = new Clock.ClockHolder();
            INSTANCE = holder;
        }
    }
}
