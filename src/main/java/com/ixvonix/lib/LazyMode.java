/*
 * Plain enum of three constants, SYNCHRONIZED, PUBLICATION and NONE, with no fields or methods.
 */
package com.ixvonix.lib;

public enum LazyMode {
    SYNCHRONIZED,
    PUBLICATION,
    NONE
}
