/*
 * Runtime-retained, documented annotation carrying a String array value that can be read through
 * reflection.
 */
package com.ixvonix.lib;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.RUNTIME)
@Documented
public @interface Aliases {
    String[] value();
}
