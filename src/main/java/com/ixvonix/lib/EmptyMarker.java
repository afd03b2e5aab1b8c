/*
 * Class with no members, no state and no behaviour.
 */
package com.ixvonix.lib;

public class EmptyMarker {
}
