/*
 * Type-level marker with two optional names; CLASS retention keeps it out of runtime reflection.
 */
package com.ixvonix.lib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.CLASS)
public @interface ViewBinding {
    String value() default "";

    String viewName() default "";
}
