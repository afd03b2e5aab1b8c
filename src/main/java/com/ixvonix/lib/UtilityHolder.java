/*
 * Empty final class: it declares no members and cannot be subclassed.
 */
package com.ixvonix.lib;

public final class UtilityHolder {
}
