/*
 * Annotation kept in class files but not at runtime; its empty target list allows it only as a
 * value inside other annotations.
 */
package com.ixvonix.lib;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({})
public @interface Label {
    String[] value();

    String name() default "";

    boolean unique() default false;
}
