/*
 * Declares a final subclass of UnsignedRangeBase that adds no members of its own.
 */
package com.ixvonix.lib;

public final class UnsignedRange extends UnsignedRangeBase {
}
