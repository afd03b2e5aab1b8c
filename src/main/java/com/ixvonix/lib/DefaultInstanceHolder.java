/*
 * Holds one shared instance of itself in a public static final field.
 */
package com.ixvonix.lib;

public final class DefaultInstanceHolder {
  public static final DefaultInstanceHolder INSTANCE = new DefaultInstanceHolder();
}
