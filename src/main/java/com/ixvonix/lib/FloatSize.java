/*
 * Holds a mutable width and height pair and routes reuse through the shared POOL. obtain
 * overwrites both fields of the instance that POOL.b() hands back, and recycle and recycleAll give
 * instances back through POOL.g and POOL.h. Equality compares both fields with ==.
 */
package com.ixvonix.lib;

import java.util.List;

public final class FloatSize extends mc1.a {
    public static mc1<FloatSize> POOL;
    public float width;
    public float height;

    static {
        final mc1<FloatSize> pool = mc1.a(256, new FloatSize(0.0f, 0.0f));
        (POOL = pool).l(0.5f);
    }

    public FloatSize() {
    }

    /**
     * Both fields are written on every call, so values left by an earlier user of the returned
     * instance never leak through.
     */
    public static FloatSize obtain(final float width, final float height) {
        final FloatSize floatSize = FloatSize.POOL.b();
        floatSize.width = width;
        floatSize.height = height;
        return floatSize;
    }

    public static void recycle(final FloatSize floatSize) {
        FloatSize.POOL.g(floatSize);
    }

    public static void recycleAll(final List<FloatSize> list) {
        FloatSize.POOL.h(list);
    }

    @Override
    public mc1.a a() {
        return new FloatSize(0.0f, 0.0f);
    }

    @Override
    public boolean equals(final Object o) {
        boolean result = false;
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (o instanceof FloatSize) {
            final FloatSize floatSize = (FloatSize)o;
            if (this.width == floatSize.width) {
                if (this.height == floatSize.height) {
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Example: a 1.0x1.0 size XORs two identical bit patterns and hashes to 0, as does any
        // size whose width and height are the same float.
        return Float.floatToIntBits(this.width) ^ Float.floatToIntBits(this.height);
    }

    @Override
    public String toString() {
        // Example: width 1.5 and height 2.0 print as 1.5x2.0.
        return this.width + "x" + this.height;
    }

    public FloatSize(final float width, final float height) {
        this.width = width;
        this.height = height;
    }
}
