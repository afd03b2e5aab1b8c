package com.ixvonix.lib;

/**
 * Defines methods for transforming an integer.
 */
public abstract class IntTransform {
    /**
     * IDENTITY overrides nothing, so apply returns its input unchanged.
     */
    public static IntTransform IDENTITY = new IntTransform() {};

    /**
     * Transforms an integer to another integer, without side-effecting the input.
     */
    public int apply(int value) { return value; }

    /**
     * Returns an {@link IntTransform} which applies a bitwise OR with a certain mask value.
     */
    public static IntTransform orMask(final int mask) {
        return new IntTransform() {
            @Override
            public int apply(int value) {
                // Example: value 0b1000 with mask 0b0011 gives 0b1011.
                return value | mask;
            }
        };
    }

    /**
     * Returns an {@link IntTransform} which applies a bitwise AND NOT with a certain mask value.
     */
    public static IntTransform andNotMask(final int mask) {
        return new IntTransform() {
            @Override
            public int apply(int value) {
                // Example: value 0b1111 with mask 0b0101 gives 0b1010; bits outside the mask are
                // kept.
                return value & ~mask;
            }
        };
    }
}
