/*
 * Provides one shared Holder instance, created once during class initialization; it carries no
 * state.
 */
package com.ixvonix.lib;

public final class Holder
{
    public static final Holder INSTANCE;
    
    static {
        INSTANCE = new Holder();
    }
}
