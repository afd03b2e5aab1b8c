/*
 * Groups the long value bounds and bit counts with one shared instance; LONG_BITS is BITS_PER_BYTE
 * times the eight bytes of a long.
 */
package com.ixvonix.lib;

public final class NumericConstants
{
    public static final long MIN_LONG = Long.MIN_VALUE;
    public static final long MAX_LONG = Long.MAX_VALUE;
    public static final NumericConstants INSTANCE;
    public static final int BITS_PER_BYTE = 8;
    public static final int LONG_BITS = 64;
    
    static {
        INSTANCE = new NumericConstants();
    }
}
