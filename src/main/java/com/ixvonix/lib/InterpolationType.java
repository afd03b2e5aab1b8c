/*
 * Enumerates two interpolation modes, exponential and linear.
 */
package com.ixvonix.lib;

public enum  InterpolationType {
    EXPONENTIAL,
    LINEAR
}
