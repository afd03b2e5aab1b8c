/*
 * Declares a final subclass of ComponentDefaultsBase that adds no members.
 */
package com.ixvonix.lib;

public final class ComponentDefaults
        extends ComponentDefaultsBase {

}
