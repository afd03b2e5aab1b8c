/*
 * Annotation with one int element, onConflict, defaulting to 3.
 */
package com.ixvonix.lib;

public @interface ConflictStrategy {
    int onConflict() default 3;
}
