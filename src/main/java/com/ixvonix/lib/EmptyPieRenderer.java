/*
 * Adds nothing to PieRenderer; all of its behavior is inherited.
 */
package com.ixvonix.lib;

public final class EmptyPieRenderer extends PieRenderer {
}
