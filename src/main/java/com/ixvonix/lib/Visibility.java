/*
 * Lists four visibility levels; their declaration order, from PUBLIC to PRIVATE, fixes each
 * constant's ordinal.
 */
package com.ixvonix.lib;

import kotlin.SinceKotlin;

@SinceKotlin(version = "1.1")
public enum Visibility {
    PUBLIC,
    PROTECTED,
    INTERNAL,
    PRIVATE
}
