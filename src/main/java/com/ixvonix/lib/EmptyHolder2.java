/*
 * Declares a final class with no members.
 */
package com.ixvonix.lib;

public final class EmptyHolder2 {
}
