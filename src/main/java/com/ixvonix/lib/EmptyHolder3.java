/*
 * Declares a final class with no fields, methods or explicit constructor.
 */
package com.ixvonix.lib;

public final class EmptyHolder3 {
}
