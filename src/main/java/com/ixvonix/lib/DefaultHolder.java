/*
 * Final BaseHolder subclass that adds no members of its own.
 */
package com.ixvonix.lib;

public final class DefaultHolder extends BaseHolder {
}
