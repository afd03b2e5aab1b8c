/*
 * A time source whose reading, held in c as nanoseconds, changes only when e advances it, and c()
 * returns that reading. Any advance that would move the reading outside the long range throws
 * IllegalStateException through d before c is changed.
 */
package com.ixvonix.lib;

import kotlin.SinceKotlin;

import java.util.concurrent.TimeUnit;

@gj2
@SinceKotlin(version = "1.3")
public final class TestTimeSource extends yi2 {
    public long c;

    public TestTimeSource() {
        super(TimeUnit.NANOSECONDS);
    }

    public final void e(double duration) {
        double delta = aj2.P(duration, b());
        long longDelta = (long) delta;
        // A saturated delta is added in double arithmetic instead of long arithmetic
        if (longDelta == Long.MIN_VALUE || longDelta == Long.MAX_VALUE) {
            double current = this.c;
            Double.isNaN(current);
            double sum = current + delta;
            if (sum > Long.MAX_VALUE || sum < Long.MIN_VALUE) {
                d(duration);
            }
            this.c = (long) sum;
            return;
        }
        long reading = this.c;
        long newReading = reading + longDelta;
        // Signed overflow occurs only when delta and reading share a sign and the sum's sign
        // differs; e.g. Long.MAX_VALUE - 1 advanced by 5 wraps negative and throws.
        if ((longDelta ^ reading) >= 0 && (reading ^ newReading) < 0) {
            d(duration);
        }
        this.c = newReading;
    }

    private final void d(double duration) {
        throw new IllegalStateException("TestTimeSource will overflow if its reading " + this.c + "ns is advanced by " + aj2.V(duration) + '.');
    }

    @Override
    public long c() {
        return this.c;
    }
}
