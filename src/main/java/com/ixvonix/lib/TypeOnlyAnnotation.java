/*
 * Marker annotation allowed only on types; kept in class files but not readable through reflection
 * at runtime.
 */
package com.ixvonix.lib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value = RetentionPolicy.CLASS)
@Target(value = ElementType.TYPE)
public @interface TypeOnlyAnnotation {
}
