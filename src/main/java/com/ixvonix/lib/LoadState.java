/*
 * Two-value state enum: IDLE or LOADING.
 */
package com.ixvonix.lib;

public enum LoadState {
    IDLE, LOADING
}
