/*
 * An empty final class with no members; it cannot be subclassed.
 */
package com.ixvonix.lib;

public final class Marker {}
