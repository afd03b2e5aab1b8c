/*
 * Lists the four keyboard categories a CWStateHolder can carry.
 */
package com.obtetix.lib.cw.utils;

public enum  CWType {
    MAIN_KEYBOARD,
    INDIAN_KEYBOARD,
    PRE_INSTALL_KEYBOARD,
    THEME_KEYBOARD
}
