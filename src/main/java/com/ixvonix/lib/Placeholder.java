/*
 * Empty final class with no fields, methods or declared constructors.
 */
package com.ixvonix.lib;

public final class Placeholder {
}
