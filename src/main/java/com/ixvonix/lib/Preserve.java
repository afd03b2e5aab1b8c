/*
 * Runtime-retained marker for types and annotation types, with a boolean flag that defaults to
 * true.
 */
package com.ixvonix.lib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.ANNOTATION_TYPE, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@AnnotationMarker
public @interface Preserve {
    boolean value() default true;
}
