/*
 * Four-constant status enum with no fields or methods; declaration order fixes each constant's
 * ordinal.
 */
package com.ixvonix.lib;

public enum State {
    Ready,
    NotReady,
    Done,
    Failed
}
